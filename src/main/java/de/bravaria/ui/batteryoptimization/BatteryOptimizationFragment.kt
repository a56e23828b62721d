/*
 * Shows the battery optimization screen with a back-action toolbar and a text view whose string
 * gets links applied. When the view model emits its navigation event, it opens the system
 * battery-optimization settings.
 */
package de.bravaria.ui.batteryoptimization

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView

import androidx.lifecycle.Observer

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentBatteryOptimizationBinding
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.setLinksInText

class BatteryOptimizationFragment: BaseFragment<FragmentBatteryOptimizationBinding, BatteryOptimizationViewModel>() {

	override val layoutId: Int
		get() = R.layout.fragment_battery_optimization

	override val viewModelFactory: () -> BatteryOptimizationViewModel = { BatteryOptimizationViewModel() }

	override fun getToolbarConfig(): ToolbarConfig {
		return ToolbarConfig(getString(R.string.battery_optimization_title), ToolbarAction.BACK)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Observing with the view lifecycle owner stops delivery once the view is destroyed; the
		// event carries no payload.
		viewModel.navigateToBatteryOptmSettingScreen.observe(viewLifecycleOwner, Observer {
			startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
		})

		// The text view is looked up in the host activity, so nothing is set if it is absent.
		activity?.findViewById<TextView>(R.id.tvInfo)?.let {
			it.setLinksInText(R.string.battery_optimization_settings_text)
		}
	}
}

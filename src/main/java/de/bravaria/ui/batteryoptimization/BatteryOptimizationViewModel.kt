/*
 * Turns the disable click into a navigation event with no payload, which the fragment observes to
 * open the settings screen.
 */
package de.bravaria.ui.batteryoptimization

import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.observable.SingleLiveEvent

import org.koin.core.component.KoinComponent

class BatteryOptimizationViewModel: BaseViewModel(), KoinComponent {
	val navigateToBatteryOptmSettingScreen = SingleLiveEvent<Void>()

	fun onBatteryOptmDisableClick() {
		navigateToBatteryOptmSettingScreen.call()
	}
}

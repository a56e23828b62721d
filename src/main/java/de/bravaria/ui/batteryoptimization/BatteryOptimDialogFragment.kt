/*
 * Sets up the shared dialog to ask about battery optimization. The header, text, two button labels
 * and a do-not-show-again checkbox label all come from string resources. The dismiss callback
 * saves the checkbox state and, when it receives true, opens the system's battery optimization
 * settings list.
 */
package de.bravaria.ui.batteryoptimization

import android.content.Intent
import android.provider.Settings

import de.bravaria.R
import de.bravaria.ui.BaseDialogFragment
import de.bravaria.utils.strings

import org.koin.core.component.KoinComponent

class BatteryOptimDialogFragment : BaseDialogFragment(), KoinComponent {
    override val dialogHeader: String =
        strings.get(R.string.battery_optimization_title)

    override val dialogText: String =
        strings.get(R.string.battery_optimization_dialog_text)

    override val btnPositiveName: String =
        strings.get(R.string.battery_optimization_btn_check)

    override val btnNegativeName: String =
        strings.get(R.string.battery_optimization_btn_keep)

    override val checkBoxName: String =
        strings.get(R.string.battery_optimization_do_not_show_again)

    /**
     * The checkbox choice is saved on every dismissal, whichever way the dialog was closed.
     */
    override val onDismissAction: (Boolean) -> Unit = {
        userDataRepository.batteryOptimizationDoNotShowAgain = checkBoxDoNotShowAgain.isChecked
        if (it) {
            Intent().also { intent ->
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                startActivity(intent)
            }
        }
    }
}

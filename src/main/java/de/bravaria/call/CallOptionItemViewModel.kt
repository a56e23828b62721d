/*
 * Item model for a call option button: handleCallState sets its enabled state from the active
 * call, and clicks reach the callback only while the option is enabled.
 */
package de.bravaria.call

import androidx.databinding.ObservableBoolean
import de.bravaria.shared.call.Active
import de.bravaria.shared.call.CallOption
import de.bravaria.utils.drawables

class CallOptionItemViewModel(
    val callOption: CallOption,
    val isToggled: ObservableBoolean?,
    val onClickCallBack: () -> Unit
) {
    val isOptionEnabled = ObservableBoolean(false)

    fun handleCallState(active: Active) {
        isOptionEnabled.set(active.isCallOptionEnabled(callOption))
    }

    fun onClick() {
        // do not allow an action, when the option is disabled
        if (!isOptionEnabled.get()) {
            return
        }

        onClickCallBack.invoke()
    }

    val imageSource = drawables.get(callOption.drawableId)!!
}

/*
 * Binds one call option to a list row, resolving its icon and label once at construction. The
 * row's enabled flag starts false and is recomputed from the Active state each time
 * handleCallState is called.
 */
package de.bravaria.refactored_call

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableBoolean
import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.utils.drawables
import de.bravaria.utils.strings

class CallOptionItemViewModel(
    private val callOption: CallViewModel.CallOption,
    val isToggled: ObservableBoolean?,
    val onClick: () -> Unit
) : BaseItemViewModel<Unit>() {

    override var layoutId: Int = R.layout.item_call_option
    val isOptionEnabled = ObservableBoolean(false)
    /**
     * Construction throws if no drawable exists for the option's drawableId.
     */
    val imageSource: Drawable = drawables[callOption.drawableId]!!
    val itemText: String = strings[callOption.nameRes]

    fun handleCallState(active: Active) {
        // Overwrites the previous value, so the flag always reflects the last Active state passed
        // in.
        isOptionEnabled.set(active.isCallOptionEnabled(callOption))
    }

}

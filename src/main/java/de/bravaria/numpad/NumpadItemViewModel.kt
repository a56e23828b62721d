/*
 * Wraps one dial pad key for data binding. The label and the text colour come from the
 * NumpadButton, and the sub-text is visible only on the ZERO key. Clicks and long clicks are
 * passed to the given callbacks.
 */
package de.bravaria.numpad

import de.bravaria.R
import de.bravaria.numpad.NumpadViewModel.NumpadButton
import de.bravaria.utils.colorAttrs
import de.bravaria.utils.strings

class NumpadItemViewModel(
    val numpadButton: NumpadButton,
    val onLongClickCallBack: (() -> Unit)? = null,
    val onClickCallBack: () -> Unit
) {
    val buttonText = strings[numpadButton.character]
    private val attrRes = if (numpadButton.hasAccentColor) R.attr.secondary_text_B else R.attr.base_100_D
    val textColor = colorAttrs[attrRes]
    val isSubTextVisible = numpadButton == NumpadButton.ZERO

    fun onClick() {
        onClickCallBack()
    }

    fun onLongClick() {
        onLongClickCallBack?.invoke()
    }
}

package com.jalnotia.genericalertdialog

import androidx.appcompat.app.AlertDialog

/**
 * Simple callback interface for the [CheckBoxRecyclerAdapter] or [RadioAlertRecyclerAdapter] or their actions
 * @see create
 */
interface AlertSelectionHandler {

    /**
     * Once a radio button was pressed to correct its initial selection
     * @param selectedOption The item selected
     * @param dialog The dialog generated.
     */
    fun handleOnSelectionOfItem(selectedOption: Int, dialog: AlertDialog) {}

    /**
     * If Positive is pressed on a simple text with no further input, radio or checkbox dialog. You get called before that
     */
    fun handlePositiveGotPressed() {}

    /**
     * If the dialog was disabled with the checkbox. Via [addDontShowAgainCheckbox]. Only called for the positive button.
     *
     * @param checked If checked it's true, if not it's false.
     */
    @Deprecated(message = "Use new handleDoNotShowAgain-method with wasPositiveButton bool and only listen, if it was the positive button, if that's intended behaviour")
    fun handleDoNotShowAgain(checked: Boolean) {}

    /**
     * If the dialog was disabled with the checkbox. Via [addDontShowAgainCheckbox].
     *
     * @param checked If checked it's true, if not it's false.
     * @param wasPositiveButton If it was the positive or negative button
     */
    fun handleDoNotShowAgain(checked: Boolean, wasPositiveButton: Boolean) {}

    /**
     * For usage with [AlertOptionType.CHECKBOX]. Callback to handle all checked items
     *
     * @param chosenSelection The array with all indices selected, might be -1.
     */
    fun handleMultipleChoiceWasMade(chosenSelection: Array<Int?>) {}

    /**
     * For usage with [AlertOptionType.RADIO]. Callback to handle the one item that was selected
     *
     * @param chosenSelection the index selected. Might be -1;
     */
    fun handleSingleChoiceWasMade(chosenSelection: Int) {}

    /**
     * If the dialog when going away, no matter by which action.
     */
    fun handleDismissed() {}

    /**
     * Given negative is pressed on a simple text with no further input, radio or checkbox dialog. You get called before that
     */
    fun handleNegativePressed() {}

    /**
     * If the dialog contains an edit text and the input was adopted, the text is returned. In case it was not adopted, this method call will not occur.
     *
     * @param text The text that was in the editText at the moment the positive button (save) was pressed.
     */
    fun handleEditTextAtConfirmation(text: String) {}

}

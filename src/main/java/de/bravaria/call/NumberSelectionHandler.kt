package de.bravaria.call

import io.reactivex.SingleEmitter

/**
 * Uebergibt die im Nummernauswahldialog gewaehlte Nummer an den [SingleEmitter].
 *
 * Ungueltige oder leere Werte beenden die Pipeline mit [CallSelector.DialogDismissedException].
 */
internal class NumberSelectionHandler(
    private val emitter: SingleEmitter<String>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        handleSelection(value)
    }

    /**
     * Setzt den ausgewaehlten Wert der vorhandenen Auswahlpipeline fort.
     * Ein ungueltiger Wert beendet den angeforderten Flow mit
     * [CallSelector.DialogDismissedException].
     *
     * @param value Vom Nummernauswahl-Dialog uebergebener Wert.
     */
    private fun handleSelection(value: Any?) {
        val selectedValue = value as? String
        // Null, non-string and empty values all end the flow as a dismissed dialog. Any non-empty
        // string is emitted unchecked, including an all-blank one.
        if (selectedValue.isNullOrEmpty()) {
            emitter.onError(CallSelector.DialogDismissedException())
        } else {
            emitter.onSuccess(selectedValue)
        }
    }
}

package de.bravaria.call

import de.bravaria.shared.utils.CallOptions
import io.reactivex.SingleEmitter

/**
 * Konvertiert die Auswahl eines [CallOptions]-Dialogs in [SingleEmitter].
 *
 * @param emitter Asynchroner Einzelwert-Emitter fuer die ausgewaehlte Option.
 */
internal class OptionSelectionHandler(
    private val emitter: SingleEmitter<CallOptions>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        handleSelection(value)
    }

    /**
     * Setzt den ausgewaehlten Wert der vorhandenen Auswahlpipeline fort.
     * Ein ungueltiger Wert beendet den angeforderten Flow mit
     * [CallSelector.DialogDismissedException].
     *
     * @param value Vom Auswahl-Dialog uebergebener Wert.
     */
    private fun handleSelection(value: Any?) {
        val selectedValue = value as? String
        // Only a non-empty string equal to some CallOptions value selects an option. A null,
        // non-string, empty or unmatched value leaves selectedOption null. The first matching
        // entry wins.
        val selectedOption = selectedValue
            ?.takeIf { it.isNotEmpty() }
            ?.let { selectedNumber -> CallOptions.values().firstOrNull { it.value == selectedNumber } }

        if (selectedOption != null) {
            emitter.onSuccess(selectedOption)
        } else {
            emitter.onError(CallSelector.DialogDismissedException())
        }
    }
}

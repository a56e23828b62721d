/*
 * Takes the chosen option, checks it against the phone, looks up the option's settings number, and
 * then places the call with the phone, that number and the option.
 */
package de.bravaria.call

import de.bravaria.shared.service.repository.phoneconverter.ConvertedPhone
import de.bravaria.shared.utils.CallOptions
import io.reactivex.CompletableSource

/**
 * Loest nach gewaehlter Anruf-Option die Einstellungsnummer auf und startet den Anruf.
 */
internal class SelectedOptionCallHandler(
    private val selector: CallSelector,
    private val number: ConvertedPhone
) : (CallOptions) -> CompletableSource {
    override fun invoke(option: CallOptions): CompletableSource {
        // This check runs before the lookup; anything thrown from invoke inside flatMapCompletable
        // reaches the flow as an error.
        selector.checkOption(option, number.phone)
        return selector.convertSettingsNumber(option).flatMapCompletable(SettingsNumberCallFunction(selector, number, option))
    }
}

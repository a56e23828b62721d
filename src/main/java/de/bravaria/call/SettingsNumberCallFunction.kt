/*
 * Last step after an option is chosen: takes the looked-up settings number and asks the selector
 * to place the call to the stored phone with that option.
 */
package de.bravaria.call

import de.bravaria.shared.service.repository.phoneconverter.ConvertedPhone
import de.bravaria.shared.utils.CallOptions
import io.reactivex.CompletableSource

/**
 * Startet den Anruf mit der aufgeloesten Einstellungsnummer nach einer Optionsauswahl.
 */
internal class SettingsNumberCallFunction(
    private val selector: CallSelector,
    private val number: ConvertedPhone,
    private val option: CallOptions
) : (String) -> CompletableSource {
    override fun invoke(settingsNumber: String): CompletableSource {
        // The argument is only the settings number; the number dialed always comes from the
        // captured phone.
        return selector.makeCall(
            number.phone,
            settingsNumber,
            option
        )
    }
}

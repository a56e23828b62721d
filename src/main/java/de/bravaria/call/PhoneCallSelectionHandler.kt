/*
 * Given a converted phone, asks the selector to choose a call option and turns that choice into
 * the completable that places the call.
 */
package de.bravaria.call

import de.bravaria.shared.service.repository.phoneconverter.ConvertedPhone
import io.reactivex.CompletableSource

/**
 * Zeigt nach erfolgreicher Telefonnummerkonvertierung die Auswahl der Anruf-Option an.
 */
internal class PhoneCallSelectionHandler(
    private val selector: CallSelector
) : (ConvertedPhone) -> CompletableSource {
    override fun invoke(number: ConvertedPhone): CompletableSource {
        // Each chosen option goes to a new SelectedOptionCallHandler bound to this phone; an error
        // from choosing the option skips the handler.
        return selector.chooseCallOption(number).flatMapCompletable(SelectedOptionCallHandler(selector, number))
    }
}

/*
 * Turns a phone number into a ConvertedPhone by wrapping the repository's callback-based
 * conversion in an RxJava Single. Each subscription starts its own conversion, and the Single
 * succeeds once the listener reports a result.
 */
package de.bravaria.service.repository.phoneconverter

import io.reactivex.Single
import org.koin.core.component.KoinComponent

object PhoneNumberConverter : KoinComponent {

    /**
     * Resolved once from the Koin root scope on first use of this object, so Koin must already be
     * started by then.
     */
    private val phoneNumberConverterRepository: PhoneNumberConverterRepository = getKoin().scopeRegistry.rootScope.get()

    fun convert(number: String, source: PhoneSource): Single<ConvertedPhone> {
        return Single.create { emitter ->
            phoneNumberConverterRepository.startConversion(
                number,
                source,
                object : PhoneNumberConverterRepository.PhoneConverterListener {
                    override fun onPhoneNumberReady(convertedPhone: ConvertedPhone) {
                            convertedPhone.let {
                                emitter.onSuccess(
                                    if (it.error ||it.phone.isEmpty()) {
                                        ConvertedPhone(
                                            number,
                                            it.callOnlyWithGsm,
                                            true,
                                            it.isCanCallWithGsm,
                                            it.isCanCallWithSip
                                        )
                                    } else it
                                )
                            }
                    }
                }
            )
        }
    }

}

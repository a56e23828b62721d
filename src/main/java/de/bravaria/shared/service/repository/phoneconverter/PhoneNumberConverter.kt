package de.bravaria.shared.service.repository.phoneconverter

import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Converts phone number to conversion with phone converter repository.
 *
 */
object PhoneNumberConverter : KoinComponent {

    /**
     * Resolved from Koin once, on first use of this object, so Koin must be started before then.
     */
    private val phoneNumberConverterRepository: PhoneNumberConverterRepository = get()

    /**
     * Convert Phone number.
     * @param number Number to convert.
     * @param source From which kind of source the Phone number comes.
     * @return Converted number.
     */
    fun convert(number: String, source: PhoneSource): Single<ConvertedPhone> {
        // The Single completes only when the repository calls onPhoneNumberReady; later calls are
        // ignored.
        return Single.create { emitter ->
            phoneNumberConverterRepository.startConversion(
                number,
                source,
                object : PhoneNumberConverterRepository.PhoneConverterListener {
                    override fun onPhoneNumberReady(convertedPhone: ConvertedPhone) {
                        // An error or an empty phone falls back to the input number with error
                        // set, keeping the capability flags.
                        emitter.onSuccess(
                            if (convertedPhone.error || convertedPhone.phone.isEmpty())
                                ConvertedPhone(
                                    number,
                                    convertedPhone.callOnlyWithGsm,
                                    true,
                                    convertedPhone.isCanCallWithGsm,
                                    convertedPhone.isCanCallWithSip
                                )
                            else convertedPhone
                        )
                    }
                })
        }
    }

}

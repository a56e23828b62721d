/*
 * Keeps the dialing settings (external prefix, area code, country code, service numbers, internal
 * number blocks) and uses them to turn raw phone numbers into dialable strings with routing flags.
 * Settings are loaded by getGlobalConfigs, which sends a UCI global line configuration request and
 * passes the reply to processGlobalConfig. That method writes the values into UserDataRepository
 * and internalNumberList. Each conversion then runs startConversion, getConvertedPhone,
 * convertPhoneHelper and createPhoneNumberConverter. For each number it builds a fresh native
 * PhoneNumberConverterApi from those settings. Settings must be loaded before converting,
 * otherwise every conversion returns the error result.
 */
package de.bravaria.shared.service.repository.phoneconverter

import clientsdk.CleanDialStringResult
import clientsdk.DialStringSource
import clientsdk.ParsedNumberFormat
import clientsdk.PhoneNumberConverterApi
import clientsdk.vector_str

import com.jalnotia.logging.LoggerFactory

import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.model.InternalNumber
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository

import io.reactivex.Completable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhoneNumberConverterRepository : KoinComponent {
    private val uciRepository: UciRepository by inject()
    private val userRepository: UserDataRepository by inject()
    private val userManager: UserManager by inject()

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    /**
     * Runs on each construction so the native library is loaded before createPhoneNumberConverter
     * creates PhoneNumberConverterApi objects; an Exception here is only printed and construction
     * continues.
     */
    init {
        try {
            System.loadLibrary("ClientSDK_java")
        } catch (e: Exception) {
            System.err.println("Failed to load native library ClientSDK_java\n$e")
        }
    }

    /**
     * Replaced wholesale by processGlobalConfig rather than edited in place; while it is empty,
     * needToGetGlobalConfig stays true and conversions yield the error result.
     */
    internal var internalNumberList = ArrayList<InternalNumber>()

    /**
     * Global values and the block list are written synchronously when this is called. Only the
     * personal override below waits for subscription to the returned Completable.
     */
    fun processGlobalConfig(globalConfig: GlobalLineConfiguration): Completable {
        userRepository.apply {
            externalPrefix = globalConfig.externalPrefix
            areaCode = globalConfig.areaCode
            countryCode = globalConfig.countryCode
            serviceNumbers = globalConfig.serviceNumbers
        }

        // Local blocks come before federation blocks, and createPhoneNumberConverter registers the
        // ranges in this order.
        internalNumberList = ArrayList<InternalNumber>().apply {
            addAll(globalConfig.localInternalNumberBlocks.map {
                InternalNumber(
                    prefix = it.prefix,
                    firstNumber = it.internalNumberRangeStart,
                    lastNumber = it.internalNumberRangeEnd,
                    isFederation = false
                )
            })
            addAll(globalConfig.federationInternalNumberBlocks.map {
                InternalNumber(
                    prefix = it.prefix,
                    firstNumber = it.internalNumberRangeStart,
                    lastNumber = it.internalNumberRangeEnd,
                    isFederation = true
                )
            })
        }

        // Only logged, not treated as a failure; the empty list keeps needToGetGlobalConfig true,
        // so the next getGlobalConfigs call requests the configuration again.
        if (internalNumberList.isEmpty()) {
            log.error { "processGlobalConfig: internalNumberList isEmpty" }
        }

        // Once the user info arrives, its prefixes replace the global country and area codes, so
        // the personal values win. A failure of getPhoneNumberInfo fails the returned Completable,
        // and ignoreElement drops the info value.
        return userManager.getPhoneNumberInfo().doOnSuccess { phoneNumberInfo ->
            log.info {
                "getPhoneNumberInfo: personal config: " +
                        "country code = ${phoneNumberInfo.nationalPrefix}, " +
                        "area code = ${phoneNumberInfo.localPrefix}"
            }

            userRepository.countryCode = phoneNumberInfo.nationalPrefix
            userRepository.areaCode = phoneNumberInfo.localPrefix
        }.ignoreElement()
    }

    /**
     * Whether the config (blocks, prefix, areaCode, countryCode, serviceNumbers ...) still has to be fetched
     */
    private val needToGetGlobalConfig
        get() = userRepository.areaCode == null ||
                userRepository.countryCode == null ||
                internalNumberList.isEmpty()

    /**
     * Skips the request only when area code, country code and internal ranges are all present. For
     * example, if both codes are set but the list is empty, the whole configuration is fetched and
     * processed again.
     */
    fun getGlobalConfigs(): Completable =
        if (!needToGetGlobalConfig) Completable.complete()
        else uciRepository
            .executeUciRequestWithResult<UciSystemRequests, GlobalLineConfiguration> { globalLineConfiguration }
            .flatMapCompletable { processGlobalConfig(it) }

    interface PhoneConverterListener {
        fun onPhoneNumberReady(convertedPhone: ConvertedPhone)
    }

    fun startConversion(
        phoneNumber: String,
        phoneNumberSource: PhoneSource,
        listener: PhoneConverterListener?
    ) {
        // The safe call skips evaluating its argument when listener is null, so no conversion runs
        // then; otherwise the result is delivered synchronously on the caller's thread.
        listener?.onPhoneNumberReady(getConvertedPhone(phoneNumber, phoneNumberSource))
    }

    /**
     * Starts from an error result, which is returned when settings are missing, when the format is
     * Unknown or Empty, or when anything in the native conversion throws. The convert lambda
     * decides the result only for the remaining formats.
     */
    private fun convertPhoneHelper(
        phoneNumber: String,
        phoneNumberSource: PhoneSource,
        convert: (String, Int) -> ConvertedPhone
    ): ConvertedPhone {

        if (internalNumberList.isEmpty()) {
            log.error { "convertPhoneHelper: internalNumberList isEmpty" }
        }

        // return an error result if not all configs are present
        var convertedPhoneData = ConvertedPhone(
            phone = "",
            callOnlyWithGsm = null,
            error = true,
            isCanCallWithSip = false,
            isCanCallWithGsm = false
        )
        if (needToGetGlobalConfig) return convertedPhoneData

        try {
            val phoneConverter = createPhoneNumberConverter(phoneNumber, phoneNumberSource)
            // type of result
            val formatType = phoneConverter.getNumberFormatType().swigValue()

            // Formats are compared by their integer swigValue, since formatType holds the int
            // rather than the enum.
            if (formatType == ParsedNumberFormat.Unknown.swigValue() || formatType == ParsedNumberFormat.Empty.swigValue())
                return convertedPhoneData

            // internal phone number or address book entry or etc
            val builtNumber = phoneConverter.calculatedDialString

            convertedPhoneData = convert(builtNumber, formatType)
        } catch (e: Throwable) {
            log.error { "convertPhoneHelper: ${e.message}" }
        }

        return convertedPhoneData
    }


    /**
     * Worked cases: EmergencyNumber gives callOnlyWithGsm true, isCanCallWithSip false and
     * isCanCallWithGsm true. InternalNumber gives callOnlyWithGsm false, isCanCallWithSip true and
     * isCanCallWithGsm false.
     */
    private fun getConvertedPhone(
        phoneNumber: String,
        phoneNumberSource: PhoneSource
    ): ConvertedPhone =
        convertPhoneHelper(phoneNumber, phoneNumberSource) { builtNumber, formatType ->
            val isEmergencyCall = (formatType == ParsedNumberFormat.EmergencyNumber.swigValue())
            // Emergency numbers are GSM-only and cannot go over SIP, and only internal numbers
            // cannot be called over GSM.
            ConvertedPhone(
                phone = builtNumber,
                callOnlyWithGsm = isEmergencyCall,
                error = false,
                isCanCallWithGsm = formatType != ParsedNumberFormat.InternalNumber.swigValue(),
                isCanCallWithSip = !isEmergencyCall
            )
        }

    /**
     * A new converter is configured for every call, so setting changes apply on the next
     * conversion. The return inside apply leaves this function with the native result.
     */
    private fun createPhoneNumberConverter(
        initialPhoneNumber: String,
        source: PhoneSource
    ): CleanDialStringResult {
        val phoneNumberConverter = PhoneNumberConverterApi().apply {
            val areaCode: String? = userRepository.areaCode
            val countryCode: String? = userRepository.countryCode
            val externalPrefix: String? = userRepository.externalPrefix

            // Null settings are handed to the native call as they are; callers reach this only
            // after needToGetGlobalConfig was false, so area and country code are set then.
            SetDialParameters(
                externalPrefix,
                areaCode,
                countryCode
            )

            // Null or empty service numbers produce an empty vector, so SetServiceNumbers is still
            // called.
            val serviceNumbersVector = vector_str()
            val serviceNumbers = userRepository.serviceNumbers
            if (!serviceNumbers.isNullOrEmpty()) {
                serviceNumbersVector.addAll(serviceNumbers)
            }
            SetServiceNumbers(serviceNumbersVector) // This is AFTER setting other values

            internalNumberList.forEach {
                AddInternalNumberRange(it.prefix, it.firstNumber, it.lastNumber, it.isFederation)
            }

            // Conversion
            val result = CleanAndFixDialString(initialPhoneNumber, convertToDialStringSource(source))

            log.info {
                "createPhoneNumberConverter: " +
                        "Details: " +
                        "service numbers empty = ${serviceNumbers?.isEmpty()}, " +
                        "internal numbers empty = ${internalNumberList.isEmpty()}, " +
                        "prefix = $externalPrefix, " +
                        "area code = $areaCode, " +
                        "country code = $countryCode, " +
                        "source = $source, " +
                        "initial number = $initialPhoneNumber"
            }

            return result
        }
    }

    /**
     * The when must list every PhoneSource value to compile. Device contacts, call-back and
     * Bravaria contacts map to FromAddressbook. UCI server and missed-call notifications map to
     * UciCallList.
     */
    private fun convertToDialStringSource(source: PhoneSource): DialStringSource =
        when (source) {
            PhoneSource.DEVICE_CONTACTS -> DialStringSource.FromAddressbook
            PhoneSource.NUMPAD -> DialStringSource.UserInput
            PhoneSource.CALL_BACK_CALL_THROUGH -> DialStringSource.FromAddressbook
            PhoneSource.BRAVARIA_CONTACTS -> DialStringSource.FromAddressbook
            PhoneSource.UCI_SERVER -> DialStringSource.UciCallList
            PhoneSource.TEL_LINK -> DialStringSource.FromUnknownSource
            PhoneSource.MISSING_CALL_NOTIFICATION -> DialStringSource.UciCallList
        }
}

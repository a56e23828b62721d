package de.bravaria.service.repository.phoneconverter

import androidx.lifecycle.MutableLiveData

import clientsdk.CleanDialStringResult
import clientsdk.DialStringSource
import clientsdk.ParsedNumberFormat
import clientsdk.PhoneNumberConverterApi
import clientsdk.vector_str

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration
import de.bravaria.service.model.InternalNumber
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.api.user.UserManager
import de.bravaria.utils.extensions.defaultSubscribeBy

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Provides access to the phone number converter library
 *
 */
class PhoneNumberConverterRepository : KoinComponent {
    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass)
    }

    private val uciRepository: UciRepository by inject()
    private val userRepository: UserDataRepository by inject()
    private val userManager: UserManager by inject()

    private var internalNumberList: ArrayList<InternalNumber> = arrayListOf()

    private val needToGetGlobalConfig: Boolean
        get() = userRepository.areaCode == null || userRepository.countryCode == null || internalNumberList.isEmpty()


    /**
     * Tries to retrieve the global service configuration.
     * First time requires a request to the server.
     * Subsequent calls will try to get the configuration from memory.
     */
    fun getGlobalConfigs(
        disposables: CompositeDisposable,
        showLoading: MutableLiveData<Boolean>?,
        globalConfigListener: GlobalConfigListener?
    ) {
        // Returns at once when area code, country code and internal ranges are all present. If the
        // server sends no internal number blocks, the list stays empty, so every call sends the
        // request again.
        if (!needToGetGlobalConfig) return

        val globalLineConfigurationRequest = Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            uciRepository.getRequestsWithInit(UciSystemRequests::class.java).globalLineConfiguration
        }

        disposables.add(
            globalLineConfigurationRequest.defaultSubscribeBy(
                {
                    // This callback does not get the configuration. It still hides loading and
                    // notifies the listener, so the listener fires whether the request succeeds or
                    // not.
                    showLoading?.value = false
                    globalConfigListener?.onGlobalConfigReceived()
                },
                { globalConfig: GlobalLineConfiguration ->

                    processGlobalConfig(disposables, globalConfig, showLoading, globalConfigListener)

                })
        )
    }

    /**
     * Nothing in this method tells the caller whether the configuration was applied. The listener
     * is only notified once the personal number lookup stops loading. With a null disposables
     * argument, that subscription is not tracked and cannot be cancelled.
     */
    fun processGlobalConfig(disposables: CompositeDisposable?, globalConfig: GlobalLineConfiguration, showLoading: MutableLiveData<Boolean>?, globalConfigListener: GlobalConfigListener?) {
        userRepository.apply {
            externalPrefix = globalConfig.externalPrefix
            // These are the system-wide values. A successful personal lookup below overwrites
            // them, so they stay in effect only if that lookup fails.
            areaCode = globalConfig.areaCode
            countryCode = globalConfig.countryCode
            serviceNumbers = globalConfig.serviceNumbers
        }

        // Builds a new list and then assigns it, replacing the old ranges instead of adding to
        // them. Inside this block, the name refers to the new list, not the field. Local blocks
        // come before federation blocks, and createPhoneNumberConverter registers the ranges in
        // this order.
        internalNumberList = arrayListOf<InternalNumber>().also { internalNumberList ->

            globalConfig.localInternalNumberBlocks.map {
                InternalNumber(
                    prefix = it.prefix,
                    firstNumber = it.internalNumberRangeStart,
                    lastNumber = it.internalNumberRangeEnd,
                    isFederation = false
                )
            }.let {
                internalNumberList.addAll(it)
            }

            globalConfig.federationInternalNumberBlocks.map {
                InternalNumber(
                    prefix = it.prefix,
                    firstNumber = it.internalNumberRangeStart,
                    lastNumber = it.internalNumberRangeEnd,
                    isFederation = true
                )
            }.let {
                internalNumberList.addAll(it)
            }

        }.also {
            if (it.isEmpty()) {
                log.error { "processGlobalConfig: internalNumberList isEmpty" }
            }
        }

        val disposable = userManager.getPhoneNumberInfo().defaultSubscribeBy(
            { error ->
                log.error(error) { "getPhoneNumberInfo" }
            },
            { phoneNumber ->
                log.info {
                    "getPhoneNumberInfo: personal config: country code = ${phoneNumber.nationalPrefix}, area code = ${phoneNumber.localPrefix}"
                }

                // Personal prefixes take precedence over the global area and country codes set
                // above.
                userRepository.countryCode = phoneNumber.nationalPrefix
                userRepository.areaCode = phoneNumber.localPrefix
            },
            { isLoading ->
                showLoading?.value = isLoading
                // Loading finished, the configuration is available now
                if (!isLoading) {
                    // The listener is notified only when loading stops, after the personal lookup
                    // has either succeeded or failed.
                    globalConfigListener?.onGlobalConfigReceived()
                }
            })
        disposables?.add(disposable)
    }

    fun startConversion(
        phoneNumber: String,
        phoneNumberSource: PhoneSource,
        listener: PhoneConverterListener?
    ) {
        // Runs synchronously on the calling thread. With a null listener the conversion still
        // runs, but the result is discarded.
        listener?.onPhoneNumberReady(getConvertedPhone(phoneNumber, phoneNumberSource))
    }

    /**
     * Helper function to process text into a [ConvertedPhone].
     *
     * @param phoneNumber The text to be converted
     * @param phoneNumberSource The source of the text call list, addressbook, input, ...
     * @param convert Handles building the [ConvertedPhone] for each #, *, +, ...
     *
     */
    private fun convertPhoneHelper(
        phoneNumber: String,
        phoneNumberSource: PhoneSource,
        convert: (calculatedDialString: String, originalPhoneType: Int) -> ConvertedPhone
    ): ConvertedPhone {
        if (internalNumberList.isEmpty()) {
            log.error { "convertPhoneHelper: internalNumberList isEmpty" }
        }

        val convertedPhone = ConvertedPhone(
            "", // No number field required
            null,
            true,
            false,
            false
        )

        // Missing configuration yields the default object. It does not start a fetch; callers must
        // call getGlobalConfigs first.
        if (needToGetGlobalConfig) {
            return convertedPhone
        }

        // Any Throwable from the converter, not just exceptions, is logged and turned into the
        // default object, so callers always receive a result.
        return try {
            val phoneNumberConverter: CleanDialStringResult =
                createPhoneNumberConverter(phoneNumber, phoneNumberSource)
            // Parse the number
            val numberFormatType = phoneNumberConverter.numberFormatType.swigValue()

            // Check if number can not be called
            if (numberFormatType == ParsedNumberFormat.Unknown.swigValue() ||
                numberFormatType == ParsedNumberFormat.Empty.swigValue()
            ) {
                // Unable to parse the number, return default object
                return convertedPhone
            }

            // Only formats other than Unknown and Empty reach the callback.
            val calculatedDialString = phoneNumberConverter.calculatedDialString
            // Convert the number via callback
            return convert(calculatedDialString, numberFormatType)
        } catch (exception: Throwable) {
            log.error { "convertPhoneHelper: ${exception.message}" }
            return convertedPhone
        }
    }

    /**
     * Returns a [ConvertedPhone] object for the given number. In use only by [startConversion]
     *
     * @param phoneNumber The string which may be an emergency number or a regular phone number
     * @param phoneNumberSource Where the [phoneNumber] was taken from (text message, call list, ...
     */
    private fun getConvertedPhone(
        phoneNumber: String,
        phoneNumberSource: PhoneSource
    ): ConvertedPhone {
        return convertPhoneHelper(
            phoneNumber,
            phoneNumberSource
        ) { calculatedDialString, numberFormatType ->
            val isEmergencyNumber =
                numberFormatType == ParsedNumberFormat.EmergencyNumber.swigValue()
            val isInternalNumber =
                numberFormatType == ParsedNumberFormat.InternalNumber.swigValue()
            // The third argument is true only in the default object returned when conversion is
            // not possible. Emergency numbers get false as the last argument. Internal numbers get
            // false as the fourth.
            ConvertedPhone(
                calculatedDialString,
                isEmergencyNumber,
                false,
                !isInternalNumber,
                !isEmergencyNumber
            )
        }
    }

    /**
     * Creates the [PhoneNumberConverterApi] from
     * @param initialPhoneNumber The input string for the converter
     * @param source the origin of the string
     *
     * @return the result of the phone number conversion
     */
    private fun createPhoneNumberConverter(
        initialPhoneNumber: String,
        source: PhoneSource
    ): CleanDialStringResult {
        val externalPrefix = userRepository.externalPrefix
        val areaCode = userRepository.areaCode
        val countryCode = userRepository.countryCode
        // A new converter is built on every conversion from the current repository values. Changes
        // to the configuration therefore apply to the next number without any reset.
        val phoneNumberConverter = PhoneNumberConverterApi().apply {
            SetDialParameters(
                externalPrefix,
                areaCode,
                countryCode
            )
        }
        val serviceNumbers = userRepository.serviceNumbers
        val serviceNumberList = vector_str()
        // A null or empty service number list still results in an empty vector being set.
        if (!serviceNumbers.isNullOrEmpty()) {
            serviceNumberList.addAll(serviceNumbers)
        }
        phoneNumberConverter.SetServiceNumbers(serviceNumberList)

        internalNumberList.forEach {
            phoneNumberConverter.AddInternalNumberRange(
                it.prefix,
                it.firstNumber,
                it.lastNumber,
                it.isFederation
            )
        }
        val phoneNumberConverterResult: CleanDialStringResult =
            phoneNumberConverter.CleanAndFixDialString(
                initialPhoneNumber,
                convertToDialStringSource(source)
            )

        // This log line includes the unconverted number as it was passed in.
        log.info {
            "createPhoneNumberConverter: Details: service numbers empty = ${serviceNumbers?.isEmpty()}, internal numbers empty = ${internalNumberList.isEmpty()}, prefix = $externalPrefix, area code = $areaCode, country code = $countryCode, source = $source, initial number = $initialPhoneNumber"
        }
        return phoneNumberConverterResult
    }

    /**
     * Helper to convert between [DialStringSource] to [PhoneSource]
     * @param source Where the string to be parsed by the library came from
     * @return Returns the representation in the PhoneNumberConverter library
     */
    private fun convertToDialStringSource(source: PhoneSource): DialStringSource {
        // Exhaustive, so adding a PhoneSource value requires a branch here. Contacts, callback and
        // call-through all count as address book input, while missed-call notifications count as
        // call list entries.
        return when (source) {
            PhoneSource.DEVICE_CONTACTS -> DialStringSource.FromAddressbook
            PhoneSource.BRAVARIA_CONTACTS -> DialStringSource.FromAddressbook
            PhoneSource.CALL_BACK_CALL_THROUGH -> DialStringSource.FromAddressbook
            PhoneSource.NUMPAD -> DialStringSource.UserInput
            PhoneSource.UCI_SERVER -> DialStringSource.UciCallList
            PhoneSource.TEL_LINK -> DialStringSource.FromUnknownSource
            PhoneSource.MISSING_CALL_NOTIFICATION -> DialStringSource.UciCallList
        }
    }

    /**
     * Used when retrieving Global service configuration via [getGlobalConfigs]
     * to signal that the request returned or terminated
     */
    interface GlobalConfigListener {
        fun onGlobalConfigReceived()
    }

    /**
     * Used by all consumers to get the result of the call conversion process
     */
    interface PhoneConverterListener {
        fun onPhoneNumberReady(convertedPhone: ConvertedPhone)
    }
}

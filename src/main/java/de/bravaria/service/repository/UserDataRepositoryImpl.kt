/*
 * Stores the app's user, server, sync and call settings in an encrypted SharedPreferences file,
 * and exposes each setting as a property on the repository. Almost every property is a delegate
 * bound to one key in that file, so each read and write goes straight to storage. When the object
 * is built, it moves legacy plain preferences into the encrypted file once. Some properties are
 * wrappers over private stored values: they convert epoch millis to Date, map a sentinel to a null
 * user id, or mirror a value into an ObservableBoolean. logout resets the session state, and
 * getString, getBoolean and getLong read settings by their stored key name.
 */
package de.bravaria.service.repository

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.databinding.ObservableBoolean
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.reflect.TypeToken
import com.jalnotia.logging.LoggerFactory
import de.bravaria.Main
import de.bravaria.integration.uci.v30.client.utils.EncryptionUtils
import de.bravaria.service.repository.phoneconverter.ConvertedPhone
import de.bravaria.utils.CallOptions
import de.bravaria.utils.StringListDelegate
import de.bravaria.utils.bindSharedPreference
import de.bravaria.utils.extensions.copyTo
import java.util.Date
import org.koin.core.component.KoinComponent

class UserDataRepositoryImpl : UserDataRepository, KoinComponent {
    /**
     * Builds the encrypted store from the Context in the Koin root scope. Key names are encrypted
     * with AES256_SIV and values with AES256_GCM, under a master key of scheme AES256_GCM. Every
     * delegate below is bound to this one instance, so creating the repository does keystore and
     * disk work before any property can be used.
     */
    private val preferences = with(getKoin().scopeRegistry.rootScope.get<Context>()) {
        val defaultPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val encrypted = EncryptedSharedPreferences.create(
            this,
            "secret_shared_prefs",
            MasterKey.Builder(this).apply { setKeyScheme(MasterKey.KeyScheme.AES256_GCM) }.build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

        // Legacy data is detected by the database-version key, which holds -1 only when it is
        // missing. A stored value of another type makes getInt throw, and that case is treated as
        // no legacy data.
        val hasOldPreferences = try {
            defaultPreferences.getInt("_kLastDatabaseVersion_", -1) != -1
        } catch (e: java.lang.Exception) {
            false
        }
        // Move legacy unencrypted preferences into the encrypted store; stored passwords are
        // dropped, so the user has to log in again
        if (hasOldPreferences) {
            // The copy runs before the removals, so the password keys are deleted from the copied
            // entries, not from the source.
            defaultPreferences.copyTo(encrypted)
            encrypted.edit().remove("_kPasswordUciSaveState_").apply()
            encrypted.edit().remove("_kPasswordUci_").apply()
            encrypted.edit().putBoolean("_kIsLogged_", false).apply()
            encrypted.edit().putBoolean("_kisNeedShowLoginMessage_", true).apply()
            // Clearing the old store makes hasOldPreferences false on the next start, so the
            // migration runs only once.
            defaultPreferences.edit().clear().apply()
        }
        return@with encrypted
    }

    /**
     * Builds the text "username*X", where X is EncryptionUtils applied to the password, then
     * applies EncryptionUtils to that text again and lowercases the result. For example, user "u1"
     * gives the input "u1*" followed by the first result.
     */
    override val hashedPassword: String
        get() {
            // A missing username or password throws IllegalStateException inside the try. The
            // catch logs it, so callers get an empty string instead of an exception.
            return try {
                val clearText = "${userNameUci ?: throw IllegalStateException()}*${EncryptionUtils.encryptFromString(
                    passwordUci ?: throw IllegalStateException()
                )}"
                EncryptionUtils.encryptFromString(clearText).lowercase()
            } catch (e: Exception) {
                LoggerFactory.defaultLogger.getLoggerKt(javaClass).error(e) { "Failed to create hashed password" }
                ""
            }
        }

    /**
     * Resets the session state when the user logs out, and keeps the call-option numbers in a
     * per-user saved record.
     */
    override fun logout() {
        // This must run while userNameUci is still set, because the savedUserData setter keys by
        // it and does nothing when it is null. It must also run before defaultCall is cleared
        // below, or the saved record would lose that value.
        savedUserData = SavedUserData(
            defaultCall ?: "",
            callBackNumber ?: "",
            callThroughNumber ?: "",
        )
        // Sets the sync timestamps back to epoch and clears initialSync. Together with
        // clearFirstSyncValues at the end, this makes the next login sync as if for the first
        // time.
        resetLastSyncTimestamps()
        isLogged = false
        callsEnabled = false
        // Goes through the chatEnabled setter, so observableChatEnabled is updated to true as
        // well.
        chatEnabled = true
        chatStatus = null
        passwordUci = null
        port = null
        server = null
        userNameUci = null
        webPort = null
        authToken = null
        userId = null
        quitClicked = false
        ownNumbers = emptyList()
        hasUccPremiumLicence = false
        // Goes through its setter, so observableIsInstantMessagingAllowed also becomes false.
        isInstantMessagingAllowed = false
        profileImageHash = null
        defaultCall = null
        isUciPermGranted = false
        lastTimeUpdatedUciPerm = 0
        hangupUciCallId = null
        serverTimeZoneId = null
        lastTimestampAvatarClear = 0
        headsetPluggedIn = false
        needToRefreshAudioDevices = false
        areaCode = null
        countryCode = null
        externalPrefix = null
        serviceNumbers = null
        filtersSelected = null
        clearFirstSyncValues()
    }

    /**
     * Restores the three first-sync flags to true, which is also their default when no value is
     * stored.
     */
    override fun clearFirstSyncValues() {
        isFirstSyncCalls = true
        isFirstSyncFaxes = true
        isFirstSyncVoicemails = true
    }

    /**
     * These are the same three call-option fields that logout copies into savedUserData.
     * callBackNumber and callThroughNumber are cleared only here, not in logout.
     */
    override fun clearCallOptionsPreferences() {
        callBackNumber = null
        callThroughNumber = null
        defaultCall = null
    }


    /**
     * Each delegate reads and writes the named key in the encrypted preferences. The key strings
     * are the stored names, so changing one makes the property fall back to its default for
     * existing data.
     */
    override var hasUccPremiumLicence by bindSharedPreference(
        preferences, "_kHasUccPremiumLicence_", false
    )
    /**
     * The stored value lives in this private property. The public isInstantMessagingAllowed wraps
     * it so that every write also reaches the observable.
     */
    private var isInstantMessagingAllowedPreference: Boolean by bindSharedPreference(
        preferences, "_kIsInstantMessagingAllowed_", false
    )
    override var isInstantMessagingAllowed: Boolean
        get() = isInstantMessagingAllowedPreference
        set(value) {
            isInstantMessagingAllowedPreference = value
            observableIsInstantMessagingAllowed.set(value)
        }
    override var isLogged by bindSharedPreference(preferences, "_kIsLogged_", false)
    /**
     * With a null default, the delegate cannot infer the value type, so nullable String properties
     * declare it explicitly.
     */
    override var userNameUci: String? by bindSharedPreference(preferences, "_kUsernameUci_", null)
    override var passwordUci: String? by bindSharedPreference(preferences, "_kPasswordUci_", null)
    override var isNeedShowLoginMessage by bindSharedPreference(preferences, "_kisNeedShowLoginMessage_", false)
    override var server: String? by bindSharedPreference(preferences, "_kServer_", null)
    override var port: String? by bindSharedPreference(preferences, "_kPort_", null)
    override var webPort: String? by bindSharedPreference(preferences, "_kWebPort_", null)
    override var isSsl by bindSharedPreference(preferences, "_kIsSsl_", false)
    override var userNameUciSaveState: String? by bindSharedPreference(preferences, "_kUsernameUciSaveState_", null)
    override var serverSaveState: String? by bindSharedPreference(preferences, "_kServerSaveState_", null)
    override var portSaveState: String? by bindSharedPreference(preferences, "_kPortSaveState_", null)
    override var webPortSaveState: String? by bindSharedPreference(preferences, "_kWebPortSaveState_", null)
    override var callThroughNumber: String? by bindSharedPreference(
        preferences, "_kCallthroughNumber_", null
    )
    override var callBackNumber: String? by bindSharedPreference(preferences, "_kCallbackNumber_", null)
    override var defaultCall: String? by bindSharedPreference(preferences, "_kDefaultCall_", null)
    override var username: String? by bindSharedPreference(preferences, "_kUsername_", null)
    override var callsEnabled by bindSharedPreference(preferences, "_kCallsEnabled_", true)
    /**
     * Stored as epoch millis. The default 0L reads back through lastSyncChat as Date(0).
     */
    private var lastSyncChatPreference: Long by bindSharedPreference(preferences, "_kLastSyncChat_", 0L)
    override var lastSyncChat: Date
        get() = Date(lastSyncChatPreference)
        set(value) {
            lastSyncChatPreference = value.time
        }
    private var lastSyncCallsPreference: Long by bindSharedPreference(preferences, "_kLastSyncCalls_", 0L)
    override var lastSyncCalls: Date
        get() = Date(lastSyncCallsPreference)
        set(value) {
            lastSyncCallsPreference = value.time
        }
    private var lastSyncFaxPreference: Long by bindSharedPreference(preferences, "_kLastSyncFax_", 0L)
    override var lastSyncFax: Date
        get() = Date(lastSyncFaxPreference)
        set(value) {
            lastSyncFaxPreference = value.time
        }
    private var lastSyncVoicemailPreference: Long by bindSharedPreference(preferences, "_kLastSyncVoicemail_", 0L)
    override var lastSyncVoice: Date
        get() = Date(lastSyncVoicemailPreference)
        set(value) {
            lastSyncVoicemailPreference = value.time
        }
    override var initialSync by bindSharedPreference(preferences, "_kInitialSync_", false)
    override var chatStatus: String? by bindSharedPreference(preferences, "_kChatStatus_", null)
    /**
     * Defaults to true, and logout also sets it back to true. The public chatEnabled below mirrors
     * every write into observableChatEnabled.
     */
    private var chatEnabledPreference: Boolean by bindSharedPreference(preferences, "_kChatEnabled_", true)
    override var chatEnabled: Boolean
        get() = chatEnabledPreference
        set(value) {
            chatEnabledPreference = value
            observableChatEnabled.set(value)
        }
    override var gsmSupported by bindSharedPreference(preferences, "_kGsmSupported_", false)
    override var gsmEnabled by bindSharedPreference(preferences, "_kGsmEnabled_", false)
    override var customStatusList by bindSharedPreference<String?>(
        preferences, "_kCustomStatusList_", null
    )
    override var usernameSip: String? by bindSharedPreference(preferences, "_kUsernameSip_", null)
    override var deviceUdid: String? by bindSharedPreference(preferences, "_kDeviceUdid_", null)
    override var logoutInProgress by bindSharedPreference(preferences, "_kLogoutInProgress_", false)
    override var quitClicked by bindSharedPreference(preferences, "_kQuitClicked_", false)
    override var noLicenseShown by bindSharedPreference(preferences, "_kNoLicenseShown_", false)
    override var isLoggingEnabled by bindSharedPreference(preferences, "_kIsLoggingEnabled_", false)
    override var serverHasSsl by bindSharedPreference(preferences, "_kHasSsl_", false)
    override var isNotFirstStart by bindSharedPreference(preferences, "_kIsNotFirstStart_", false)
    override var serverHasActiveDirectoryAuth by bindSharedPreference(preferences, "_kServerHsActiveDirectoryAuth_", false)
    override var askedForContactsPermission by bindSharedPreference(preferences, "_kAskedForContactsPermission_", false)
    /**
     * The stored key differs from the property name, and getBoolean looks this value up under that
     * key.
     */
    override var userTwiceDeclineContactsPermission by bindSharedPreference(preferences, "_kLastAskedForContactsPermission_", false)
    override var serverSupportsConferences by bindSharedPreference(
        preferences, "_kServerSupportsConferences_", false
    )
    override var serverVersion by bindSharedPreference<String?>(preferences, "_kServerVersion_", null)
    override var authToken by bindSharedPreference<String?>(preferences, "_kAuthToken_", null)
    /**
     * Uses an Int sentinel instead of null. Because of this, a real id equal to Int.MIN_VALUE
     * would read back as null.
     */
    private var userIdPreference: Int by bindSharedPreference(
        preferences, "_kUserId_", USER_ID_NOT_INITIALIZED_VALUE
    )
    // A missing user id is stored as USER_ID_NOT_INITIALIZED_VALUE
    override var userId: Int?
        get() {
            // Example: a stored 42 is returned as 42, while a missing key gives the default
            // Int.MIN_VALUE and the getter returns null.
            val id = userIdPreference
            return if (id == USER_ID_NOT_INITIALIZED_VALUE) null else id
        }
        set(value) {
            // Writing null stores the sentinel instead of removing the key.
            userIdPreference = value ?: USER_ID_NOT_INITIALIZED_VALUE
        }
    override var baseUrl by bindSharedPreference<String?>(
        preferences, "_kBaseUrl_", null
    )
    override var dndSettingsIssued by bindSharedPreference(
        preferences, "_kDndSettingsIssued_", false
    )
    override val baseApiPath: String get() = "${if (isSsl) "https" else "http"}://$server:$webPort/rest"
    override var firebaseToken: String? by bindSharedPreference(preferences, "_kFirebaseToken_", null)
    /**
     * A list is stored through StringListDelegate instead of bindSharedPreference. logout resets
     * this one to an empty list, while serviceNumbers and filtersSelected are reset to null.
     */
    override var ownNumbers by StringListDelegate(preferences, "_kOwnNumber_")
    override var profileImageHash: String? by bindSharedPreference(preferences, "_kProfileImageHash_", null)
    /**
     * This is the same key that the migration checks to detect legacy preferences. Its default of
     * -1 matches that check.
     */
    override var lastDatabaseVersion by bindSharedPreference(
        preferences, defaultValue = -1, keyValue = "_kLastDatabaseVersion_"
    )
    override var lastTimeUpdatedUciPerm by bindSharedPreference(
        preferences, defaultValue = 0L, keyValue = "_kLastUciPermUpdated_"
    )
    override var isUciPermGranted by bindSharedPreference(
        preferences, defaultValue = false, keyValue = "_kIsUciPermGranted_"
    )
    override var hangupUciCallId: String? by bindSharedPreference(preferences, "_kHangupUciCallId_", null)
    override var serverTimeZoneId: String? by bindSharedPreference(preferences, "_kServerTimeZoneId_", null)
    override var needToStopListenerService by bindSharedPreference(
        preferences, defaultValue = false, keyValue = "_kNeedToStopListenerService_"
    )
    override var lastTimeCallSeen by bindSharedPreference(
        preferences, defaultValue = 0L, keyValue = "_kLastTimeCallsSeen_"
    )
    override var lastTimeChatSeen by bindSharedPreference(
        preferences, defaultValue = 0L, keyValue = "_kLastTimeChatsSeen_"
    )
    override var lastTimeFaxSeen by bindSharedPreference(
        preferences, defaultValue = 0L, keyValue = "_kLastTimeFaxesSeen_"
    )
    override var lastTimeVoiceSeen by bindSharedPreference(
        preferences, defaultValue = 0L, keyValue = "_kLastTimeVoiceSeen_"
    )
    override var lastTimestampAvatarClear by bindSharedPreference(
        preferences, defaultValue = 0L, keyValue = "_kLastTimeAvatarClear_"
    )
    override var countryCode: String? by bindSharedPreference(preferences, "_kCountryCode_", null)
    override var areaCode: String? by bindSharedPreference(preferences, "_kAreaCode_", null)
    override var externalPrefix: String? by bindSharedPreference(preferences, "_kExternalPrefix_", null)
    override var serviceNumbers: List<String>? by StringListDelegate(preferences, "_kServiceNumbers_")
    override var headsetPluggedIn by bindSharedPreference(
        preferences, defaultValue = false, keyValue = "_kHeadsetPluggedIn_"
    )
    override var isAppOnResume by bindSharedPreference(
        preferences, defaultValue = true, keyValue = "_kIsAppOnResume_"
    )
    override var filtersSelected: List<String>? by StringListDelegate(preferences, "_kFilterSelected_")
    override var needToRefreshAudioDevices by bindSharedPreference(
        preferences, defaultValue = false, keyValue = "_kNeedToRefreshAudioDevices_"
    )
    /**
     * Stored as epoch millis like the other sync times, and reset to Date(0) by
     * resetLastSyncTimestamps.
     */
    private var lastTimeMissingCallUpdatedPreference: Long by bindSharedPreference(
        preferences, "_kLastSyncMissingCall_", 0L
    )
    override var lastSyncMissingCall: Date
        get() = Date(lastTimeMissingCallUpdatedPreference)
        set(value) {
            lastTimeMissingCallUpdatedPreference = value.time
        }
    override var initialSyncWithServerTime by bindSharedPreference(
        preferences, defaultValue = false, keyValue = "_kInitialSyncWithServerTime_"
    )
    override var defaultCallName: String? by bindSharedPreference(preferences, "_kDefaultCallName_", null)
    override var userRingtone: String? by bindSharedPreference(preferences, "_kUserRingtone_", null)
    override var userRingtoneName: String? by bindSharedPreference(preferences, "_kUserRingtoneName_", null)
    override var saveLoginCredential by bindSharedPreference(preferences, "_kSaveLoginCredential_", false)
    override var passwordUciSaveState: String? by bindSharedPreference(preferences, "_kPasswordUciSaveState_", null)
    override var batteryOptimizationDoNotShowAgain by bindSharedPreference(
        preferences, defaultValue = false, keyValue = "_kBatteryOptimizationDoNotShowAgain_"
    )
    override var isFirstSyncCalls by bindSharedPreference(
        preferences, defaultValue = true, keyValue = "_kIsFirstSyncCalls_"
    )
    override var isFirstSyncFaxes by bindSharedPreference(
        preferences, defaultValue = true, keyValue = "_kIsFirstSyncFaxes_"
    )
    override var isFirstSyncVoicemails by bindSharedPreference(
        preferences, defaultValue = true, keyValue = "_kIsFirstSyncVoicemails_"
    )
    private var lastTimeLogOutPreference: Long by bindSharedPreference(
        preferences, "_kLasTimeLogOut_", 0L
    )
    override var lastTimeLogOut: Date
        get() = Date(lastTimeLogOutPreference)
        set(value) {
            lastTimeLogOutPreference = value.time
        }
    override var savedCallsEnabled by bindSharedPreference(
        preferences, defaultValue = true, keyValue = "_kSavedCallsEnabled_"
    )
    override var lastVersionShownWhatsNew: String? by bindSharedPreference(
        preferences, defaultValue = null, keyValue = "_kLastVersionShownWhatsNew_"
    )
    /**
     * Holds the JSON map behind savedUserData: username to SavedUserData, written with the Gson
     * from Main.
     */
    override var savedUserDataJson: String? by bindSharedPreference(
        preferences, defaultValue = null, keyValue = "_kSavedUserDataJson_"
    )

    /**
     * Takes the stored value when the repository is built. After that, it changes only through the
     * isInstantMessagingAllowed setter, so writes that bypass it leave the observable out of date.
     */
    override val observableIsInstantMessagingAllowed: ObservableBoolean = ObservableBoolean(isInstantMessagingAllowedPreference)
    /**
     * Set up the same way as the observable above, and kept in step only by the chatEnabled
     * setter.
     */
    override val observableChatEnabled: ObservableBoolean = ObservableBoolean(chatEnabledPreference)

    /**
     * Parses savedUserDataJson again on each read and returns a new map. A missing value,
     * unreadable JSON or a JSON null all give an empty map, so callers never get null.
     */
    private val mapOfSavedUserData: HashMap<String, SavedUserData>
        get() {
            val token = savedUserDataJson
            var response: HashMap<String, SavedUserData>? = null
            if (token != null) {
                try {
                    response = Main.get().gson.fromJson(
                        token, object : TypeToken<HashMap<String, SavedUserData>>() {}.type
                    )
                } catch (_: Exception) {
                    // unreadable JSON falls back to an empty map
                }
            }
            if (response != null) {
                return response
            }

            return hashMapOf()
        }

    override var savedUserData: SavedUserData?
        get() {
            // Looks up the entry for the current userNameUci. The result is null when no user is
            // set or that user has no saved entry.
            return userNameUci?.let { mapOfSavedUserData[it] }
        }
        set(value) {
            val uci = userNameUci
            // A null user or a null value is ignored, so no entry can be removed this way.
            if (uci != null && value != null) {
                // The parsed map is a fresh copy, so changing it alone persists nothing. The
                // change is stored only when the whole map is serialized back into
                // savedUserDataJson.
                mapOfSavedUserData
                    .apply { this[uci] = value }
                    .also {
                        savedUserDataJson = Main.get().gson.toJson(it)
                    }
            }
        }

    /**
     * Example: user "u1" on server "host" gives "u1@host".
     */
    override val uniqueUserId: String
        get() = "$userNameUci@$server"

    /**
     * Maps the stored code to a call option. "clt", "gsm" and "clb" select their option, and null
     * or any other text falls back to SIP.
     */
    override val defaultCallOption: CallOptions
        get() = when (defaultCall) {
            "clt" -> CallOptions.CALL_THROUGH
            "gsm" -> CallOptions.GSM
            "clb" -> CallOptions.CALL_BACK
            else -> CallOptions.SIP
        }

    /**
     * Combines the app's own settings with what the phone allows. The phone flags are nullable, so
     * comparing with true treats null as not allowed for SIP and GSM, while callOnlyWithGsm being
     * null does not block call back. Call through checks only that a number is set and ignores the
     * phone.
     */
    override fun isCallWithOptionPossible(phone: ConvertedPhone, option: CallOptions): Boolean {
        return when (option) {
            CallOptions.SIP -> {
                callsEnabled && phone.isCanCallWithSip == true
            }
            CallOptions.GSM -> {
                gsmSupported && gsmEnabled && phone.isCanCallWithGsm == true
            }
            CallOptions.CALL_BACK -> {
                !callBackNumber.isNullOrBlank() && phone.callOnlyWithGsm != true
            }
            CallOptions.CALL_THROUGH -> {
                !callThroughNumber.isNullOrBlank()
            }
        }
    }

    /**
     * containsKey is checked first because a known key can legitimately return null. Only a key
     * missing from stringPreferenceBindings throws.
     */
    override fun getString(key: String): String? {
        if (!stringPreferenceBindings.containsKey(key)) {
            throw IllegalArgumentException("unknown key '$key'")
        }
        return stringPreferenceBindings[key]?.invoke()
    }

    override fun getBoolean(key: String): Boolean {
        // The lambdas return non-null Booleans, so the elvis branch is reached only when the key
        // is not in the map.
        return booleanPreferenceBindings[key]?.invoke() ?: throw IllegalArgumentException("unknown key '$key'")
    }

    override fun getLong(key: String): Long {
        // Only the five keys in longPreferenceBindings are accepted. Other Long settings, such as
        // the last-sync times, throw here.
        return longPreferenceBindings[key]?.invoke() ?: throw IllegalArgumentException("unknown key '$key'")
    }

    /**
     * Date(0) stores 0L, the same value a fresh install reads as the default for each timestamp.
     */
    override fun resetLastSyncTimestamps() {
        lastSyncChat = Date(0)
        lastSyncCalls = Date(0)
        lastSyncFax = Date(0)
        lastSyncVoice = Date(0)
        initialSync = false
        lastSyncMissingCall = Date(0)
    }

    /**
     * Each lambda reads the property at the moment of the call, so getString returns the current
     * stored value, not a snapshot. String settings not listed here, such as _kUsername_ or
     * _kFirebaseToken_, are rejected by getString.
     */
    private val stringPreferenceBindings: Map<String, () -> String?> = mapOf(
            "_kUsernameUci_" to { userNameUci },
            "_kPasswordUci_" to { passwordUci },
            "_kServer_" to { server },
            "_kPort_" to { port },
            "_kWebPort_" to { webPort },
            "_kUsernameUciSaveState_" to { userNameUciSaveState },
            "_kPasswordUciSaveState_" to { passwordUciSaveState },
            "_kServerSaveState_" to { serverSaveState },
            "_kPortSaveState_" to { portSaveState },
            "_kWebPortSaveState_" to { webPortSaveState },
            "_kCallthroughNumber_" to { callThroughNumber },
            "_kCallbackNumber_" to { callBackNumber },
            "_kDefaultCall_" to { defaultCall },
            "_kChatStatus_" to { chatStatus },
            "_kCustomStatusList_" to { customStatusList },
            "_kUsernameSip_" to { usernameSip },
            "_kDeviceUdid_" to { deviceUdid },
            "_kAuthToken_" to { authToken },
            "_kBaseUrl_" to { baseUrl },
            "_kServerTimeZoneId_" to { serverTimeZoneId },
            "_kCountryCode_" to { countryCode },
            "_kAreaCode_" to { areaCode },
            "_kExternalPrefix_" to { externalPrefix },
            "_kLastVersionShownWhatsNew_" to {lastVersionShownWhatsNew},
            "_kSavedUserDataJson_" to {savedUserDataJson}
    )

    /**
     * _kChatEnabled_ reads through the chatEnabled wrapper, which returns the same stored value.
     */
    private val booleanPreferenceBindings: Map<String, () -> Boolean> = mapOf(
            "_kIsLogged_" to { isLogged },
            "_kIsSsl_" to { isSsl },
            "_kChatEnabled_" to { chatEnabled },
            "_kCallsEnabled_" to { callsEnabled },
            "_kGsmSupported_" to { gsmSupported },
            "_kGsmEnabled_" to { gsmEnabled },
            "_kLogoutInProgress_" to { logoutInProgress },
            "_kQuitClicked_" to { quitClicked },
            "_kNoLicenseShown_" to { noLicenseShown },
            "_kIsLoggingEnabled_" to { isLoggingEnabled },
            "_kHasSsl_" to { serverHasSsl },
            "_kIsNotFirstStart_" to { isNotFirstStart },
            "_kServerHsActiveDirectoryAuth_" to { serverHasActiveDirectoryAuth },
            "_kAskedForContactsPermission_" to { askedForContactsPermission },
            "_kLastAskedForContactsPermission_" to { userTwiceDeclineContactsPermission },
            "_kServerSupportsConferences_" to { serverSupportsConferences },
            "_kDndSettingsIssued_" to { dndSettingsIssued },
            "_kIsUciPermGranted_" to { isUciPermGranted },
            "_kNeedToStopListenerService_" to { needToStopListenerService },
            "_kHeadsetPluggedIn_" to { headsetPluggedIn },
            "_kIsAppOnResume_" to { isAppOnResume },
            "_kNeedToRefreshAudioDevices_" to { needToRefreshAudioDevices },
            "_kSavedCallsEnabled_" to { savedCallsEnabled }
    )

    /**
     * Only these five Long settings can be read by key. The sync times and lastTimeChatSeen are
     * not listed.
     */
    private val longPreferenceBindings: Map<String, () -> Long> = mapOf(
            "_kLastUciPermUpdated_" to { lastTimeUpdatedUciPerm },
            "_kLastTimeCallsSeen_" to { lastTimeCallSeen },
            "_kLastTimeVoiceSeen_" to { lastTimeVoiceSeen },
            "_kLastTimeFaxesSeen_" to { lastTimeFaxSeen },
            "_kLastTimeAvatarClear_" to { lastTimestampAvatarClear }
    )

    companion object {
        // Int.MIN_VALUE is the stored default that the userId getter reports as null.
        const val USER_ID_NOT_INITIALIZED_VALUE = Int.MIN_VALUE
    }
}

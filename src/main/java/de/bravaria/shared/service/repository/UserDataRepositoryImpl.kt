/*
 * Keeps the signed-in user's session, server connection data, call options, sync timestamps and
 * screen flags in the encrypted SharedPreferences obtained from SharedPreferencesManager, and
 * exposes each one as a property of UserDataRepository. Every public property reads and writes
 * through a private delegate field bound to one preference key; a few convert on the way, such as
 * Date values held as epoch milliseconds and a nullable user id held with an Int.MIN_VALUE
 * sentinel. Three key-to-getter maps let callers read selected values by their preference key
 * string, and two ObservableBoolean fields mirror the chat and instant-messaging flags for data
 * binding. Per-user call options are kept across logout in one JSON map keyed by UCI user name,
 * which logout writes before it clears the session fields. Dependencies come from Koin, and the
 * preferences instance is fetched once, while the object is being constructed.
 */
package de.bravaria.shared.service.repository

import android.content.SharedPreferences
import androidx.databinding.ObservableBoolean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnotia.logging.LoggerFactory
import de.bravaria.integration.uci.v30.client.utils.EncryptionUtils
import de.bravaria.shared.service.repository.phoneconverter.ConvertedPhone
import de.bravaria.shared.utils.CallOptions
import de.bravaria.shared.utils.StringListDelegate
import de.bravaria.shared.utils.bindSharedPreference
import de.bravaria.shared.utils.managers.SharedPreferencesManager
import java.util.Date
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Single store for user and server state; all reads and writes go to one preferences instance, so
 * every instance of this class sees the same stored values.
 */
class UserDataRepositoryImpl : UserDataRepository, KoinComponent {
    /**
     * Injected lazily through Koin; it is first resolved by the preferences initializer below,
     * during construction.
     */
    private val sharedPreferencesManager: SharedPreferencesManager by inject()

    /**
     * Used only to turn the saved-user-data map into JSON and back.
     */
    private val gson: Gson by inject()

    companion object {
        // Sentinel held in the user id key in place of null; because of it, a real user id equal
        // to Int.MIN_VALUE would read back as null.
        const val USER_ID_NOT_INITIALIZED_VALUE = Int.MIN_VALUE
    }

    /**
     * Reading sharedPreferencesManager here resolves the Koin injection during construction, so a
     * SharedPreferencesManager must be registered before this class is created. This field must
     * stay above every delegate below: Kotlin initializes properties in declaration order, and
     * each delegate is handed this instance.
     */
    private val preferences: SharedPreferences = sharedPreferencesManager.getEncryptedSharedPreferences()
    /**
     * Maps a preference key to a lambda that calls the matching public getter. Each lookup
     * therefore reads the current stored value rather than a snapshot. The lambdas refer to
     * properties declared further down, so they work only once construction has finished. Keys
     * missing from this map, such as the user id or firebase token keys, make getString throw even
     * though they are stored.
     */
    private val stringPreferenceBindings = mapOf<String, () -> String?>(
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
        "_kLastVersionShownWhatsNew_" to { lastVersionShownWhatsNew },
        "_kSavedUserDataJson_" to { savedUserDataJson }
    )
    /**
     * Same scheme as the string map, for the boolean flags read by getBoolean. The key
     * "_kLastAskedForContactsPermission_" resolves to userTwiceDeclineContactsPermission, matching
     * the delegate that stores that property.
     */
    private val booleanPreferenceBindings = mapOf<String, () -> Boolean>(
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
        "_kNeedToRefreshAudioDevices_" to { needToRefreshAudioDevices }
    )
    /**
     * Long values reachable through getLong. Several keys differ from their property names: for
     * example "_kLastUciPermUpdated_" resolves to lastTimeUpdatedUciPerm.
     */
    private val longPreferenceBindings = mapOf<String, () -> Long>(
        "_kLastUciPermUpdated_" to { lastTimeUpdatedUciPerm },
        "_kLastTimeCallsSeen_" to { lastTimeCallSeen },
        "_kLastTimeVoiceSeen_" to { lastTimeVoiceSeen },
        "_kLastTimeFaxesSeen_" to { lastTimeFaxSeen },
        "_kLastTimeAvatarClear_" to { lastTimestampAvatarClear }
    )

    /**
     * Each field from here on is bound through bindSharedPreference, or StringListDelegate for
     * lists, to the encrypted preferences under the quoted key, with the last argument as its
     * starting value. The public properties below read and write only through these fields.
     */
    private var isLoggedPreference: Boolean by bindSharedPreference(preferences, "_kIsLogged_", false)
    private var usernameUciPreference: String? by bindSharedPreference(preferences, "_kUsernameUci_", null)
    private var isNeedShowLoginMessagePreference: Boolean by bindSharedPreference(preferences, "_kisNeedShowLoginMessage_", false)
    private var passwordUciPreference: String? by bindSharedPreference(preferences, "_kPasswordUci_", null)
    private var serverPreference: String? by bindSharedPreference(preferences, "_kServer_", null)
    private var portPreference: String? by bindSharedPreference(preferences, "_kPort_", null)
    private var webPortPreference: String? by bindSharedPreference(preferences, "_kWebPort_", null)
    private var isSslPreference: Boolean by bindSharedPreference(preferences, "_kIsSsl_", false)
    private var usernameUciSaveStatePreference: String? by bindSharedPreference(preferences, "_kUsernameUciSaveState_", null)
    private var serverSaveStatePreference: String? by bindSharedPreference(preferences, "_kServerSaveState_", null)
    private var portSaveStatePreference: String? by bindSharedPreference(preferences, "_kPortSaveState_", null)
    private var webPortSaveStatePreference: String? by bindSharedPreference(preferences, "_kWebPortSaveState_", null)
    private var callThroughNumberPreference: String? by bindSharedPreference(preferences, "_kCallthroughNumber_", null)
    private var callBackNumberPreference: String? by bindSharedPreference(preferences, "_kCallbackNumber_", null)
    private var defaultCallPreference: String? by bindSharedPreference(preferences, "_kDefaultCall_", null)
    private var chatStatusPreference: String? by bindSharedPreference(preferences, "_kChatStatus_", null)
    /**
     * Starts as true, unlike most flags here; logout also sets chat back to true rather than
     * false.
     */
    private var chatEnabledPreference: Boolean by bindSharedPreference(preferences, "_kChatEnabled_", true)
    private var usernamePreference: String? by bindSharedPreference(preferences, "_kUsername_", null)
    private var callsEnabledPreference: Boolean by bindSharedPreference(preferences, "_kCallsEnabled_", true)
    private var lastSyncCallsPreference: Long by bindSharedPreference(preferences, "_kLastSyncCalls_", 0L)
    private var lastSyncChatPreference: Long by bindSharedPreference(preferences, "_kLastSyncChat_", 0L)
    private var lastSyncFaxPreference: Long by bindSharedPreference(preferences, "_kLastSyncFax_", 0L)
    private var lastSyncVoicemailPreference: Long by bindSharedPreference(preferences, "_kLastSyncVoicemail_", 0L)
    private var initialSyncPreference: Boolean by bindSharedPreference(preferences, "_kInitialSync_", false)
    private var gsmSupportedPreference: Boolean by bindSharedPreference(preferences, "_kGsmSupported_", false)
    private var gsmEnabledPreference: Boolean by bindSharedPreference(preferences, "_kGsmEnabled_", false)
    private var customStatusListPreference: String? by bindSharedPreference(preferences, "_kCustomStatusList_", null)
    private var usernameSipPreference: String? by bindSharedPreference(preferences, "_kUsernameSip_", null)
    private var deviceUdidPreference: String? by bindSharedPreference(preferences, "_kDeviceUdid_", null)
    private var logoutInProgressPreference: Boolean by bindSharedPreference(preferences, "_kLogoutInProgress_", false)
    private var quitClickedPreference: Boolean by bindSharedPreference(preferences, "_kQuitClicked_", false)
    private var noLicenseShownPreference: Boolean by bindSharedPreference(preferences, "_kNoLicenseShown_", false)
    private var isLoggingEnabledPreference: Boolean by bindSharedPreference(preferences, "_kIsLoggingEnabled_", false)
    private var serverHasSslPreference: Boolean by bindSharedPreference(preferences, "_kHasSsl_", false)
    private var isNotFirstStartPreference: Boolean by bindSharedPreference(preferences, "_kIsNotFirstStart_", false)
    private var serverHasActiveDirectoryAuthPreference: Boolean by bindSharedPreference(preferences, "_kServerHsActiveDirectoryAuth_", false)
    private var askedForContactsPermissionPreference: Boolean by bindSharedPreference(preferences, "_kAskedForContactsPermission_", false)
    private var userTwiceDeclineContactsPermissionPreference: Boolean by bindSharedPreference(preferences, "_kLastAskedForContactsPermission_", false)
    private var serverSupportsConferencesPreference: Boolean by bindSharedPreference(preferences, "_kServerSupportsConferences_", false)
    private var serverHasCallListExpansionsPreference: Boolean by bindSharedPreference(preferences, "_kServerSupportsCallListExpansions", false)
    private var authTokenPreference: String? by bindSharedPreference(preferences, "_kAuthToken_", null)
    /**
     * Starts at the sentinel, so the userId getter yields null until a real id has been written.
     */
    private var userIdPreference: Int by bindSharedPreference(preferences, "_kUserId_", USER_ID_NOT_INITIALIZED_VALUE)
    private var baseUrlPreference: String? by bindSharedPreference(preferences, "_kBaseUrl_", null)
    private var dndSettingsIssuedPreference: Boolean by bindSharedPreference(preferences, "_kDndSettingsIssued_", false)
    private var serverVersionPreference: String? by bindSharedPreference(preferences, "_kServerVersion_", null)
    private var firebaseTokenPreference: String? by bindSharedPreference(preferences, "_kFirebaseToken_", null)
    /**
     * Non-null list, unlike the service number, filter and permission lists, which are declared
     * nullable; logout resets this one to an empty list instead of null.
     */
    private var ownNumbersPreference: List<String> by StringListDelegate(preferences, "_kOwnNumber_")
    private var hasUccPremiumLicencePreference: Boolean by bindSharedPreference(preferences, "_kHasUccPremiumLicence_", false)
    private var isInstantMessagingAllowedPreference: Boolean by bindSharedPreference(preferences, "_kIsInstantMessagingAllowed_", false)
    private var profileImageHashPreference: String? by bindSharedPreference(preferences, "_kProfileImageHash_", null)
    /**
     * -1 is the starting value, so it differs from any database version that has been recorded.
     */
    private var lastDatabaseVersionPreference: Int by bindSharedPreference(preferences, "_kLastDatabaseVersion_", -1)
    private var lastTimeUciPermUpdatedPreference: Long by bindSharedPreference(preferences, "_kLastUciPermUpdated_", 0L)
    private var isUciPermGrantedPreference: Boolean by bindSharedPreference(preferences, "_kIsUciPermGranted_", false)
    private var hangupUciCallIdPreference: String? by bindSharedPreference(preferences, "_kHangupUciCallId_", null)
    private var serverTimeZoneIdPreference: String? by bindSharedPreference(preferences, "_kServerTimeZoneId_", null)
    private var needToStopListenerServicePreference: Boolean by bindSharedPreference(preferences, "_kNeedToStopListenerService_", false)
    private var lastTimeCallsSeenPreference: Long by bindSharedPreference(preferences, "_kLastTimeCallsSeen_", 0L)
    private var lastTimeChatsSeenPreference: Long by bindSharedPreference(preferences, "_kLastTimeChatsSeen_", 0L)
    private var lastTimeFaxSeenPreference: Long by bindSharedPreference(preferences, "_kLastTimeFaxesSeen_", 0L)
    private var lastTimeVoiceSeenPreference: Long by bindSharedPreference(preferences, "_kLastTimeVoiceSeen_", 0L)
    private var lastTimestampAvatarClearPreference: Long by bindSharedPreference(preferences, "_kLastTimeAvatarClear_", 0L)
    private var countryCodePreference: String? by bindSharedPreference(preferences, "_kCountryCode_", null)
    private var areaCodePreference: String? by bindSharedPreference(preferences, "_kAreaCode_", null)
    private var externalPrefixPreference: String? by bindSharedPreference(preferences, "_kExternalPrefix_", null)
    private var serviceNumbersPreference: List<String>? by StringListDelegate(preferences, "_kServiceNumbers_")
    private var headsetPluggedInPreference: Boolean by bindSharedPreference(preferences, "_kHeadsetPluggedIn_", false)
    private var isAppOnResumePreference: Boolean by bindSharedPreference(preferences, "_kIsAppOnResume_", true)
    private var filterSelectedPreference: List<String>? by StringListDelegate(preferences, "_kFilterSelected_")
    private var needToRefreshAudioDevicesPreference: Boolean by bindSharedPreference(preferences, "_kNeedToRefreshAudioDevices_", false)
    private var lastTimeMissingCallUpdatedPreference: Long by bindSharedPreference(preferences, "_kLastSyncMissingCall_", 0L)
    private var initialSyncWithServerTimePreference: Boolean by bindSharedPreference(preferences, "_kInitialSyncWithServerTime_", false)
    private var userRingtonePreference: String? by bindSharedPreference(preferences, "_kUserRingtone_", null)
    private var userRingtoneNamePreference: String? by bindSharedPreference(preferences, "_kUserRingtoneName_", null)
    private var saveLoginCredentialPreference: Boolean by bindSharedPreference(preferences, "_kSaveLoginCredential_", false)
    private var passwordUciSaveStatePreference: String? by bindSharedPreference(preferences, "_kPasswordUciSaveState_", null)
    private var batteryOptimizationDoNotShowAgainPreference: Boolean by bindSharedPreference(preferences, "_kBatteryOptimizationDoNotShowAgain_", false)
    private var permissionNotificationsDoNotShowAgainPreference: Boolean by bindSharedPreference(preferences, "_kPermissionNotificationsDoNotShowAgain_", false)
    /**
     * The three first-sync flags start as true; clearFirstSyncValues restores exactly this
     * starting state.
     */
    private var isFirstSyncCallsPreference: Boolean by bindSharedPreference(preferences, "_kIsFirstSyncCalls_", true)
    private var isFirstSyncFaxesPreference: Boolean by bindSharedPreference(preferences, "_kIsFirstSyncFaxes_", true)
    private var isFirstSyncVoicemailsPreference: Boolean by bindSharedPreference(preferences, "_kIsFirstSyncVoicemails_", true)
    private var lastTimeLogOutPreference: Long by bindSharedPreference(preferences, "_kLasTimeLogOut_", 0L)
    private var lastVersionShownWhatsNewPreference: String? by bindSharedPreference(preferences, "_kLastVersionShownWhatsNew_", null)
    private var savedUserDataJsonPreference: String? by bindSharedPreference(preferences, "_kSavedUserDataJson_", null)
    private var permissionsPreference: List<String>? by StringListDelegate(preferences, "_kUciPermissions_")

    /**
     * Seeded once from the stored flag at construction. After that it changes only through the
     * isInstantMessagingAllowed setter, so a direct write to the backing field would not reach
     * observers.
     */
    override val observableIsInstantMessagingAllowed = ObservableBoolean(isInstantMessagingAllowedPreference)
    /**
     * Same arrangement for chatEnabled: the public setter is the only path that updates this
     * observable.
     */
    override val observableChatEnabled = ObservableBoolean(chatEnabledPreference)

    override var hasUccPremiumLicence: Boolean
        get() = hasUccPremiumLicencePreference
        set(value) {
            hasUccPremiumLicencePreference = value
        }

    override var isInstantMessagingAllowed: Boolean
        get() = isInstantMessagingAllowedPreference
        set(value) {
            isInstantMessagingAllowedPreference = value
            // The flag is persisted before observers are notified, so a callback that reads
            // isInstantMessagingAllowed already sees the new value.
            observableIsInstantMessagingAllowed.set(value)
        }

    override var isLogged: Boolean
        get() = isLoggedPreference
        set(value) {
            isLoggedPreference = value
        }
    override var userNameUci: String?
        get() = usernameUciPreference
        set(value) {
            usernameUciPreference = value
        }

    override var passwordUci: String?
        get() = passwordUciPreference
        set(value) {
            passwordUciPreference = value
        }

    override var isNeedShowLoginMessage: Boolean
        get() = isNeedShowLoginMessagePreference
        set(value) {
            isNeedShowLoginMessagePreference = value
        }
    override var server: String?
        get() = serverPreference
        set(value) {
            serverPreference = value
        }

    override var port: String?
        get() = portPreference
        set(value) {
            portPreference = value
        }

    override var webPort: String?
        get() = webPortPreference
        set(value) {
            webPortPreference = value
        }

    override var isSsl: Boolean
        get() = isSslPreference
        set(value) {
            isSslPreference = value
        }

    override var userNameUciSaveState: String?
        get() = usernameUciSaveStatePreference
        set(value) {
            usernameUciSaveStatePreference = value
        }

    override var serverSaveState: String?
        get() = serverSaveStatePreference
        set(value) {
            serverSaveStatePreference = value
        }

    override var portSaveState: String?
        get() = portSaveStatePreference
        set(value) {
            portSaveStatePreference = value
        }

    override var webPortSaveState: String?
        get() = webPortSaveStatePreference
        set(value) {
            webPortSaveStatePreference = value
        }

    override var callThroughNumber: String?
        get() = callThroughNumberPreference
        set(value) {
            callThroughNumberPreference = value
        }

    override var callBackNumber: String?
        get() = callBackNumberPreference
        set(value) {
            callBackNumberPreference = value
        }

    override var defaultCall: String?
        get() = defaultCallPreference
        set(value) {
            defaultCallPreference = value
        }
    /**
     * Stored under its own key, separate from userNameUci; logout leaves this value in place.
     */
    override var username: String?
        get() = usernamePreference
        set(value) {
            usernamePreference = value
        }

    override var callsEnabled: Boolean
        get() = callsEnabledPreference
        set(value) {
            callsEnabledPreference = value
        }
    /**
     * Held as epoch milliseconds. A Date with time 1500 is stored as 1500L and read back as
     * Date(1500); after resetLastSyncTimestamps the getter returns Date(0).
     */
    override var lastSyncChat: Date
        get() = Date(lastSyncChatPreference)
        set(value) {
            lastSyncChatPreference = value.time
        }
    /**
     * Each read builds a new Date, so changing the returned object does not change the stored
     * value; assign a new Date to persist it.
     */
    override var lastSyncCalls: Date
        get() = Date(lastSyncCallsPreference)
        set(value) {
            lastSyncCallsPreference = value.time
        }

    override var lastSyncFax: Date
        get() = Date(lastSyncFaxPreference)
        set(value) {
            lastSyncFaxPreference = value.time
        }

    override var lastSyncVoice: Date
        get() = Date(lastSyncVoicemailPreference)
        set(value) {
            lastSyncVoicemailPreference = value.time
        }

    /**
     * Cleared to false by resetLastSyncTimestamps, together with the sync dates.
     */
    override var initialSync: Boolean
        get() = initialSyncPreference
        set(value) {
            initialSyncPreference = value
        }

    override var chatStatus: String?
        get() = chatStatusPreference
        set(value) {
            chatStatusPreference = value
        }

    override var chatEnabled: Boolean
        get() = chatEnabledPreference
        set(value) {
            chatEnabledPreference = value
            // Persist first, then notify, in the same order as the instant-messaging setter.
            observableChatEnabled.set(value)
        }

    override var gsmSupported: Boolean
        get() = gsmSupportedPreference
        set(value) {
            gsmSupportedPreference = value
        }

    override var gsmEnabled: Boolean
        get() = gsmEnabledPreference
        set(value) {
            gsmEnabledPreference = value
        }

    override var customStatusList: String?
        get() = customStatusListPreference
        set(value) {
            customStatusListPreference = value
        }

    override var usernameSip: String?
        get() = usernameSipPreference
        set(value) {
            usernameSipPreference = value
        }

    override var deviceUdid: String?
        get() = deviceUdidPreference
        set(value) {
            deviceUdidPreference = value
        }

    override var logoutInProgress: Boolean
        get() = logoutInProgressPreference
        set(value) {
            logoutInProgressPreference = value
        }

    override var quitClicked: Boolean
        get() = quitClickedPreference
        set(value) {
            quitClickedPreference = value
        }

    override var noLicenseShown: Boolean
        get() = noLicenseShownPreference
        set(value) {
            noLicenseShownPreference = value
        }

    override var isLoggingEnabled: Boolean
        get() = isLoggingEnabledPreference
        set(value) {
            isLoggingEnabledPreference = value
        }

    override var serverHasSsl: Boolean
        get() = serverHasSslPreference
        set(value) {
            serverHasSslPreference = value
        }

    override var isNotFirstStart: Boolean
        get() = isNotFirstStartPreference
        set(value) {
            isNotFirstStartPreference = value
        }

    override var serverHasActiveDirectoryAuth: Boolean
        get() = serverHasActiveDirectoryAuthPreference
        set(value) {
            serverHasActiveDirectoryAuthPreference = value
        }

    override var askedForContactsPermission: Boolean
        get() = askedForContactsPermissionPreference
        set(value) {
            askedForContactsPermissionPreference = value
        }

    override var userTwiceDeclineContactsPermission: Boolean
        get() = userTwiceDeclineContactsPermissionPreference
        set(value) {
            userTwiceDeclineContactsPermissionPreference = value
        }

    override var serverSupportsConferences: Boolean
        get() = serverSupportsConferencesPreference
        set(value) {
            serverSupportsConferencesPreference = value
        }

    /**
     * The backing key is "_kServerSupportsCallListExpansions", and no getter map exposes this flag
     * by key.
     */
    override var serverHasCallListExpansions: Boolean
        get() = serverHasCallListExpansionsPreference
        set(value) {
            serverHasCallListExpansionsPreference = value
        }

    override var serverVersion: String?
        get() = serverVersionPreference
        set(value) {
            serverVersionPreference = value
        }

    override var authToken: String?
        get() = authTokenPreference
        set(value) {
            authTokenPreference = value
        }

    // USER_ID_NOT_INITIALIZED_VALUE is stored in place of a missing user id
    override var userId: Int?
        get() = userIdPreference.takeIf { it != USER_ID_NOT_INITIALIZED_VALUE }
        set(value) {
            // Null cannot be stored in an Int preference, so the sentinel stands in for it here.
            userIdPreference = value ?: USER_ID_NOT_INITIALIZED_VALUE
        }

    override var baseUrl: String?
        get() = baseUrlPreference
        set(value) {
            baseUrlPreference = value
        }

    override var dndSettingsIssued: Boolean
        get() = dndSettingsIssuedPreference
        set(value) {
            dndSettingsIssuedPreference = value
        }

    override val baseApiPath: String
        get() {
            val url = "$server:$webPort/rest"
            // The scheme depends only on isSsl, not on serverHasSsl.
            return if (isSsl) {
                "https://$url"
            } else {
                "http://$url"
            }
        }

    override var firebaseToken: String?
        get() = firebaseTokenPreference
        set(value) {
            firebaseTokenPreference = value
        }

    /**
     * Reads and writes pass the whole list through StringListDelegate; there is no per-item
     * update.
     */
    override var ownNumbers: List<String>
        get() = ownNumbersPreference
        set(value) {
            ownNumbersPreference = value
        }

    override var profileImageHash: String?
        get() = profileImageHashPreference
        set(value) {
            profileImageHashPreference = value
        }

    override var lastDatabaseVersion: Int
        get() = lastDatabaseVersionPreference
        set(value) {
            lastDatabaseVersionPreference = value
        }

    /**
     * Reset to 0 by logout, together with isUciPermGranted.
     */
    override var lastTimeUpdatedUciPerm: Long
        get() = lastTimeUciPermUpdatedPreference
        set(value) {
            lastTimeUciPermUpdatedPreference = value
        }

    override var isUciPermGranted: Boolean
        get() = isUciPermGrantedPreference
        set(value) {
            isUciPermGrantedPreference = value
        }

    override var hangupUciCallId: String?
        get() = hangupUciCallIdPreference
        set(value) {
            hangupUciCallIdPreference = value
        }

    override var serverTimeZoneId: String?
        get() = serverTimeZoneIdPreference
        set(value) {
            serverTimeZoneIdPreference = value
        }

    override var needToStopListenerService: Boolean
        get() = needToStopListenerServicePreference
        set(value) {
            needToStopListenerServicePreference = value
        }

    override var lastTimeCallSeen: Long
        get() = lastTimeCallsSeenPreference
        set(value) {
            lastTimeCallsSeenPreference = value
        }

    /**
     * Not reachable through getLong, and neither logout nor resetLastSyncTimestamps resets it.
     */
    override var lastTimeChatSeen: Long
        get() = lastTimeChatsSeenPreference
        set(value) {
            lastTimeChatsSeenPreference = value
        }

    override var lastTimeFaxSeen: Long
        get() = lastTimeFaxSeenPreference
        set(value) {
            lastTimeFaxSeenPreference = value
        }

    override var lastTimeVoiceSeen: Long
        get() = lastTimeVoiceSeenPreference
        set(value) {
            lastTimeVoiceSeenPreference = value
        }

    override var lastTimestampAvatarClear: Long
        get() = lastTimestampAvatarClearPreference
        set(value) {
            lastTimestampAvatarClearPreference = value
        }

    override var countryCode: String?
        get() = countryCodePreference
        set(value) {
            countryCodePreference = value
        }

    override var areaCode: String?
        get() = areaCodePreference
        set(value) {
            areaCodePreference = value
        }

    override var externalPrefix: String?
        get() = externalPrefixPreference
        set(value) {
            externalPrefixPreference = value
        }

    override var serviceNumbers: List<String>?
        get() = serviceNumbersPreference
        set(value) {
            serviceNumbersPreference = value
        }

    override var headsetPluggedIn: Boolean
        get() = headsetPluggedInPreference
        set(value) {
            headsetPluggedInPreference = value
        }

    override var isAppOnResume: Boolean
        get() = isAppOnResumePreference
        set(value) {
            isAppOnResumePreference = value
        }

    override var filtersSelected: List<String>?
        get() = filterSelectedPreference
        set(value) {
            filterSelectedPreference = value
        }

    override var needToRefreshAudioDevices: Boolean
        get() = needToRefreshAudioDevicesPreference
        set(value) {
            needToRefreshAudioDevicesPreference = value
        }
    /**
     * Stored as epoch milliseconds like the other sync dates, and reset to Date(0) by
     * resetLastSyncTimestamps.
     */
    override var lastSyncMissingCall: Date
        get() = Date(lastTimeMissingCallUpdatedPreference)
        set(value) {
            lastTimeMissingCallUpdatedPreference = value.time
        }
    override var initialSyncWithServerTime: Boolean
        get() = initialSyncWithServerTimePreference
        set(value) {
            initialSyncWithServerTimePreference = value
        }

    override var userRingtone: String?
        get() = userRingtonePreference
        set(value) {
            userRingtonePreference = value
        }

    override var userRingtoneName: String?
        get() = userRingtoneNamePreference
        set(value) {
            userRingtoneNamePreference = value
        }

    override var saveLoginCredential: Boolean
        get() = saveLoginCredentialPreference
        set(value) {
            saveLoginCredentialPreference = value
        }
    override var passwordUciSaveState: String?
        get() = passwordUciSaveStatePreference
        set(value) {
            passwordUciSaveStatePreference = value
        }
    override var batteryOptimizationDoNotShowAgain: Boolean
        get() = batteryOptimizationDoNotShowAgainPreference
        set(value) {
            batteryOptimizationDoNotShowAgainPreference = value
        }
    override var permissionNotificationsDoNotShowAgain: Boolean
        get() = permissionNotificationsDoNotShowAgainPreference
        set(value) {
            permissionNotificationsDoNotShowAgainPreference = value
        }
    override var isFirstSyncCalls: Boolean
        get() = isFirstSyncCallsPreference
        set(value) {
            isFirstSyncCallsPreference = value
        }
    override var isFirstSyncFaxes: Boolean
        get() = isFirstSyncFaxesPreference
        set(value) {
            isFirstSyncFaxesPreference = value
        }
    override var isFirstSyncVoicemails: Boolean
        get() = isFirstSyncVoicemailsPreference
        set(value) {
            isFirstSyncVoicemailsPreference = value
        }

    /**
     * Same millisecond storage as the sync dates; logout does not write this value.
     */
    override var lastTimeLogOut: Date
        get() = Date(lastTimeLogOutPreference)
        set(value) {
            lastTimeLogOutPreference = value.time
        }

    override var lastVersionShownWhatsNew: String?
        get() = lastVersionShownWhatsNewPreference
        set(value) {
            lastVersionShownWhatsNewPreference = value
        }
    override var savedUserDataJson: String?
        get() = savedUserDataJsonPreference
        set(value) {
            savedUserDataJsonPreference = value
        }
    override var uciPermissions: List<String>?
        get() = permissionsPreference
        set(value) {
            permissionsPreference = value
        }

    override val hashedPassword: String
        get() {
            // Result is encrypt(name + "*" + encrypt(password)), lowercased. For name "u1" and
            // password p, the inner call encrypts p, "u1*" is put in front of that result, and the
            // whole string is encrypted again. Locale.ROOT keeps the lowercasing the same on every
            // device locale.
            return try {
                // A missing name or password throws here so that the catch below handles it the
                // same way as an encryption failure.
                val uciName = userNameUci ?: throw IllegalStateException()
                val password = passwordUci ?: throw IllegalStateException()
                EncryptionUtils.encryptFromString(
                    uciName + "*" + EncryptionUtils.encryptFromString(
                        password
                    )
                ).lowercase(
                    Locale.ROOT
                )
            } catch (e: Exception) {
                // Any failure is logged and turned into an empty string, so callers get "" rather
                // than an exception and must treat "" as "no hash available".
                LoggerFactory.defaultLogger.getLoggerKt(javaClass).error(e) { "Could not create hashed password" }
                ""
            }
        }
    /**
     * Looks up the entry of the current UCI user. With no user name, or with no entry for that
     * name, the result is null.
     */
    override var savedUserData: SavedUserData?
        get() = getMapOfSavedUserData()[userNameUci]
        set(value) {
            // Setting a value does nothing when no UCI user name is stored or when the value is
            // null; assigning null does not remove an existing entry.
            userNameUci?.let { uci ->
                value?.let {
                    // Read-modify-write over every user's data: the whole map is parsed, one entry
                    // is replaced and the whole map is written back. For example, {"a": X} becomes
                    // {"a": X, "b": Y} when user "b" saves Y, and user "a" keeps X.
                    val mapOfSavedUserData = getMapOfSavedUserData()
                    mapOfSavedUserData[uci] = it
                    savedUserDataJson = gson.toJson(mapOfSavedUserData)
                }
            }

        }

    // Saved data of all users, keyed by UCI user name; empty when missing or unparsable
    private fun getMapOfSavedUserData(): HashMap<String, SavedUserData> {
        // Each call parses a new map, so changes to the returned map are lost unless they are
        // written back to savedUserDataJson.
        savedUserDataJson?.let { savedUserDataAsJsonString ->
            val mapOfSavedUserData: HashMap<String, SavedUserData>? = try {
                // TypeToken keeps the generic key and value types that a plain class literal would
                // lose at runtime.
                gson.fromJson(
                    savedUserDataAsJsonString,
                    object : TypeToken<HashMap<String, SavedUserData>>() {}.type
                )
            } catch (e: Exception) {
                // Unparsable JSON is treated like missing data. The next savedUserData write
                // therefore replaces the stored JSON with a map that holds only the new entry.
                null
            }
            mapOfSavedUserData?.let { return it }
        }
        return HashMap()
    }

    override fun logout() {
        // Must run before userNameUci is cleared below, because the setter keys the entry by the
        // current user name and skips the save when that name is null. Missing call options are
        // saved as empty strings.
        this.savedUserData = SavedUserData(
            defaultCall = this.defaultCall ?: "",
            callBackNumber = this.callBackNumber ?: "",
            callThroughNumber = this.callThroughNumber ?: ""
        )
        // Puts the sync dates back to Date(0) and initialSync back to false, so the next session
        // syncs from the start.
        resetLastSyncTimestamps()
        isLogged = false

        // Goes through the public setter, so observableChatEnabled is updated as well.
        chatEnabled = true
        chatStatus = null

        // Clears the live credentials and server address. The *SaveState copies, isSsl and
        // username are left untouched by logout.
        passwordUci = null
        port = null
        server = null
        userNameUci = null
        webPort = null

        authToken = null
        // Stored as the sentinel, so userId reads null from now on.
        userId = null

        quitClicked = false

        ownNumbers = emptyList()
        hasUccPremiumLicence = false
        // Public setter, so observableIsInstantMessagingAllowed is set to false as well.
        isInstantMessagingAllowed = false
        // Writes the backing field directly; the public profileImageHash setter would store the
        // same value.
        profileImageHashPreference = null
        // Cleared only after savedUserData has captured it. callBackNumber and callThroughNumber
        // stay in their own keys; clearCallOptionsPreferences clears all three.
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
        uciPermissions = null
        // Runs last, so the next login treats calls, faxes and voicemails as first syncs again.
        clearFirstSyncValues()
    }

    /**
     * Sets the three flags back to true, the same value their bindings start from.
     */
    override fun clearFirstSyncValues() {
        isFirstSyncCalls = true
        isFirstSyncFaxes = true
        isFirstSyncVoicemails = true
    }

    /**
     * Afterwards defaultCallOption falls back to SIP, and CALL_BACK and CALL_THROUGH are reported
     * as not possible.
     */
    override fun clearCallOptionsPreferences() {
        callBackNumber = null
        callThroughNumber = null
        defaultCall = null
    }

    override fun getString(key: String): String? {
        // Unknown keys throw IllegalArgumentException rather than returning null, so a null result
        // always means the stored value itself is null.
        if (key !in stringPreferenceBindings) {
            throw IllegalArgumentException("unknown key '$key'")
        }
        // After the membership check the lambda is always present; calling it goes through the
        // public getter.
        return stringPreferenceBindings[key]?.invoke()
    }

    override fun getBoolean(key: String): Boolean {
        if (key !in booleanPreferenceBindings) {
            throw IllegalArgumentException("unknown key '$key'")
        }
        // getValue cannot fail here because the key was checked just above.
        return booleanPreferenceBindings.getValue(key).invoke()
    }

    override fun getLong(key: String): Long {
        if (key !in longPreferenceBindings) {
            throw IllegalArgumentException("unknown key '$key'")
        }
        // Same check-then-invoke pattern as getBoolean; the values are returned unconverted as
        // epoch milliseconds or counters.
        return longPreferenceBindings.getValue(key).invoke()
    }

    override fun resetLastSyncTimestamps() {
        // Date(0) stores 0L, the same starting value the bindings use. The last-seen timestamps
        // are not touched here.
        lastSyncChat = Date(0)
        lastSyncCalls = Date(0)
        lastSyncFax = Date(0)
        lastSyncVoice = Date(0)
        initialSync = false
        lastSyncMissingCall = Date(0)
    }

    /**
     * User name and server joined with "@"; for example "u1" on server "host" gives "u1@host".
     */
    override val uniqueUserId: String
        get() = "$userNameUci@$server"

    // Any unknown or missing stored value falls back to SIP
    override val defaultCallOption: CallOptions
        get() = when (defaultCall) {
            "clb" -> CallOptions.CALL_BACK
            "clt" -> CallOptions.CALL_THROUGH
            "gsm" -> CallOptions.GSM
            else -> CallOptions.SIP
        }

    /**
     * Combines the user's settings with what the phone entry allows. The when has no else branch,
     * so adding a CallOptions value fails to compile until a branch is added here.
     */
    override fun isCallWithOptionPossible(phone: ConvertedPhone, option: CallOptions): Boolean {
        return when (option) {
            // "== true" treats a null capability as false, so SIP needs calls enabled and an
            // explicit yes from the phone.
            CallOptions.SIP -> callsEnabled && phone.isCanCallWithSip == true
            // All three must hold. For example, with gsmSupported true but gsmEnabled false, GSM
            // is not possible whatever the phone reports.
            CallOptions.GSM -> gsmSupported && gsmEnabled && phone.isCanCallWithGsm == true
            // "!= true" treats a null callOnlyWithGsm as allowed; only an explicit true blocks
            // call back. A blank or null callBackNumber blocks it too.
            CallOptions.CALL_BACK -> !callBackNumber.isNullOrBlank() && phone.callOnlyWithGsm != true
            // Depends only on a non-blank call-through number; the phone entry is not checked.
            CallOptions.CALL_THROUGH -> !callThroughNumber.isNullOrBlank()
        }
    }
}

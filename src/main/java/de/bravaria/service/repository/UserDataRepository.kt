/*
 * Declares the string keys for user, login, sync and settings values, and the UserDataRepository
 * contract that exposes those values as typed properties and operations. Every key is a distinct
 * string in the "_k…_" form, so no two constants address the same entry. The interface has three
 * generic getters that take any key, many properties typed per setting, a few grouped clear and
 * reset operations, and two ObservableBoolean views for data binding. Points in time are typed as
 * Date for sync stamps and log-out time, but as Long for the seen stamps, the permission update
 * time and the avatar clear time.
 */
package de.bravaria.service.repository

import androidx.databinding.ObservableBoolean

import de.bravaria.service.repository.phoneconverter.ConvertedPhone
import de.bravaria.utils.CallOptions

import java.util.Date

/**
 * Code refers to these keys through the constant names, but any stored entry is found by the
 * string value. Renaming a constant is therefore harmless, while editing its string stops earlier
 * entries from being found under it.
 */
const val SHARED_PREF_KEY_SAVED_USER_DATA_JSON = "_kSavedUserDataJson_"

// region Login
const val SHARED_PREF_KEY_IS_LOGGED = "_kIsLogged_"
const val SHARED_PREF_KEY_AUTH_TOKEN = "_kAuthToken_"
const val SHARED_PREF_KEY_SERVER = "_kServer_"
const val SHARED_PREF_KEY_USERNAME = "_kUsername_"
const val SHARED_PREF_KEY_IS_NEED_SHOW_LOGIN_MESSAGE = "_kisNeedShowLoginMessage_"
const val SHARED_PREF_KEY_USER_ID = "_kUserId_"
const val SHARED_PREF_KEY_BASE_URL = "_kBaseUrl_"
/**
 * This key is distinct from "_kHasSsl_", which is the value of SHARED_PREF_KEY_SERVER_HAS_SSL, so
 * the client's SSL choice and the server's SSL capability are two separate entries.
 */
const val SHARED_PREF_KEY_IS_SSL = "_kIsSsl_"
const val SHARED_PREF_KEY_PORT = "_kPort_"
const val SHARED_PREF_KEY_WEB_PORT = "_kWebPort_"
const val SHARED_PREF_KEY_USERNAME_SIP = "_kUsernameSip_"
const val SHARED_PREF_KEY_SERVICE_NUMBERS = "_kServiceNumbers_"
const val SHARED_PREF_KEY_CALLTHROUGH_NUMBER = "_kCallthroughNumber_"
const val SHARED_PREF_KEY_CALLBACK_NUMBER = "_kCallbackNumber_"
const val SHARED_PREF_KEY_EXTERNAL_PREFIX = "_kExternalPrefix_"
const val SHARED_PREF_KEY_OWN_NUMBER = "_kOwnNumber_"
const val SHARED_PREF_KEY_COUNTRY_CODE = "_kCountryCode_"
const val SHARED_PREF_KEY_AREA_CODE = "_kAreaCode_"
const val SHARED_PREF_KEY_CALLS_ENABLED = "_kCallsEnabled_"
const val SHARED_PREF_KEY_GSM_ENABLED = "_kGsmEnabled_"
const val SHARED_PREF_KEY_GSM_SUPPORTED = "_kGsmSupported_"
const val SHARED_PREF_KEY_SERVER_HAS_SSL = "_kHasSsl_"
const val SHARED_PREF_KEY_USER_RINGTONE = "_kUserRingtone_"
const val SHARED_PREF_KEY_USER_RINGTONE_NAME = "_kUserRingtoneName_"
const val SHARED_PREF_KEY_DND_SETTINGS_ISSUED = "_kDndSettingsIssued_"
const val SHARED_PREF_KEY_ASKED_FOR_CONTACTS_PERMISSION = "_kAskedForContactsPermission_"
const val SHARED_PREF_KEY_DEVICE_UDID = "_kDeviceUdid_"
const val SHARED_PREF_KEY_LOGOUT_IN_PROGRESS = "_kLogoutInProgress_"
// endregion

const val SHARED_PREF_KEY_FIREBASE_TOKEN = "_kFirebaseToken_"
const val SHARED_PREF_KEY_CUSTOM_STATUS_LIST = "_kCustomStatusList_"
const val SHARED_PREF_KEY_INITIAL_SYNC = "_kInitialSync_"
const val SHARED_PREF_KEY_QUIT_CLICKED = "_kQuitClicked_"
const val SHARED_PREF_KEY_INITIAL_SYNC_WITH_SERVER_TIME = "_kInitialSyncWithServerTime_"
const val SHARED_PREF_KEY_SAVED_CALLS_ENABLED = "_kSavedCallsEnabled_"
const val SHARED_PREF_KEY_NO_LICENSE_SHOWN = "_kNoLicenseShown_"
const val SHARED_PREF_KEY_IS_INSTANT_MESSAGING_ALLOWED = "_kIsInstantMessagingAllowed_"
const val SHARED_PREF_KEY_CHAT_STATUS = "_kChatStatus_"
const val SHARED_PREF_KEY_IS_LOGGING_ENABLED = "_kIsLoggingEnabled_"
const val SHARED_PREF_KEY_IS_UCI_PERM_GRANTED = "_kIsUciPermGranted_"
const val SHARED_PREF_KEY_NEED_TO_REFRESH_AUDIO_DEVICES = "_kNeedToRefreshAudioDevices_"
const val SHARED_PREF_KEY_NEED_TO_STOP_LISTENER_SERVICE = "_kNeedToStopListenerService_"

// region SavedUserData Const
const val SHARED_PREF_KEY_SERVER_VERSION = "_kServerVersion_"
const val SHARED_PREF_KEY_PROFILE_IMAGE_HASH = "_kProfileImageHash_"
const val SHARED_PREF_KEY_DEFAULT_CALL = "_kDefaultCall_"
const val SHARED_PREF_KEY_DEFAULT_CALL_NAME = "_kDefaultCallName_"
const val SHARED_PREF_KEY_HANGUP_UCI_CALL_ID = "_kHangupUciCallId_"
const val SHARED_PREF_KEY_FILTER_SELECTED = "_kFilterSelected_"
const val SHARED_PREF_KEY_CHAT_ENABLED = "_kChatEnabled_"
const val SHARED_PREF_KEY_HEADSET_PLUGGED_IN = "_kHeadsetPluggedIn_"
const val SHARED_PREF_KEY_SAVE_LOGIN_CREDENTIAL = "_kSaveLoginCredential_"
const val SHARED_PREF_KEY_USERNAME_UCI = "_kUsernameUci_"
const val SHARED_PREF_KEY_PASSWORD_UCI = "_kPasswordUci_"
const val SHARED_PREF_KEY_SERVER_TIME_ZONE_ID = "_kServerTimeZoneId_"
const val SHARED_PREF_KEY_HAS_UCC_PREMIUM_LICENCE = "_kHasUccPremiumLicence_"
const val SHARED_PREF_KEY_SERVER_HAS_ACTIVE_DIRECTORY_AUTH = "_kServerHsActiveDirectoryAuth_"
const val SHARED_PREF_KEY_SERVER_SUPPORTS_CONFERENCES = "_kServerSupportsConferences_"
// endregion

const val SHARED_PREF_KEY_LAST_UCI_PERM_UPDATED = "_kLastUciPermUpdated_"

// region LastSyncTimestamps
const val SHARED_PREF_KEY_LAST_SYNC_MISSING_CALL = "_kLastSyncMissingCall_"
const val SHARED_PREF_KEY_LAST_SYNC_VOICEMAIL = "_kLastSyncVoicemail_"
const val SHARED_PREF_KEY_LAST_SYNC_FAX = "_kLastSyncFax_"
const val SHARED_PREF_KEY_LAST_SYNC_CALLS = "_kLastSyncCalls_"
const val SHARED_PREF_KEY_LAST_SYNC_CHAT = "_kLastSyncChat_"
// endregion

// region Settings saving state
const val SHARED_PREF_KEY_SERVER_SAVE_STATE = "_kServerSaveState_"
/**
 * Each save-state key differs from its live key, for example "_kPortSaveState_" and "_kPort_", so
 * the two values can diverge until something copies one over the other.
 */
const val SHARED_PREF_KEY_PORT_SAVE_STATE = "_kPortSaveState_"
const val SHARED_PREF_KEY_WEB_PORT_SAVE_STATE = "_kWebPortSaveState_"
const val SHARED_PREF_KEY_USERNAME_UCI_SAVE_STATE = "_kUsernameUciSaveState_"
const val SHARED_PREF_KEY_PASSWORD_UCI_SAVE_STATE = "_kPasswordUciSaveState_"
// endregion

const val SHARED_PREF_KEY_USER_TWICE_DECLINE_CONTACTS_PERMISSION = "_kLastAskedForContactsPermission_"

/**
 * Keeps a lifecycle flag beside the stored settings, so a reader sees whatever value was last
 * written, not the live state of the app.
 */
const val SHARED_PREF_KEY_IS_APP_ON_RESUME = "_kIsAppOnResume_"
const val SHARED_PREF_KEY_IS_NOT_FIRST_START = "_kIsNotFirstStart_"

// region BatteryOptimization
const val SHARED_PREF_KEY_BATTERY_OPTIMIZATION_DO_NOT_SHOW_AGAIN =
    "_kBatteryOptimizationDoNotShowAgain_"
// endregion

// region logout
const val SHARED_PREF_LAST_TIME_LOG_OUT = "_kLasTimeLogOut_"
// endregion

// region AvatarManager
const val SHARED_PREF_KEY_LAST_TIME_AVATAR_CLEAR = "_kLastTimeAvatarClear_"
// endregion

// region unseen timestamps
const val SHARED_PREF_KEY_LAST_TIME_VOICE_SEEN = "_kLastTimeVoiceSeen_"
const val SHARED_PREF_KEY_LAST_TIME_FAXES_SEEN = "_kLastTimeFaxesSeen_"
const val SHARED_PREF_KEY_LAST_TIME_CALLS_SEEN = "_kLastTimeCallsSeen_"
const val SHARED_PREF_KEY_LAST_TIME_CHATS_SEEN = "_kLastTimeChatsSeen_"
// end region

// region migration
const val SHARED_PREF_KEY_LAST_DATABASE_VERSION = "_kLastDatabaseVersion_"
/**
 * Holds a version string, whereas lastDatabaseVersion is an Int, so the two are compared in
 * different ways.
 */
const val SHARED_PREF_KEY_LAST_VERSION_SHOWN_WHATS_NEW = "_kLastVersionShownWhatsNew_"
const val SHARED_PREF_KEY_IS_FIRST_SYNC_VOICEMAILS = "_kIsFirstSyncVoicemails_"
const val SHARED_PREF_KEY_IS_FIRST_SYNC_FAXES = "_kIsFirstSyncFaxes_"
const val SHARED_PREF_KEY_IS_FIRST_SYNC_CALLS = "_kIsFirstSyncCalls_"
// end region

interface UserDataRepository {
    /**
     * The return types are non-null, so an implementation must return some value or throw for a
     * key that has never been written. Callers pass any key string, usually one of the constants
     * above.
     */
    fun getBoolean(key: String): Boolean
    fun getString(key: String): String
    fun getLong(key: String): Long

    fun logout()
    fun getBaseApiPath(): String

    /**
     * The name of this method equals the text that HashedPasswordGetter returns.
     */
    fun getHashedPassword(): String

    fun getUniqueUserId(): String

    var hasUccPremiumLicence: Boolean
    var needToRefreshAudioDevices: Boolean
    var isUciPermGranted: Boolean
    var lastTimeUpdatedUciPerm: Long
    /**
     * This is a Date, while the other "last time" values further down are Long timestamps.
     */
    var lastTimeLogOut: Date
    var logoutInProgress: Boolean
    var isLogged: Boolean

    /**
     * Only this settings value is nullable besides userId, so callers must handle the case where
     * no saved data exists. The savedUserDataJson property that follows is a non-null String.
     */
    var savedUserData: SavedUserData?
    var savedUserDataJson: String
    // region SavedUserDataRef Config
    var username: String
    var isInstantMessagingAllowed: Boolean
    var serverVersion: String
    var profileImageHash: String
    var deviceUdid: String
    var defaultCall: String
    var defaultCallName: String
    var hangupUciCallId: String
    var filtersSelected: List<String>
    var chatEnabled: Boolean
    /**
     * Nullable, unlike the String and Boolean settings around it, so absence can be told apart
     * from any real id.
     */
    var userId: Int?
    var chatStatus: String
    var headsetPluggedIn: Boolean
    var saveLoginCredential: Boolean
    var userNameUci: String
    var passwordUci: String
    var server: String
    var baseUrl: String
    var isSsl: Boolean
    var port: String
    var webPort: String
    var usernameSip: String
    var serviceNumbers: List<String>
    var ownNumbers: List<String>
    var userRingtone: String
    var userRingtoneName: String
    var countryCode: String
    var areaCode: String
    var externalPrefix: String
    var callThroughNumber: String
    var callBackNumber: String
    var authToken: String
    var serverTimeZoneId: String
    var gsmSupported: Boolean
    var serverHasSsl: Boolean
    var callsEnabled: Boolean
    var gsmEnabled: Boolean
    var customStatusList: String
    /**
     * The answer depends on both the number and the chosen option, so one phone can allow some
     * options and not others.
     */
    fun isCallWithOptionPossible(phone: ConvertedPhone, option: CallOptions): Boolean
    /**
     * Read-only, unlike the String properties defaultCall and defaultCallName, so callers cannot
     * set it directly.
     */
    val defaultCallOption: CallOptions
    var serverHasActiveDirectoryAuth: Boolean
    var serverSupportsConferences: Boolean

    /**
     * These five Dates are the stamps that resetLastSyncTimestamps is named for, and they match
     * the keys in the LastSyncTimestamps group.
     */
    var lastSyncMissingCall: Date
    var lastSyncVoice: Date
    var lastSyncFax: Date
    var lastSyncCalls: Date
    var lastSyncChat: Date
    // end region

    var dndSettingsIssued: Boolean
    var savedCallsEnabled: Boolean
    var firebaseToken: String
    var isNeedShowLoginMessage: Boolean
    var initialSync: Boolean
    var initialSyncWithServerTime: Boolean
    var isAppOnResume: Boolean
    var isNotFirstStart: Boolean
    var needToStopListenerService: Boolean

    // region Settings that keep saving state
    var serverSaveState: String
    /**
     * Each save-state property is a String, even where the matching live value is typed
     * differently, as with isSsl.
     */
    var portSaveState: String
    var webPortSaveState: String
    var userNameUciSaveState: String
    var passwordUciSaveState: String
    // endregion

    var userTwiceDeclineContactsPermission: Boolean
    var askedForContactsPermission: Boolean

    /**
     * These seen stamps are Longs, unlike the lastSync Dates, so comparing the two kinds needs a
     * conversion such as Date.time.
     */
    var lastTimeVoiceSeen: Long
    var lastTimeFaxSeen: Long
    var lastTimeCallSeen: Long
    var lastTimeChatSeen: Long

    var lastDatabaseVersion: Int
    var lastVersionShownWhatsNew: String

    /**
     * These are the flags that clearFirstSyncValues is named for, and each one pairs with one of
     * the "_kIsFirstSync…_" keys.
     */
    var isFirstSyncVoicemails: Boolean
    var isFirstSyncFaxes: Boolean
    var isFirstSyncCalls: Boolean
    var noLicenseShown: Boolean
    var batteryOptimizationDoNotShowAgain: Boolean
    var isLoggingEnabled: Boolean
    var lastTimestampAvatarClear: Long
    /**
     * Declared as a bulk operation, so callers can reset all the sync stamps without writing each
     * Date property in turn.
     */
    fun resetLastSyncTimestamps()
    var quitClicked: Boolean
    fun clearFirstSyncValues()
    /**
     * Declared without arguments, so the implementation alone decides which call-option entries it
     * clears.
     */
    fun clearCallOptionsPreferences()

    /**
     * These are data-binding counterparts of chatEnabled and isInstantMessagingAllowed. An
     * ObservableBoolean notifies bound views when it is set, which a plain Boolean property does
     * not.
     */
    val observableChatEnabled: ObservableBoolean
    val observableIsInstantMessagingAllowed: ObservableBoolean
}

/*
 * Declares how one user's session, server, sync and UI state is read and written, mostly as
 * mutable properties plus a few operations such as logout and getters that look up a raw key.
 * Nullable types mark settings that may be unset. Boolean, Int, Long and Date properties always
 * return a value, so an implementation has to supply a default for each. Only signatures are fixed
 * here; storage, defaults and what a setter does besides storing are left to implementations.
 */
package de.bravaria.shared.service.repository

import androidx.databinding.ObservableBoolean

import de.bravaria.shared.service.repository.phoneconverter.ConvertedPhone
import de.bravaria.shared.utils.CallOptions

import java.util.Date

interface UserDataRepository {

    var isLogged: Boolean
    var isNotFirstStart: Boolean
    var server: String?
    var userId: Int?
    var baseUrl: String?
    var userRingtone: String?
    var userRingtoneName: String?
    var serverVersion: String?
    var defaultCall: String?
    var areaCode: String?
    var countryCode: String?
    var externalPrefix: String?
    var headsetPluggedIn: Boolean
    /**
     * The sync marks are Date values while the seen marks below are Long, so comparing the two
     * means converting, for example with Date.time, which gives milliseconds since the epoch.
     */
    var lastSyncCalls: Date
    var lastSyncFax: Date
    var lastSyncVoice: Date
    var lastSyncChat: Date
    var lastSyncMissingCall: Date
    var lastTimeCallSeen: Long
    var lastTimeVoiceSeen: Long
    var lastTimeFaxSeen: Long
    var lastTimeChatSeen: Long
    var isFirstSyncCalls: Boolean
    var isFirstSyncFaxes: Boolean
    var isFirstSyncVoicemails: Boolean
    /**
     * These are androidx.databinding observables that bound views can react to. Only the
     * references are read-only, and nothing in this interface ties them to the plain chatEnabled
     * or isInstantMessagingAllowed values.
     */
    val observableChatEnabled: ObservableBoolean
    val observableIsInstantMessagingAllowed: ObservableBoolean
    var isInstantMessagingAllowed: Boolean
    var username: String?
    var authToken: String?
    var callBackNumber : String?
    var callThroughNumber: String?
    var webPort: String?
    var port: String?
    var isAppOnResume: Boolean
    var isSsl: Boolean
    var isUciPermGranted: Boolean
    var userNameUci: String?
    var passwordUci: String?
    var usernameSip: String?
    var passwordUciSaveState: String?
    var userNameUciSaveState: String?
    var portSaveState: String?
    var serverSaveState: String?
    var webPortSaveState: String?
    var lastTimeUpdatedUciPerm: Long
    var hasUccPremiumLicence: Boolean
    var uciPermissions: List<String>?
    var serverTimeZoneId: String?
    var lastDatabaseVersion: Int
    var needToRefreshAudioDevices: Boolean
    var needToStopListenerService: Boolean
    var noLicenseShown: Boolean
    var filtersSelected: List<String>?
    var hangupUciCallId: String?
    var isLoggingEnabled: Boolean
    var isNeedShowLoginMessage: Boolean
    var gsmSupported: Boolean
    var callsEnabled: Boolean
    var gsmEnabled: Boolean
    var chatEnabled: Boolean
    var serverHasSsl: Boolean
    var serverHasActiveDirectoryAuth: Boolean
    var serviceNumbers: List<String>?
    var ownNumbers: List<String>
    var dndSettingsIssued: Boolean
    var logoutInProgress: Boolean
    var lastTimeLogOut: Date
    var firebaseToken: String?
    var deviceUdid: String?
    var initialSync: Boolean
    var initialSyncWithServerTime: Boolean
    var profileImageHash: String?
    var chatStatus: String?
    var customStatusList: String?
    var serverHasCallListExpansions: Boolean
    var batteryOptimizationDoNotShowAgain: Boolean
    var lastVersionShownWhatsNew: String?
    var permissionNotificationsDoNotShowAgain: Boolean
    var askedForContactsPermission: Boolean
    var userTwiceDeclineContactsPermission: Boolean
    var serverSupportsConferences: Boolean
    val defaultCallOption: CallOptions
    /**
     * This value is read-only, and its generated JVM getter is named getHashedPassword.
     */
    val hashedPassword: String
    val baseApiPath: String
    /**
     * The object and its JSON form can both be set, and nothing in this interface links the two.
     */
    var savedUserData: SavedUserData?
    var quitClicked: Boolean
    var saveLoginCredential: Boolean
    var savedUserDataJson: String?
    val uniqueUserId: String
    var lastTimestampAvatarClear: Long

    fun logout()
    fun clearFirstSyncValues()
    fun resetLastSyncTimestamps()
    fun clearCallOptionsPreferences()
    fun isCallWithOptionPossible(phone: ConvertedPhone, option: CallOptions): Boolean

    /**
     * These look up a raw key string. Because the Boolean and Long results are non-null, an absent
     * key has to map to some default chosen by the implementation.
     */
    fun getBoolean(key: String): Boolean
    fun getString(key: String): String?
    fun getLong(key: String): Long
}

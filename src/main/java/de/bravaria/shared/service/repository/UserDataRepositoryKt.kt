/*
 * Defines one internal string constant for each user, server, sync or UI setting, spelling out the
 * text that names that setting's stored entry. The JvmName annotation names the JVM facade class
 * UserDataRepositoryKt. Without it, a file called UserDataRepositoryKt.kt would compile to a class
 * named UserDataRepositoryKtKt. Being const vals, the strings are inlined wherever they are used.
 * Every string in the list is distinct, so no two constants refer to the same entry.
 */
@file:JvmName("UserDataRepositoryKt")

package de.bravaria.shared.service.repository

/**
 * Where these strings serve as stored keys, the text is what matters, not the constant's name.
 * Renaming a constant changes nothing on disk, but editing its text leaves any value written under
 * the old text unread.
 */
internal const val SHARED_PREF_KEY_IS_LOGGED = "_kIsLogged_"
internal const val SHARED_PREF_KEY_USERNAME = "_kUsername_"
internal const val SHARED_PREF_KEY_USERNAME_UCI = "_kUsernameUci_"
internal const val SHARED_PREF_KEY_USERNAME_SIP = "_kUsernameSip_"
/**
 * Each save-state key is a separate entry from its live counterpart, so writing _kPasswordUci_
 * leaves _kPasswordUciSaveState_ unchanged, and the other way round.
 */
internal const val SHARED_PREF_KEY_PASSWORD_UCI = "_kPasswordUci_"
internal const val SHARED_PREF_KEY_PASSWORD_UCI_SAVE_STATE = "_kPasswordUciSaveState_"
internal const val SHARED_PREF_KEY_USERNAME_UCI_SAVE_STATE = "_kUsernameUciSaveState_"
internal const val SHARED_PREF_KEY_PORT = "_kPort_"
/**
 * There is one flag each for calls, faxes and voicemails, matching the three isFirstSync
 * properties of UserDataRepository. Each flag has its own key, so setting one does not affect the
 * other two.
 */
internal const val SHARED_PREF_KEY_IS_FIRST_SYNC_CALLS = "_kIsFirstSyncCalls_"
internal const val SHARED_PREF_KEY_IS_FIRST_SYNC_FAXES = "_kIsFirstSyncFaxes_"
internal const val SHARED_PREF_KEY_IS_FIRST_SYNC_VOICEMAILS = "_kIsFirstSyncVoicemails_"
internal const val SHARED_PREF_KEY_PORT_SAVE_STATE = "_kPortSaveState_"
internal const val SHARED_PREF_KEY_IS_NOT_FIRST_START = "_kIsNotFirstStart_"
internal const val SHARED_PREF_KEY_SERVER = "_kServer_"
internal const val SHARED_PREF_KEY_WEB_PORT = "_kWebPort_"
internal const val SHARED_PREF_KEY_BASE_URL = "_kBaseUrl_"
internal const val SHARED_PREF_KEY_USER_ID = "_kUserId_"
internal const val SHARED_PREF_KEY_USER_RINGTONE = "_kUserRingtone_"
internal const val SHARED_PREF_KEY_USER_RINGTONE_NAME = "_kUserRingtoneName_"
internal const val SHARED_PREF_KEY_COUNTRY_CODE = "_kCountryCode_"
internal const val SHARED_PREF_KEY_AREA_CODE = "_kAreaCode_"
internal const val SHARED_PREF_KEY_EXTERNAL_PREFIX = "_kExternalPrefix_"
internal const val SHARED_PREF_KEY_SERVER_VERSION = "_kServerVersion_"
internal const val SHARED_PREF_KEY_CALLS_ENABLED = "_kCallsEnabled_"
internal const val SHARED_PREF_KEY_AUTH_TOKEN = "_kAuthToken_"
internal const val SHARED_PREF_KEY_DEFAULT_CALL = "_kDefaultCall_"
internal const val SHARED_PREF_KEY_WEB_PORT_SAVE_STATE = "_kWebPortSaveState_"
internal const val SHARED_PREF_LAST_TIME_LOG_OUT = "_kLasTimeLogOut_"
internal const val SHARED_PREF_KEY_USER_TWICE_DECLINE_CONTACTS_PERMISSION = "_kLastAskedForContactsPermission_"
internal const val SHARED_PREF_KEY_CALLBACK_NUMBER = "_kCallbackNumber_"
internal const val SHARED_PREF_KEY_CALLTHROUGH_NUMBER = "_kCallthroughNumber_"
internal const val SHARED_PREF_KEY_SERVER_SAVE_STATE = "_kServerSaveState_"
internal const val SHARED_PREF_KEY_IS_APP_ON_RESUME = "_kIsAppOnResume_"
/**
 * This key and SHARED_PREF_KEY_SERVER_HAS_SSL name separate entries despite their similar meaning,
 * so either can change without the other.
 */
internal const val SHARED_PREF_KEY_IS_SSL = "_kIsSsl_"
internal const val SHARED_PREF_KEY_IS_UCI_PERM_GRANTED = "_kIsUciPermGranted_"
internal const val SHARED_PREF_KEY_LAST_DATABASE_VERSION = "_kLastDatabaseVersion_"
internal const val SHARED_PREF_KEY_LAST_UCI_PERM_UPDATED = "_kLastUciPermUpdated_"
internal const val SHARED_PREF_KEY_NEED_TO_REFRESH_AUDIO_DEVICES = "_kNeedToRefreshAudioDevices_"
internal const val SHARED_PREF_KEY_NEED_TO_STOP_LISTENER_SERVICE = "_kNeedToStopListenerService_"
internal const val SHARED_PREF_KEY_HAS_UCC_PREMIUM_LICENCE = "_kHasUccPremiumLicence_"
internal const val SHARED_PREF_KEY_UCI_PERMISSIONS = "_kUciPermissions_"
internal const val SHARED_PREF_KEY_NO_LICENSE_SHOWN = "_kNoLicenseShown_"
internal const val SHARED_PREF_KEY_FILTER_SELECTED = "_kFilterSelected_"
internal const val SHARED_PREF_KEY_HANGUP_UCI_CALL_ID = "_kHangupUciCallId_"
internal const val SHARED_PREF_KEY_IS_LOGGING_ENABLED = "_kIsLoggingEnabled_"
/**
 * Key lookups compare the exact text, so the lowercase "is" in this string has to be kept as
 * written.
 */
internal const val SHARED_PREF_KEY_IS_NEED_SHOW_LOGIN_MESSAGE = "_kisNeedShowLoginMessage_"
internal const val SHARED_PREF_KEY_SERVER_HAS_SSL = "_kHasSsl_"
internal const val SHARED_PREF_KEY_SERVER_HAS_ACTIVE_DIRECTORY_AUTH =
    "_kServerHsActiveDirectoryAuth_"
internal const val SHARED_PREF_KEY_GSM_SUPPORTED = "_kGsmSupported_"
internal const val SHARED_PREF_KEY_CHAT_ENABLED = "_kChatEnabled_"
internal const val SHARED_PREF_KEY_GSM_ENABLED = "_kGsmEnabled_"
internal const val SHARED_PREF_KEY_SERVER_SUPPORTS_CONFERENCES = "_kServerSupportsConferences_"
internal const val SHARED_PREF_KEY_IS_INSTANT_MESSAGING_ALLOWED = "_kIsInstantMessagingAllowed_"
internal const val SHARED_PREF_KEY_SERVER_TIME_ZONE_ID = "_kServerTimeZoneId_"
internal const val SHARED_PREF_KEY_OWN_NUMBER = "_kOwnNumber_"
internal const val SHARED_PREF_KEY_SERVICE_NUMBERS = "_kServiceNumbers_"
internal const val SHARED_PREF_KEY_DND_SETTINGS_ISSUED = "_kDndSettingsIssued_"
internal const val SHARED_PREF_KEY_LOGOUT_IN_PROGRESS = "_kLogoutInProgress_"
internal const val SHARED_PREF_KEY_FIREBASE_TOKEN = "_kFirebaseToken_"
internal const val SHARED_PREF_KEY_DEVICE_UDID = "_kDeviceUdid_"
/**
 * The plain initial-sync flag and the server-time variant are stored under different keys and can
 * hold different values at the same time.
 */
internal const val SHARED_PREF_KEY_INITIAL_SYNC = "_kInitialSync_"
internal const val SHARED_PREF_KEY_INITIAL_SYNC_WITH_SERVER_TIME = "_kInitialSyncWithServerTime_"
internal const val SHARED_PREF_KEY_PROFILE_IMAGE_HASH = "_kProfileImageHash_"
internal const val SHARED_PREF_KEY_CHAT_STATUS = "_kChatStatus_"
internal const val SHARED_PREF_KEY_CUSTOM_STATUS_LIST = "_kCustomStatusList_"
internal const val SHARED_PREF_KEY_SERVER_SUPPORTS_CALL_LIST_EXPANSIONS = "_kServerSupportsCallListExpansions"
internal const val SHARED_PREF_KEY_BATTERY_OPTIMIZATION_DO_NOT_SHOW_AGAIN = "_kBatteryOptimizationDoNotShowAgain_"
internal const val SHARED_PREF_KEY_ASKED_FOR_CONTACTS_PERMISSION = "_kAskedForContactsPermission_"
internal const val SHARED_PREF_KEY_HEADSET_PLUGGED_IN = "_kHeadsetPluggedIn_"
internal const val SHARED_PREF_KEY_LAST_VERSION_SHOWN_WHATS_NEW = "_kLastVersionShownWhatsNew_"
internal const val SHARED_PREF_KEY_PERMISSION_NOTIFICATION_DO_NOT_SHOW_AGAIN = "_kPermissionNotificationsDoNotShowAgain_"
internal const val SHARED_PREF_KEY_SAVED_USER_DATA_JSON = "_kSavedUserDataJson_"
internal const val SHARED_PREF_KEY_SAVE_LOGIN_CREDENTIAL = "_kSaveLoginCredential_"
internal const val SHARED_PREF_KEY_QUIT_CLICKED = "_kQuitClicked_"
/**
 * These sync-time keys match the Date-typed lastSync properties of UserDataRepository.
 * _kLastTimeAvatarClear_ sits among them but matches lastTimestampAvatarClear, which is a Long.
 */
internal const val SHARED_PREF_KEY_LAST_SYNC_CALLS = "_kLastSyncCalls_"
internal const val SHARED_PREF_KEY_LAST_SYNC_VOICEMAIL = "_kLastSyncVoicemail_"
internal const val SHARED_PREF_KEY_LAST_SYNC_MISSING_CALL = "_kLastSyncMissingCall_"
internal const val SHARED_PREF_KEY_LAST_TIME_AVATAR_CLEAR = "_kLastTimeAvatarClear_"
internal const val SHARED_PREF_KEY_LAST_SYNC_FAX = "_kLastSyncFax_"
internal const val SHARED_PREF_KEY_LAST_SYNC_CHAT = "_kLastSyncChat_"
/**
 * These seen-time keys match the Long lastTime…Seen properties. Their text uses plural Calls,
 * Chats and Faxes but singular Voice, and it has to be used exactly as spelled.
 */
internal const val SHARED_PREF_KEY_LAST_TIME_CALLS_SEEN = "_kLastTimeCallsSeen_"
internal const val SHARED_PREF_KEY_LAST_TIME_CHATS_SEEN = "_kLastTimeChatsSeen_"
internal const val SHARED_PREF_KEY_LAST_TIME_FAXES_SEEN = "_kLastTimeFaxesSeen_"
internal const val SHARED_PREF_KEY_LAST_TIME_VOICE_SEEN = "_kLastTimeVoiceSeen_"

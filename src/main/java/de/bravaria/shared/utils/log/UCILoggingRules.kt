/*
 * Holds a fixed, two-level lookup table that maps an interface name such as "UciCallRequests" and
 * then a method name such as "hold" to a LoggingRule for that method. Each LoggingRule pairs a
 * string of comma-separated names (for example "callId,phoneId") with one ReturnLoggingRule
 * choice: TO_STRING, ITEM_COUNT or NO_LOG. Rules are grouped into one private map per interface,
 * and those maps are gathered into a single map keyed by interface name. The only public entry
 * point is getLoggingRulesMap, which returns the per-interface map, and callers then look up the
 * method name in it. Nothing here changes after initialization.
 */
package de.bravaria.shared.utils.log

/**
 * Because this is a Kotlin object, all of its properties are built once, top to bottom, the first
 * time the object is accessed, and after that every caller shares them. Each per-interface map
 * must therefore stay above uciLoggingRulesMaps, which reads them. The same method name can appear
 * under two interfaces with different rules, since the outer key keeps them apart: "hangupCall" is
 * listed in both the call and conference-call groups. Inside one mapOf, however, a repeated key is
 * not rejected, and the later pair silently replaces the earlier one. The name string can be
 * empty, as for "getCallIds", or "_", as for the phone events.
 */
object UCILoggingRules {
    /**
     * UciAccountRequests
     */
    private val accountLoggingRules: Map<String, LoggingRule> = mapOf(
        "getAvatarImageHashByLogin" to LoggingRule("login", ReturnLoggingRule.TO_STRING),
        "getPasswordChangeRequired" to LoggingRule("", ReturnLoggingRule.TO_STRING)
    )

    /**
     * UciCallListRequests
     */
    private val callListLoggingRules: Map<String, LoggingRule> = mapOf(
        "deleteCallListEntries" to LoggingRule("callIds", ReturnLoggingRule.NO_LOG),
        "deleteCallListEntry" to LoggingRule("callId", ReturnLoggingRule.NO_LOG),
        "getCallList" to LoggingRule(
            "startBefore,startAfter,directionRestriction,resultRestriction,groupRestriction,orderProperty,orderDirection,countOffset,countLimit",
            ReturnLoggingRule.ITEM_COUNT
        ),
        "getRedialList" to LoggingRule("login", ReturnLoggingRule.ITEM_COUNT),
        "placeCallbackCallWithPhone" to LoggingRule(
            "callListEntryId,phoneId,callId",
            ReturnLoggingRule.TO_STRING
        )
    )

    /**
     * UciCallRequests
     */
    private val callLoggingRules: Map<String, LoggingRule> = mapOf(
        "accept" to LoggingRule("callId,phoneId", ReturnLoggingRule.NO_LOG),
        "callVoicemailBox" to LoggingRule("phoneId", ReturnLoggingRule.NO_LOG),
        "conference" to LoggingRule("callIds,phoneId", ReturnLoggingRule.NO_LOG),
        "forward" to LoggingRule("callId,extension", ReturnLoggingRule.NO_LOG),
        "getCallIds" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getCallState" to LoggingRule("callId", ReturnLoggingRule.TO_STRING),
        "getCurrentMessageWaitingState" to LoggingRule("", ReturnLoggingRule.NO_LOG),
        "getImageOfHash" to LoggingRule("imageHash", ReturnLoggingRule.NO_LOG),
        "grabVoicemailBoxCallerWithPhone" to LoggingRule("callId,phoneId", ReturnLoggingRule.NO_LOG),
        "hangupCall" to LoggingRule("callId", ReturnLoggingRule.NO_LOG),
        "hold" to LoggingRule("callId", ReturnLoggingRule.NO_LOG),
        "monitor" to LoggingRule("callId", ReturnLoggingRule.NO_LOG),
        "parkAndOrbit" to LoggingRule("callId,parkAndOrbitNumber,phone", ReturnLoggingRule.NO_LOG),
        "placeCallWithNumber" to LoggingRule(
            "destinationNumber,originatingNumber,callId",
            ReturnLoggingRule.TO_STRING
        ),
        "placeCallWithPhone" to LoggingRule(
            "destinationNumber,phoneId,callId",
            ReturnLoggingRule.TO_STRING
        ),
        "placeConsultationCallWithPhone" to LoggingRule(
            "destinationNumber,phoneId,callId,callIdReference",
            ReturnLoggingRule.TO_STRING
        ),
        "playDtmf" to LoggingRule("callId,dtmfDigits", ReturnLoggingRule.NO_LOG),
        "resume" to LoggingRule("callId,phoneId", ReturnLoggingRule.NO_LOG),
        "switchPhone" to LoggingRule("callId", ReturnLoggingRule.NO_LOG),
        "transfer" to LoggingRule("callId,callIdParked", ReturnLoggingRule.NO_LOG),
        "transferConsultationCall" to LoggingRule("callId", ReturnLoggingRule.NO_LOG),
        "transferToConferenceConsultationCall" to LoggingRule("callId", ReturnLoggingRule.NO_LOG),
        "transferToVoicemailBox" to LoggingRule("callId,mailboxId", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciCcbsCallRequests
     */
    private val ccbsLoggingRules: Map<String, LoggingRule> = mapOf(
        "ccbs" to LoggingRule("callId", ReturnLoggingRule.TO_STRING),
        "getAllCcbsCalls" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getCcbsAccountState" to LoggingRule("", ReturnLoggingRule.NO_LOG),
        "removeAvailableCcbs" to LoggingRule("callId", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciConferenceCallRequests
     */
    private val conferenceCallRules: Map<String, LoggingRule> = mapOf(
        "allCanSpeakInRoom" to LoggingRule("roomId", ReturnLoggingRule.NO_LOG),
        "allHearInRoom" to LoggingRule("roomId", ReturnLoggingRule.NO_LOG),
        "callNumberToConference" to LoggingRule("roomId,number", ReturnLoggingRule.NO_LOG),
        "getAllConferenceCallsInRoom" to LoggingRule("roomId", ReturnLoggingRule.ITEM_COUNT),
        "getAllConferences" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "hangupCall" to LoggingRule("callId", ReturnLoggingRule.NO_LOG),
        "joinToConference" to LoggingRule("roomId,phone", ReturnLoggingRule.NO_LOG),
        "leaveConference" to LoggingRule("roomId", ReturnLoggingRule.NO_LOG),
        "listenToConference" to LoggingRule("uuidConferenceCall,listen", ReturnLoggingRule.NO_LOG),
        "muteToConference" to LoggingRule("uuidConferenceCall,mute", ReturnLoggingRule.NO_LOG),
        "onlyOneCanSpeakInRoom" to LoggingRule("uuidConferenceCall", ReturnLoggingRule.NO_LOG),
        "quitConference" to LoggingRule("roomId", ReturnLoggingRule.NO_LOG),
        "startManagedConferenceById" to LoggingRule(
            "conferenceId,phoneId",
            ReturnLoggingRule.NO_LOG
        ),
        "transferToConference" to LoggingRule("roomId,uuidToTransfer", ReturnLoggingRule.ITEM_COUNT),
        "wantToTalkToConference" to LoggingRule("uuidConferenceCall", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciFaxListRequests
     */
    private val faxListRules: Map<String, LoggingRule> = mapOf(
        "deleteFaxListEntries" to LoggingRule("faxIds", ReturnLoggingRule.NO_LOG),
        "deleteFaxListEntry" to LoggingRule("faxId", ReturnLoggingRule.NO_LOG),
        "getFaxFile" to LoggingRule("faxId", ReturnLoggingRule.NO_LOG),
        "getFaxFileUrl" to LoggingRule("faxId", ReturnLoggingRule.TO_STRING),
        "getFaxList" to LoggingRule(
            "receivedBefore,receivedAfter,folderRestriction,groupRestriction,orderProperty,orderDirection,countOffset,countLimit",
            ReturnLoggingRule.ITEM_COUNT
        ),
        "moveFaxListEntries" to LoggingRule("faxIds,destinationFolder", ReturnLoggingRule.NO_LOG),
        "moveFaxListEntry" to LoggingRule("faxId,destinationFolder", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciFaxRequests
     */
    private val faxRules: Map<String, LoggingRule> = mapOf(
        "getFaxIds" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getFaxState" to LoggingRule("faxId", ReturnLoggingRule.TO_STRING),
        "sendFax" to LoggingRule("faxNumber,faxId,textFile,pdfFile", ReturnLoggingRule.TO_STRING),
        "sendFaxAsync" to LoggingRule("faxNumber,faxId,textFile,pdfFile", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciFmcPhoneRequests
     */
    private val fmcPhoneRules: Map<String, LoggingRule> = mapOf(
        "deleteFmcPhone" to LoggingRule("phone", ReturnLoggingRule.NO_LOG),
        "getFmcPhones" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "saveFmcPhone" to LoggingRule("phone", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciFunctionKeyRequests
     */
    private val functionKeyLoggingRules: Map<String, LoggingRule> = mapOf(
        "getAllFunctionKeys" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getCallInfoForKey" to LoggingRule("functionKeyId", ReturnLoggingRule.ITEM_COUNT),
        "getContactInfoForKey" to LoggingRule("functionKeyId", ReturnLoggingRule.TO_STRING),
        "getFunctionKeys" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getImageForKey" to LoggingRule("functionKeyId", ReturnLoggingRule.NO_LOG),
        "getRedirectSettingsForKey" to LoggingRule("functionKeyId", ReturnLoggingRule.ITEM_COUNT),
        "pressKey" to LoggingRule("functionKeyId", ReturnLoggingRule.NO_LOG),
        "searchFunctionKeys" to LoggingRule(
            "searchTerm,searchId",
            ReturnLoggingRule.ITEM_COUNT
        ),
        "searchFunctionKeysByAccountId" to LoggingRule(
            "searchTerm,searchId",
            ReturnLoggingRule.ITEM_COUNT
        ),
        "searchFunctionKeysByEmail" to LoggingRule(
            "accountId,searchId",
            ReturnLoggingRule.ITEM_COUNT
        ),
        "searchFunctionKeysByJabberId" to LoggingRule(
            "jabberId,searchId",
            ReturnLoggingRule.ITEM_COUNT
        ),
        "terminateSearchRequest" to LoggingRule("searchId", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciGroupRequests
     */
    private val groupRules: Map<String, LoggingRule> = mapOf(
        "getGroupSettings" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "setGroupSetting" to LoggingRule("groupSetting", ReturnLoggingRule.NO_LOG),
        "setGroupSettings" to LoggingRule("groupSettings", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciMonitorListRequests
     */
    private val monitorListRules: Map<String, LoggingRule> = mapOf(
        "deleteMonitorListEntries" to LoggingRule("monitorIds", ReturnLoggingRule.NO_LOG),
        "deleteMonitorListEntry" to LoggingRule("monitorId", ReturnLoggingRule.NO_LOG),
        "getMonitorFile" to LoggingRule("monitorId", ReturnLoggingRule.NO_LOG),
        "getMonitorFileUrl" to LoggingRule("monitorId", ReturnLoggingRule.TO_STRING),
        "getMonitorList" to LoggingRule(
            "startAfter,startBefore,orderProperty,orderDirection,countOffset,countLimit",
            ReturnLoggingRule.ITEM_COUNT
        )
    )

    /**
     * UciPhoneRequests
     */
    private val phoneRules: Map<String, LoggingRule> = mapOf(
        "getAvailableDisplayNumbers" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getAvailableServerAddresses" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getCallWaitingIndication" to LoggingRule("", ReturnLoggingRule.TO_STRING),
        "getDisplayNumberId" to LoggingRule("", ReturnLoggingRule.TO_STRING),
        "getPhoneIds" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getPrimaryPhoneId" to LoggingRule("", ReturnLoggingRule.TO_STRING),
        "isSipPhoneInUse" to LoggingRule("softPhoneSetting", ReturnLoggingRule.TO_STRING),
        "registerSipPhone" to LoggingRule("softPhoneSetting", ReturnLoggingRule.TO_STRING),
        "registerSipPhoneWithPushNotifications" to LoggingRule(
            "softPhoneSetting,pushNotificationSetting",
            ReturnLoggingRule.TO_STRING
        ),
        "setCallWaitingIndication" to LoggingRule(
            "callWaitingIndication",
            ReturnLoggingRule.NO_LOG
        ),
        "setDisplayNumberId" to LoggingRule("phoneNumberId", ReturnLoggingRule.NO_LOG),
        "setPrimaryPhoneId" to LoggingRule("phoneId", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciQueueRequests
     */
    private val queueRules: Map<String, LoggingRule> = mapOf(
        "getQueueAgents" to LoggingRule("queueAccountId", ReturnLoggingRule.ITEM_COUNT),
        "getQueueCalls" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getQueueSetting" to LoggingRule("queueAccountId", ReturnLoggingRule.NO_LOG),
        "getQueueSettings" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getQueueStatistics" to LoggingRule("queueAccountId", ReturnLoggingRule.NO_LOG),
        "grabQueueCaller" to LoggingRule("queueAccountId,phone,callId", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciRedirectRequests
     */
    private val redirectRules: Map<String, LoggingRule> = mapOf(
        "getRedirectSettings" to LoggingRule(
            "typeRestriction,groupRestriction,orderProperty,orderDirection",
            ReturnLoggingRule.NO_LOG
        ),
        "setRedirectSetting" to LoggingRule("redirectSetting", ReturnLoggingRule.NO_LOG),
        "setRedirectSettings" to LoggingRule("redirectSettings", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciSystemRequests
     */
    private val systemRules: Map<String, LoggingRule> = mapOf(
        "getGlobalLineConfiguration" to LoggingRule("", ReturnLoggingRule.NO_LOG),
        "getPermissions" to LoggingRule("parent", ReturnLoggingRule.ITEM_COUNT),
        "getServerVersion" to LoggingRule("", ReturnLoggingRule.TO_STRING),
        "getTimeZoneId" to LoggingRule("", ReturnLoggingRule.TO_STRING),
        "getWebServerConfiguration" to LoggingRule("", ReturnLoggingRule.TO_STRING),
        "requestPermission" to LoggingRule("permission", ReturnLoggingRule.TO_STRING)
    )

    /**
     * UciUserStateRequests
     */
    private val userStateRules: Map<String, LoggingRule> = mapOf(
        "getAvatarImage" to LoggingRule("", ReturnLoggingRule.NO_LOG),
        "getUserName" to LoggingRule("", ReturnLoggingRule.TO_STRING),
        "getUserState" to LoggingRule("", ReturnLoggingRule.TO_STRING),
        "setAvatarImage" to LoggingRule("image", ReturnLoggingRule.NO_LOG),
        "setAvatarImageFile" to LoggingRule("file", ReturnLoggingRule.NO_LOG),
        "setChatPresenceMessage" to LoggingRule("message", ReturnLoggingRule.NO_LOG),
        "setDoNotDisturbSetting" to LoggingRule("active", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciVoicemailListRequests
     */
    private val voicemailListRules: Map<String, LoggingRule> = mapOf(
        "callMailboxWithNumber" to LoggingRule(
            "mailboxId,originatingNumber",
            ReturnLoggingRule.NO_LOG
        ),
        "callMailboxWithPhone" to LoggingRule("mailboxId,phoneId", ReturnLoggingRule.NO_LOG),
        "callVoicemailWithNumber" to LoggingRule(
            "voicemailId,originatingNumber",
            ReturnLoggingRule.NO_LOG
        ),
        "callVoicemailWithPhone" to LoggingRule("voicemailId,phoneId", ReturnLoggingRule.NO_LOG),
        "deleteVoicemailListEntries" to LoggingRule("voicemailIds", ReturnLoggingRule.NO_LOG),
        "deleteVoicemailListEntry" to LoggingRule("voicemailId", ReturnLoggingRule.NO_LOG),
        "getMailboxes" to LoggingRule("", ReturnLoggingRule.ITEM_COUNT),
        "getVoicemailFile" to LoggingRule("voicemailId", ReturnLoggingRule.NO_LOG),
        "getVoicemailFileUrl" to LoggingRule("voicemailId", ReturnLoggingRule.TO_STRING),
        "getVoicemailList" to LoggingRule(
            "startBefore,startAfter,mailboxRestriction,folderRestriction,orderProperty,orderDirection,countOffset,countLimit",
            ReturnLoggingRule.ITEM_COUNT
        ),
        "moveVoicemailListEntries" to LoggingRule(
            "voicemailIds,destinationFolder",
            ReturnLoggingRule.NO_LOG
        ),
        "moveVoicemailListEntry" to LoggingRule(
            "voicemailId,destinationFolder",
            ReturnLoggingRule.NO_LOG
        )
    )

    /**
     * UciCallEvents
     */
    private val callEventsRules: Map<String, LoggingRule> = mapOf(
        "callChangesIdEvent" to LoggingRule("callIdChangesEvent", ReturnLoggingRule.NO_LOG),
        "newMessageWaitingIndicationEvent" to LoggingRule(
            "messageWaitingIndicationInfo",
            ReturnLoggingRule.NO_LOG
        ),
        "receiveCallState" to LoggingRule("callProperties", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciCallListEvents
     */
    private val callListEventsRules: Map<String, LoggingRule> = mapOf(
        "deletedCallListEntries" to LoggingRule("deletedCallListEntryIds", ReturnLoggingRule.NO_LOG),
        "newCallListEntry" to LoggingRule("callListEntry", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciConferenceCallEvents
     */
    private val conferenceCallEventsRules: Map<String, LoggingRule> = mapOf(
        "receiveConferenceCallState" to LoggingRule(
            "conferenceCallProperties",
            ReturnLoggingRule.NO_LOG
        )
    )

    /**
     * UciFaxListEvents
     */
    private val faxListEventsRules: Map<String, LoggingRule> = mapOf(
        "deletedFaxListEntries" to LoggingRule("deletedFaxListEntryIds", ReturnLoggingRule.NO_LOG),
        "movedFaxListEntries" to LoggingRule("faxListEntryMovedDatas", ReturnLoggingRule.NO_LOG),
        "newFaxListEntry" to LoggingRule("faxListEntry", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciFmcPhoneEvents
     */
    private val fmcPhoneEventsRules: Map<String, LoggingRule> = mapOf(
        "fmcPhonesChangedEvent" to LoggingRule("phones", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciFunctionKeyEvents
     */
    private val functionKeyEventsRules: Map<String, LoggingRule> = mapOf(
        "functionKeysChanged" to LoggingRule("functionKeys", ReturnLoggingRule.NO_LOG),
        "functionKeySearchTerminates" to LoggingRule("searchId", ReturnLoggingRule.NO_LOG),
        "receiveFunctionKeyState" to LoggingRule("functionKeyProperties", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciPhoneEvents
     */
    private val phoneEventsRules: Map<String, LoggingRule> = mapOf(
        "newSoftPhoneRegisteredEvent" to LoggingRule("_", ReturnLoggingRule.NO_LOG),
        "phonesChangedEvent" to LoggingRule("_", ReturnLoggingRule.NO_LOG),
        "primaryPhoneChangedEvent" to LoggingRule("_", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciRedirectEvents
     */
    private val redirectEventsRules: Map<String, LoggingRule> = mapOf(
        "redirectSettingsChanged" to LoggingRule("redirectSettings", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciSystemEvents
     */
    private val systemEventsRules: Map<String, LoggingRule> = mapOf(
        "receiveGlobalLineConfigChange" to LoggingRule("config", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciUserStateEvents
     */
    private val userStateEventsRules: Map<String, LoggingRule> = mapOf(
        "userStateChanged" to LoggingRule("state", ReturnLoggingRule.NO_LOG),
        "accountRemoved" to LoggingRule("accountId", ReturnLoggingRule.NO_LOG)
    )

    /**
     * UciVoicemailListEvents
     */
    private val voicemailListEventsRules: Map<String, LoggingRule> = mapOf(
        "deletedVoicemailListEntries" to LoggingRule(
            "deletedVoicemailListEntryIds",
            ReturnLoggingRule.NO_LOG
        ),
        "movedVoicemailListEntries" to LoggingRule(
            "voicemailListEntryMovedDatas",
            ReturnLoggingRule.NO_LOG
        ),
        "newVoicemailListEntry" to LoggingRule("voicemailListEntry", ReturnLoggingRule.NO_LOG)
    )

    /**
     * Map of all UCIs and their log rules
     */
    private val uciLoggingRulesMaps: Map<String, Map<String, LoggingRule>> = mapOf(
        "UciAccountRequests" to accountLoggingRules,
        "UciCallListRequests" to callListLoggingRules,
        "UciCallRequests" to callLoggingRules,
        "UciCcbsCallRequests" to ccbsLoggingRules,
        "UciConferenceCallRequests" to conferenceCallRules,
        "UciFaxListRequests" to faxListRules,
        "UciFaxRequests" to faxRules,
        "UciFmcPhoneRequests" to fmcPhoneRules,
        "UciFunctionKeyRequests" to functionKeyLoggingRules,
        "UciGroupRequests" to groupRules,
        "UciMonitorListRequests" to monitorListRules,
        "UciPhoneRequests" to phoneRules,
        "UciQueueRequests" to queueRules,
        "UciRedirectRequests" to redirectRules,
        "UciSystemRequests" to systemRules,
        "UciUserStateRequests" to userStateRules,
        "UciVoicemailListRequests" to voicemailListRules,
        "UciCallEvents" to callEventsRules,
        "UciCallListEvents" to callListEventsRules,
        "UciConferenceCallEvents" to conferenceCallEventsRules,
        "UciFaxListEvents" to faxListEventsRules,
        "UciFmcPhoneEvents" to fmcPhoneEventsRules,
        "UciFunctionKeyEvents" to functionKeyEventsRules,
        "UciPhoneEvents" to phoneEventsRules,
        "UciRedirectEvents" to redirectEventsRules,
        "UciSystemEvents" to systemEventsRules,
        "UciUserStateEvents" to userStateEventsRules,
        "UciVoicemailListEvents" to voicemailListEventsRules
    )

    /**
     * Returns the method-to-rule map for one interface by exact, case-sensitive lookup on the
     * outer map, or null when the name is not one of the listed keys. For example,
     * "UciCallRequests" gives the call map, and reading "placeCallWithPhone" from it yields the
     * names "destinationNumber,phoneId,callId" with TO_STRING, whereas "uciCallRequests" gives
     * null. A non-null result can still lack a given method: "UciAccountRequests" holds only two
     * entries, so any other method name read from it returns null, and callers have to handle both
     * levels of absence.
     */
    fun getLoggingRulesMap(requestsName: String): Map<String, LoggingRule>? {
        // The map handed back is the same shared instance on every call, not a copy; it is typed
        // as read-only Map, so callers cannot add or remove rules through it.
        return uciLoggingRulesMaps[requestsName]
    }
}

/*
 * Connects the app's call layer to a PjSip engine, registers one SIP account with credentials
 * fetched from the backend, and turns the engine's callbacks into app events. initPjSip builds the
 * engine once, retrying once if it fails. It then asks the backend for SIP credentials, removes
 * any earlier account and adds a TLS account, which starts registration. The engine reports back
 * through the notify methods: registration codes set isRegistrationOk or send local broadcasts,
 * and call events are kept in currentCalls by sipCallId and passed to CallController. Most public
 * operations return early unless the library is running, and they call checkThread before touching
 * the endpoint.
 */
package de.bravaria.shared.call.model

import android.content.Context
import android.content.Intent

import com.jalnotia.logging.LoggerFactory

import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciPhoneRequests
import de.bravaria.integration.uci.java.v30.types.PushNotificationSetting
import de.bravaria.integration.uci.java.v30.types.SoftPhoneSetting
import de.bravaria.integration.uci.java.v30.values.SoftPhoneNatType
import de.bravaria.shared.call.CallController
import de.bravaria.shared.call.pjsip_utils.PjSipAccount
import de.bravaria.shared.call.pjsip_utils.PjSipApp
import de.bravaria.shared.call.pjsip_utils.PjSipAppObserver
import de.bravaria.shared.call.pjsip_utils.PjSipBuddy
import de.bravaria.shared.call.pjsip_utils.PjSipCall
import de.bravaria.shared.config.BroadcastContract
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.extensions.sipCallId
import de.bravaria.shared.utils.log.DefaultLogCategory

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

import jalmenia.AccountConfig
import jalmenia.AuthCredInfo
import jalmenia.CallOpParam
import jalmenia.IpChangeParam
import jalmenia.OnIncomingCallParam
import jalmenia.pjsip_status_code
import jalmenia.pjsua_state

/**
 * Passed to PjSipApp.init as its observer, so the engine's registration, call and buddy callbacks
 * arrive in the notify methods below.
 */
class SipServiceImpl : SipService, KoinComponent, PjSipAppObserver {
    companion object {
        const val THREAD_NAME = "nameXXX"
    }

    private val log = LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.SIP)

    /**
     * Calls are stored by sipCallId. notifyIncomingCall and notifyCallState add entries, and only
     * discardCall removes them.
     */
    private val currentCalls: MutableMap<String, SipCall> = mutableMapOf()
    private val userDataRepository: UserDataRepository by inject()
    private val uciRepository: UciRepository by inject()

    /**
     * Both this and app stay null until initPjSip succeeds, and logoutPjSip sets them back to
     * null. Only one account is held at a time.
     */
    private var account: PjSipAccount? = null
    private var app: PjSipApp? = null

    /**
     * Set to true on a 2xx registration callback and back to false only by logoutPjSip.
     * logoutIfNeed uses it as its guard.
     */
    override var isRegistrationOk = false
    /**
     * Read from the Koin Context each time it is used, and passed to PjSipApp.init.
     */
    private val absoluteFilePath: String
        get() = get<Context>().filesDir.absolutePath

    @Throws(Exception::class)
    override fun initPjSip() {
        // The engine is built only when no app exists. Later calls, such as the one from
        // reconnectToSip, reuse the app and only replace the account.
        if (app == null) {
            var init: Boolean
            PjSipApp.ep.libDestroy()
            app = PjSipApp().apply {
                init = init(this@SipServiceImpl, absoluteFilePath)
                // A failed init gets one retry after deinit. If that also fails, error() throws
                // IllegalStateException, so app is never assigned and the exception reaches the
                // caller.
                if (!init) {
                    deinit()
                    init = init(this@SipServiceImpl, absoluteFilePath)
                    if (!init) {
                        app = null
                        error("Couldn't initialize PjSip App")
                    }
                }
            }
        }
        val userNameSip: String?
        val passwordSip: String?
        try {
            // Registers this device with the backend as a soft phone, along with the Firebase
            // token for push. The reply carries the SIP user id and password.
            val requests = uciRepository.getRequests(UciPhoneRequests::class.java)
            val setting = SoftPhoneSetting("244C5E4C-4011-4F76-A7E1-52D40F399C6B")
            setting.natType = SoftPhoneNatType.YES
            setting.codecs = "g722,alaw,ulaw"
            val pushNotif = PushNotificationSetting("firebase", userDataRepository.firebaseToken)
            val result = requests.registerSipPhoneWithPushNotifications(setting, pushNotif)

            userNameSip = result.sipUserId
            userDataRepository.usernameSip = "SIP/$userNameSip"
            passwordSip = result.sipPassword
        } catch (e: UciException) {
            // Returning here, before the teardown below, leaves any existing account and
            // registration untouched.
            log.error(e) { "Can't auth on SIP, hasNoPremiumPermission" }
            return
        }

        // Only one account is kept: the earlier one is removed from the app, unregistered, shut
        // down and deleted before the new one is built.
        account.let { oldAccount ->
            if (oldAccount != null && app?.accList?.isNotEmpty() == true) {
                app?.run { delAcc(oldAccount) }
                oldAccount.setRegistration(false)
                oldAccount.shutdown()
                oldAccount.delete()
            }
        }

        val defaultAccConfig = AccountConfig().apply {
            val mServer = userDataRepository.server
            // For user 1234 on server host h, this gives sip:1234@h;transport=tls. The registrar
            // URI below uses the same host and TLS transport.
            idUri = "sip:${userNameSip}@$mServer;transport=tls"

            regConfig.registrarUri = "sip:$mServer;transport=tls"
            // With this flag set, addAcc starts registration at once. The result comes back
            // through notifyRegState(code, reason, expiration).
            regConfig.registerOnAdd = true

            val authCreds = sipConfig.authCreds
            authCreds.clear()

            // If either value is null, the credential list stays empty and the account is still
            // added, with only the error log recording it.
            if (userNameSip != null && passwordSip != null) {
                authCreds.add(
                    AuthCredInfo(
                        "Digest",
                        "*",
                        userNameSip,
                        0,
                        passwordSip
                    )
                )
            } else {
                log.error { "Something went wrong, userNameSip & passwordSip are null" }
            }
            sipConfig.authCreds = authCreds

            natConfig.apply {
                // ICE is turned off, so this account relies on the rewrite and STUN settings that
                // follow.
                setIceEnabled(false)
                sdpNatRewriteUse = 1
                contactRewriteUse = 1
                contactRewriteMethod = 1
                mediaStunUse = 1
                sipStunUse = 1
            }

            ipChangeConfig.apply {
                // On a network change, handleIpChange shuts the transport down but keeps active
                // calls up.
                shutdownTp = true
                hangupCalls = false
                reinviteFlags = 50L
            }

            mediaConfig.apply {
                srtpUse = 2
                srtpSecureSignaling = 1
            }

            videoConfig.apply {
                autoTransmitOutgoing = true
                autoShowIncoming = true
            }
        }
        // If app is null, account becomes null too.
        account = app?.addAcc(defaultAccConfig)
    }

    override fun handleIpChange() {
        if (!isLibRunning) return
        checkThread()

        // With no app, the endpoint is destroyed first. The IP change below is still attempted,
        // and any exception from it is only logged.
        if (app == null) {
            try {
                PjSipApp.ep.libDestroy()
            } catch (e: Exception) {
                log.error(e) { "Error while trying to destroy PjSip Endpoint." }
            }
        }

        IpChangeParam().apply {
            if (PjSipApp.ep != null) {
                try {
                    PjSipApp.ep.handleIpChange(this)
                } catch (e: Exception) {
                    log.error(e) { "Error while trying to handle IP change." }
                }
            }
        }
    }

    override fun sipAuthError(context: Context) {
        // The broadcast goes out only for users with the premium licence. For everyone else, a 401
        // or 403 causes no broadcast.
        if (userDataRepository.hasUccPremiumLicence) {
            val sipAuthError = Intent("sip_auth_error")
            BroadcastContract.sendLocalBroadcast(context, sipAuthError)
        }
    }

    override fun reconnectToSip() {
        if (!isLibRunning) return
        checkThread()
        // Only with calls enabled: a valid account is re-registered; a missing or invalid one is
        // replaced by a full init that fetches fresh credentials.
        if (userDataRepository.callsEnabled) {
            if (account?.isValid == true) {
                account?.run {
                    try {
                        setRegistration(true)
                    } catch (e: Exception) {
                        log.error(e) { "Error while setting registration" }
                    }
                }
            } else {
                try {
                    // Any exception from initPjSip, including a failed engine init, is logged here
                    // instead of reaching the caller.
                    initPjSip()
                } catch (e: Exception) {
                    log.error(e) { "Error while initialising PjSip" }
                }
            }
        }
    }

    override fun logoutPjSip() {
        if (!isLibRunning) return
        checkThread()
        try {
            // Steps run in this order: remove from app, unregister, shut down, delete. The
            // endpoint is then destroyed so the next initPjSip builds a new app. An exception
            // part-way skips the remaining resets.
            account?.run {
                app?.delAcc(this)
                setRegistration(false)
                shutdown()
                delete()
            }
            account = null
            PjSipApp.ep.libDestroy()
            app = null
            isRegistrationOk = false
        } catch (e: Exception) {
            log.error(e) { "Error while trying to log out of PjSip" }
        }
    }

    override fun logoutIfNeed() {
        // Teardown runs only if a 2xx registration was seen since the last logout. Exceptions are
        // swallowed.
        if (isRegistrationOk) {
            try {
                logoutPjSip()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    override fun setRegistration(isChecked: Boolean) {
        if (!isLibRunning) return
        checkThread()
        try {
            account?.setRegistration(isChecked)
        } catch (e: Exception) {
            log.error(e) { "Error while trying to set the registration for PjSip" }
        }
    }

    override fun notifyRegState(context: Context) {
        // Only sets the flag. The context is not used.
        isRegistrationOk = true
    }

    override fun sipTimeout(context: Context) {
        val sipTimeout = Intent("sip_timeout")
        BroadcastContract.sendLocalBroadcast(context, sipTimeout)
    }

    @Throws(Error::class)
    override fun makeCall(number: String): PjSipCall {
        checkThread()
        // Dials the number as a SIP user on the same server over TLS, so 100 becomes
        // sip:100@host;transport=tls.
        val uri = "sip:$number@${userDataRepository.server};transport=tls"
        val call = PjSipCall(account)
        val prm = CallOpParam(true).apply {
            setStatusCode(pjsip_status_code.PJSIP_SC_OK)
        }
        try {
            // If making the call fails, the native call object is deleted before the exception is
            // rethrown. The returned call is not put in currentCalls here; notifyCallState adds it
            // later.
            call.makeCall(uri, prm)
        } catch (e: Exception) {
            call.delete()
            throw(e)
        }
        return call
    }

    override val isLibRunning: Boolean
        get() = try {
            PjSipApp.ep.libGetState() == pjsua_state.PJSUA_STATE_RUNNING
        } catch (e: Exception) {
            false
        }

    override fun checkThread() {
        try {
            // PJSIP needs threads it did not create to be registered before they call into the
            // library. This registers the current thread once under THREAD_NAME, and a failure is
            // only logged.
            if (!PjSipApp.ep.libIsThreadRegistered()) {
                PjSipApp.ep.libRegisterThread(THREAD_NAME)
            }
        } catch (e: Exception) {
            log.error(e) { "Error while registering thread with PjSip." }
        }
    }

    override fun discardCall(call: SipCall) {
        // Ids that are not tracked are ignored, so such a call is neither deleted nor removed.
        if (currentCalls.containsKey(call.sipCallId)) {
            call.delete()
            currentCalls.remove(call.sipCallId)
        }
    }

    override fun notifyRegState(code: Int, reason: String, expiration: Int) {
        log.info {
            "notifyRegState: PJSIP reg state: code = [$code], reason = [$reason], expiration = [$expiration]"
        }
        // Any 2xx code marks registration OK. 401 and 403 count as credential errors. Every other
        // code, such as 408 or 503, is reported as a timeout. The Context comes from Koin.
        when (code) {
            in 200..299 -> notifyRegState(get<Context>())
            401, 403 -> sipAuthError(get())
            else -> sipTimeout(get())
        }
    }

    override fun notifyIncomingCall(
        call: PjSipCall,
        onIncomingCallParam: OnIncomingCallParam
    ) {
        log.info { "notifyIncomingCall: PJSIP incoming call: " +
                "call state = [${call.info.state.let { "SipCallState: ${it}|${call.info.lastStatusCode}" }}], " +
                "onIncomingCallParam: call id = [${onIncomingCallParam.sipCallId}]" }
        // The call is stored before CallController is told, so a later notifyCallState for the
        // same id updates this same SipCall.
        SipCall(call, onIncomingCallParam).also {
            currentCalls[call.sipCallId] = it
            CallController.incomingSipCall(it)
        }
    }

    override fun notifyCallState(call: PjSipCall) {
        log.info { "notifyCallState: PJSIP incoming call: " +
                "call state = [${call.info.state.let { "SipCallState: ${it}|${call.info.lastStatusCode}" }}]" }
        var sipCall: SipCall
        // A known call is updated in place. An id not seen before, such as an outgoing call from
        // makeCall, is wrapped and stored.
        if (currentCalls.containsKey(call.sipCallId)) {
            sipCall = currentCalls.getValue(call.sipCallId)
            sipCall.updateCall(call)
        } else {
            sipCall = SipCall(call).also {
                currentCalls[call.sipCallId] = it
            }
        }
        CallController.onSipCallStateChanged(sipCall)
    }

    /**
     * Media state changes are only logged; no SipCall is updated and CallController is not told.
     */
    override fun notifyCallMediaState(call: PjSipCall) {
        log.info {
            "notifyCallMediaState: PJSIP call media: " +
                    "call state = [${call.info.state.let { "SipCallState: ${it}|${call.info.lastStatusCode}" }}]"
        }
    }

    /**
     * Buddy state is only logged.
     */
    override fun notifyBuddyState(buddy: PjSipBuddy) {
        log.info { "notifyBuddyState: PJSIP buddy state: buddy = [$buddy]" }
    }
}

/*
 * Manages one PJSIP app and one account on top of the shared endpoint in PjSipApp.ep. initPjSip
 * creates the app when needed, fetches SIP credentials through a UCI phone request, removes any
 * earlier account and adds a new TLS account that registers on add. The other endpoint operations
 * return early when the library is not running and register the calling thread before touching the
 * endpoint. The registrationOk flag is set through notifyRegState, cleared by logoutPjSip and read
 * by logoutIfNeed; logoutPjSip also nulls app so the next initPjSip builds a fresh one.
 */
package de.bravaria.shared.service.repository

import android.content.Context
import android.content.Intent
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciPhoneRequests
import de.bravaria.integration.uci.java.v30.types.PushNotificationSetting
import de.bravaria.integration.uci.java.v30.types.SoftPhoneSetting
import de.bravaria.integration.uci.java.v30.values.SoftPhoneNatType
import de.bravaria.shared.call.PjSipAppObserverImplementation
import de.bravaria.shared.call.pjsip_utils.PjSipAccount
import de.bravaria.shared.call.pjsip_utils.PjSipApp
import de.bravaria.shared.call.pjsip_utils.PjSipCall
import de.bravaria.shared.config.BroadcastContract
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import jalmenia.AccountConfig
import jalmenia.AuthCredInfo
import jalmenia.CallOpParam
import jalmenia.IpChangeParam
import jalmenia.pj_media_srtp_use
import jalmenia.pjsip_status_code
import jalmenia.pjsua_state
import timber.log.Timber

class PjSipInitializerRepositoryImpl : PjSipInitializerRepository, KoinComponent {
    companion object {
        /**
         * Name given to the library when checkThread registers a thread it did not create.
         */
        const val THREAD_NAME = "nameXXX"
    }

    private val userDataRepository by inject<UserDataRepository>()
    private val uciRepository by inject<UciRepository>()

    /**
     * Set to true by notifyRegState and to false by logoutPjSip; logoutIfNeed acts only when it is
     * true.
     */
    private var registrationOk = false
    override fun isRegistrationOk(): Boolean = registrationOk

    override fun setRegistrationOk(registrationOk: Boolean) {
        this.registrationOk = registrationOk
    }

    private fun getAbsoluteFilePath(): String {
        // The app's files directory is passed to PjSipApp.init.
        val context = getKoin().get<Context>()
        return context.filesDir.absolutePath
    }

    /**
     * A non-null app means the library was set up by initPjSip; account is the single account
     * replaced on each init.
     */
    private var account: PjSipAccount? = null
    private var app: PjSipApp? = null

    override fun initPjSip() {
        // Only with no app is any leftover library destroyed and a new app built; with an existing
        // app just the account is replaced.
        if (app == null) {
            PjSipApp.ep.libDestroy()
            val pjSipApp = PjSipApp()
            // Retry once after deinit if the first initialization fails
            if (!pjSipApp.init(PjSipAppObserverImplementation, getAbsoluteFilePath())) {
                pjSipApp.deinit()
                if (!pjSipApp.init(PjSipAppObserverImplementation, getAbsoluteFilePath())) {
                    app = null
                    throw IllegalStateException("Couldn't initialize PjSip App")
                }
            }
            app = pjSipApp
        }

        val sipUserId: String?
        val sipPassword: String?
        try {
            // Registers this softphone for push notifications using the Firebase token, NAT type
            // YES and the codec list; the reply carries the SIP user id and password.
            val softPhoneConfig = uciRepository.getRequests(UciPhoneRequests::class.java).registerSipPhoneWithPushNotifications(
                    SoftPhoneSetting("00000000-0000-0000-0000-000000000000").apply { setNatType(SoftPhoneNatType.YES) }
                        .apply { codecs = "g722,alaw,ulaw" },
                    PushNotificationSetting("firebase", userDataRepository.firebaseToken)
                )
            sipUserId = softPhoneConfig.sipUserId
            // Stored with a prefix: a user id of 1234 becomes "SIP/1234".
            userDataRepository.usernameSip = "SIP/$sipUserId"
            sipPassword = softPhoneConfig.sipPassword
        } catch (e: UciException) {
            Timber.e(e, "Can't auth on SIP, hasNoPremiumPermission")
            // On a UCI failure the existing app and account stay untouched.
            return
        }

        // The old account is torn down only while the app's account list is non-empty: it is
        // removed from the app, unregistered, shut down and its native object deleted.
        account?.takeIf { app?.accList?.isNotEmpty() == true }?.apply {
            app?.delAcc(this)
            setRegistration(false)
            shutdown()
            delete()
        }

        val accountConfig = AccountConfig()
        val server = userDataRepository.server

        // For user 1234 and server host this gives "sip:1234@host;transport=tls"; the registrar
        // URI uses the same server over TLS.
        accountConfig.idUri = "sip:$sipUserId@$server;transport=tls"
        accountConfig.regConfig.setRegistrarUri("sip:$server;transport=tls")

        accountConfig.regConfig.setRegisterOnAdd(true)
        val authCredInfoVector = accountConfig.sipConfig.authCreds
        authCredInfoVector.clear()

        // If either value is null the account is still added, but with no digest credentials.
        if(sipUserId != null && sipPassword != null) {
            // Realm "*" lets the credential answer a challenge from any realm; data type 0 means
            // the password is plain text.
            authCredInfoVector.add(AuthCredInfo("Digest", "*", sipUserId, 0, sipPassword))
        }else{
            Timber.e("Something went wrong, userNameSip & passwordSip are null")
        }
        accountConfig.sipConfig.setAuthCreds(authCredInfoVector)

        // Disable ICE
        accountConfig.natConfig.setIceEnabled(false)
        accountConfig.natConfig.setSdpNatRewriteUse(1)
        accountConfig.natConfig.setContactRewriteUse(1)
        accountConfig.natConfig.setContactRewriteMethod(1)
        accountConfig.natConfig.setMediaStunUse(1)
        accountConfig.natConfig.setSipStunUse(1)
        // On an IP change the transport is shut down while active calls are kept.
        accountConfig.ipChangeConfig.setShutdownTp(true)
        accountConfig.ipChangeConfig.setHangupCalls(false)
        accountConfig.ipChangeConfig.setReinviteFlags(50)

        // Transport secure
        accountConfig.mediaConfig.setSrtpUse(pj_media_srtp_use.PJMEDIA_SRTP_MANDATORY)
        accountConfig.mediaConfig.setSrtpSecureSignaling(1)

        // Video config
        accountConfig.videoConfig.setAutoTransmitOutgoing(true)
        accountConfig.videoConfig.setAutoShowIncoming(true)
        // Add account

        account = app?.addAcc(accountConfig)
    }

    override fun handleIpChange() {
        if (!isLibRunning()) {
            return
        }
        checkThread()

        // With the library running but no app, the library is destroyed here; the IP change is
        // still passed to the endpoint below, and its errors are only logged.
        if (app == null) {
            try {
                PjSipApp.ep.libDestroy()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        val param: IpChangeParam = IpChangeParam()
        PjSipApp.ep?.let { endpoint ->
            try {
                endpoint.handleIpChange(param)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun sipAuthError(context: Context) {
        // The auth-error broadcast is sent only for users with the premium licence.
        if (userDataRepository.hasUccPremiumLicence) {
            BroadcastContract.sendLocalBroadcast(context, Intent("sip_auth_error"))
        }
    }

    override fun reconnectToSip() {
        if (!isLibRunning()) {
            return
        }
        checkThread()

        // With calls enabled, a valid existing account is re-registered. Otherwise the
        // account is built again from scratch.
        if (userDataRepository.callsEnabled) {
            // A valid account is only re-registered; with no valid account initPjSip rebuilds it,
            // and its IllegalStateException is logged rather than thrown.
            if (account?.isValid() == true) {
                try {
                    account?.setRegistration(true)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            } else {
                try {
                    initPjSip()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    override fun logoutPjSip() {
        if (!isLibRunning()) {
            return
        }
        checkThread()

        // Teardown runs in order: remove the account from the app, unregister, shut down, delete,
        // then destroy the library. An exception skips the remaining steps, so app and
        // registrationOk can keep their old values.
        try {
            account?.let {
                app?.delAcc(it)
                it.setRegistration(false)
                it.shutdown()
                it.delete()
                account = null
            }
            PjSipApp.ep.libDestroy()
            app = null
            setRegistrationOk(false)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun logoutIfNeed() {
        // Logs out only when registration succeeded; exceptions from logoutPjSip are ignored here.
        if (isRegistrationOk()) {
            try {
                logoutPjSip()
            } catch (e: Exception) {
            }
        }
    }

    override fun setRegistration(isChecked: Boolean) {
        if (!isLibRunning()) {
            return
        }
        checkThread()

        try {
            account?.setRegistration(isChecked)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun notifyRegState(context: Context) {
        // Only marks registration as successful, which logoutIfNeed later reads.
        setRegistrationOk(true)
    }

    override fun sipTimeout(context: Context) {
        BroadcastContract.sendLocalBroadcast(context, Intent("sip_timeout"))
    }

    override fun makeCall(number: String): PjSipCall {
        checkThread()

        // Calling 5678 on server host dials "sip:5678@host;transport=tls".
        val uri = "sip:$number@${userDataRepository.server};transport=tls"

        val call = PjSipCall(account)
        val callPrm = CallOpParam(true)
        callPrm.statusCode = pjsip_status_code.PJSIP_SC_OK

        try {
            call.makeCall(uri, callPrm)
        } catch (e: Exception) {
            // Deletes the native call object before rethrowing, so the caller gets the exception
            // and no half-made call.
            call.delete()
            throw e
        }

        return call
    }

    override fun isLibRunning(): Boolean {
        // Any exception, such as an endpoint that cannot be queried, counts as not running.
        return try {
            PjSipApp.ep.libGetState() == pjsua_state.PJSUA_STATE_RUNNING
        } catch (e: Exception) {
            false
        }
    }

    override fun checkThread() {
        try {
            // Threads the library did not create must be registered before calling into it;
            // registration failures are only logged.
            if (!PjSipApp.ep.libIsThreadRegistered()) {
                PjSipApp.ep.libRegisterThread(THREAD_NAME)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}

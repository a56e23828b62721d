/*
 * Receives PJSIP callbacks in a singleton and forwards them: registration results go to the
 * initializer repository, and call events go to CallController. Each incoming or changed call is
 * wrapped in a new SipCall before it is handed over. Media-state and buddy callbacks are only
 * logged. The repository and the Android Context both come from Koin, so Koin must be started
 * before a registration callback arrives.
 */
package de.bravaria.shared.call

import android.content.Context
import com.jalnotia.logging.LoggerFactory
import de.bravaria.shared.call.model.SipCall
import de.bravaria.shared.call.pjsip_utils.PjSipAppObserver
import de.bravaria.shared.call.pjsip_utils.PjSipBuddy
import de.bravaria.shared.call.pjsip_utils.PjSipCall
import de.bravaria.shared.service.repository.PjSipInitializerRepository
import de.bravaria.shared.utils.extensions.callState
import de.bravaria.shared.utils.log.DefaultLogCategory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import jalmenia.OnIncomingCallParam

object PjSipAppObserverImplementation : PjSipAppObserver, KoinComponent {

    /**
     * Resolved from Koin on first access.
     */
    private val pjSipInitializerRepository: PjSipInitializerRepository by inject()

    /**
     * Created on first use under the SIP log category.
     */
    private val log by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(PjSipAppObserverImplementation.javaClass, DefaultLogCategory.SIP)
    }

    /**
     * Integer division keeps only the hundreds digit, so 200 through 299 count as registered,
     * while a code such as 408 falls to the timeout branch.
     */
    override fun notifyRegState(code: Int, reason: String, expiration: Int) {
        log.info { "notifyRegState: PJSIP reg state: code = [$code], reason = [$reason], expiration = [$expiration]" }

        // 2xx means registered, 401/403 an authentication failure, anything else is treated as a timeout
        if ((code/100) == 2) {
            pjSipInitializerRepository.notifyRegState(getKoin().get<Context>())
        } else if (code == 401 || code == 403) {
            pjSipInitializerRepository.sipAuthError(getKoin().get<Context>())
        } else {
            pjSipInitializerRepository.sipTimeout(getKoin().get<Context>())
        }
    }

    override fun notifyIncomingCall(call: PjSipCall, onIncomingCallParam: OnIncomingCallParam) {
        log.info { "notifyIncomingCall: PJSIP incoming call: call state = [${call.callState}], onIncomingCallParam: call id = [${onIncomingCallParam.callId}]" }

        // A new SipCall carries both the call and its incoming parameters to CallController.
        CallController.incomingSipCall(SipCall(call, onIncomingCallParam))
    }

    override fun notifyCallState(call: PjSipCall) {
        log.info { "notifyCallState: PJSIP incoming call: call state = [${call.callState}]" }

        // Wrapped without incoming parameters, unlike in notifyIncomingCall.
        CallController.onSipCallStateChanged(SipCall(call))
    }

    /**
     * Logged only; nothing is forwarded.
     */
    override fun notifyCallMediaState(call: PjSipCall) {
        log.info { "notifyCallMediaState: PJSIP call media: call state = [${call.callState}]" }
    }

    override fun notifyBuddyState(buddy: PjSipBuddy) {
        log.info { "notifyBuddyState: PJSIP buddy state: buddy = [$buddy]" }
    }
}

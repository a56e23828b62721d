/*
 * Runs as a started service that sets up an outgoing call. A start intent carries an
 * OutgoingCallData extra, and onStartCommand moves the work to a background thread. That work
 * connects to the UCI proxy when not yet connected, registers this service for call and conference
 * events, and then asks CallController to dial. Incoming UCI events are logged and passed on to
 * CallController. An intent with the REJECT_CALL action hangs up instead. A failure during setup
 * broadcasts an error message and stops the service, and onDestroy removes the event
 * registrations.
 */
package de.bravaria.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.annotation.StringRes

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.call.CallController
import de.bravaria.config.BroadcastContract
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents
import de.bravaria.integration.uci.java.v30.messages.events.UciConferenceCallEvents
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.types.CallIdChanges
import de.bravaria.integration.uci.java.v30.types.ConferenceCall
import de.bravaria.integration.uci.java.v30.types.MessageWaitingIndicationInfo
import de.bravaria.service.Transformers
import de.bravaria.service.repository.UciRepository
import de.bravaria.utils.getStrings
import de.bravaria.utils.log.FileLogger

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * This background service is responsible for
 * - initializing an outgoing call
 * - creating and establishing the connection to the UCI proxy and subscribing to call events
 *
 * If a connection could not be established / no call could be initialized, the service is stopped
 * and an error message is sent as a local broadcast.
 */
class CallService : Service(), UciCallEvents, UciConferenceCallEvents {

    companion object {

        private const val KEY_OUTGOING_CALL_DATA = "outgoing_call_data"

        /**
         * Starts the service from the application object, so callers need no Context of their own.
         * The data travels as a Parcelable extra that subscribeAndExecuteUciRequests reads back
         * under the same key.
         */
        fun startServiceForOutgoingCall(outgoingCallData: OutgoingCallData) {
            Main.get().startService(
                Intent(Main.get(), CallService::class.java)
                    .putExtra(KEY_OUTGOING_CALL_DATA, outgoingCallData)
            )
        }
    }

    /**
     * Returns null, so binding to this service yields no interface and it is driven through start
     * intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private val uciRepository: UciRepository by inject()

    /**
     * Keeps the subscription for the background setup work that onStartCommand starts.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        // Removing the registrations stops the repository from delivering call events to a
        // destroyed service.
        unsubscribeFromUciCallEvents()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A REJECT_CALL intent hangs up and returns without touching the UCI connection or reading
        // any call data.
        if (intent?.action == "REJECT_CALL") {
            CallController.withCallManager {
                it.hangUpCall()
            }
            return super.onStartCommand(intent, flags, startId)
        }
        // Initiates UCI Proxy Connection establishment on background thread
        mCompositeDisposable.add(
            Completable.fromAction {
                // Any exception thrown here, whether from connecting, subscribing or dialing,
                // reaches the error consumer below instead of the success action.
                subscribeAndExecuteUciRequests(intent)
            }
                .compose(Transformers.completableRunOnBackgroundThread())
                .subscribe(
                    Action {
                        // do nothing
                    },
                    Consumer<Throwable> {
                        Timber.e(
                            it,
                            "Create and Connect didn't work. CallService could not be started."
                        )
                        // The error text is resolved from string resources and sent as a local
                        // broadcast, and then the service stops itself.
                        showErrorMessage(R.string.connection_problem)
                        stopSelf()
                    })
        )

        return super.onStartCommand(intent, flags, startId)
    }

    private fun showErrorMessage(@StringRes messageResId: Int) {
        // The action name and the extra key form the contract with receivers, so renaming either
        // silences whoever listens for this broadcast.
        val intent = Intent("broadcast_error")
        val message = getStrings().get(messageResId)
        intent.putExtra("error_message", message)
        BroadcastContract.sendLocalBroadcast(this, intent)
    }

    private fun subscribeAndExecuteUciRequests(intent: Intent?) {
        // Registering for events first means the service is already listening when the dial
        // request goes out.
        subscribeToUciCallEvents()
        executeUciRequestsForOutgoingCall(
            intent?.getParcelableExtra(KEY_OUTGOING_CALL_DATA)
        )
    }

    private fun executeUciRequestsForOutgoingCall(outgoingCallData: OutgoingCallData?) {
        // A missing intent or a missing extra gives null here, and then no call is placed. Each
        // sealed subtype maps to one CallController request.
        if (outgoingCallData != null) {
            if (outgoingCallData is OutgoingCallData.QuickDial) {
                CallController.initiateQuickDial(outgoingCallData.functionKeyId)
            } else if (outgoingCallData is OutgoingCallData.CallUser) {
                CallController.initiateOutgoingCall(outgoingCallData.number)
            }
        }
    }

    private fun subscribeToUciCallEvents() {
        // Clearing earlier registrations first keeps repeated start commands from registering this
        // service twice.
        unsubscribeFromUciCallEvents()
        if (!uciRepository.isConnectedToUciProxy) {
            // Connects only when the proxy link is down, so an existing connection is reused.
            uciRepository.createAndConnect(false, false)
        }
        uciRepository.subscribeEvents(this, UciCallEvents::class.java)
        uciRepository.subscribeEvents(this, UciConferenceCallEvents::class.java)
    }

    private fun unsubscribeFromUciCallEvents() {
        // A UciException here is logged and swallowed, so onDestroy and resubscription still carry
        // on.
        try {
            uciRepository.unSubscribeEvents(this, UciCallEvents::class.java)
            uciRepository.unSubscribeEvents(this, UciConferenceCallEvents::class.java)
        } catch (e: UciException) {
            Timber.e(e, "Failed to unsubscribe from call events:")
        }
    }

    /**
     * Waiting-message indications are logged and nothing else happens.
     */
    override fun newMessageWaitingIndicationEvent(messageWaitingIndicationInfo: MessageWaitingIndicationInfo) {
        FileLogger.logUciCallRequest(
            "newMessageWaitingIndicationEvent",
            "messageWaitingIndicationInfo= [%s]",
            messageWaitingIndicationInfo.toString()
        )
    }

    override fun callChangesIdEvent(callIdChanges: CallIdChanges) {
        FileLogger.logUciCallRequest(
            "callChangesIdEvent",
            "callIdChanges= [%s]",
            callIdChanges.toString()
        )
        // Hands the id change on so CallController can update the call it tracks.
        CallController.updateCallAfterCallIdChanges(callIdChanges)
    }

    override fun receiveCallState(callProperties: Call) {
        FileLogger.logUciCallRequest(
            "receiveCallState",
            "callProperties= [%s]",
            callProperties.toString()
        )
        // Each call-state update is written to the file log before CallController handles it.
        CallController.onNewCallStateReceived(callProperties)
    }

    override fun receiveConferenceCallState(conferenceCallProperties: ConferenceCall) {
        FileLogger.logUciConferenceCallRequest(
            "receiveConferenceCallState",
            "conferenceCallProperties= [%s]",
            conferenceCallProperties.toString()
        )
        // Conference updates use their own log method and their own controller entry point.
        CallController.onNewConferenceCallStateReceived(conferenceCallProperties)
    }

}

/*
 * Reacts to Smack connection events for one shared XMPP session. When a connection comes up
 * unauthenticated, it picks credentials from UserDataRepository and logs in. Once authenticated,
 * it attaches chat and group-invitation listeners, sets presence, tries to enable carbons, enables
 * push and starts a chat sync. When the connection closes on error on Android versions below S, it
 * restarts ListenerService through a WorkManager chain of the two nested workers, stop first and
 * then start.
 */
package de.bravaria.chat

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jalnotia.logging.LoggerFactory
import de.bravaria.Main
import de.bravaria.service.repository.JournalSyncRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.services.ListenerService
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.isOnline
import de.bravaria.utils.log.DefaultLogCategory
import io.reactivex.internal.operators.completable.CompletableFromAction
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smackx.carbons.CarbonManager
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.parts.Resourcepart
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.jivesoftware.smack.chat.ChatManager

object XMPPConnectionListener : ConnectionListener, KoinComponent {
    /**
     * Koin injects these lazily, so the repositories are resolved on first use inside a callback,
     * not when the object is created.
     */
    private val userDataRepository by inject<UserDataRepository>()
    private val journalSyncRepository by inject<JournalSyncRepository>()

    private val log by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(XMPPConnectionListener.javaClass, DefaultLogCategory.XMPP)
    }


    //region ConnectionListener
    override fun connected(connection: XMPPConnection) {
        log.info { "connected" }

        // A connection that is already authenticated needs no login, so nothing more happens.
        if (connection.isAuthenticated) return

        val userName = userDataRepository.userNameUci ?: return
        // On an SSL server without Active Directory auth the hashed password is used, and an empty
        // hash counts as missing. For example, serverHasSsl=true,
        // serverHasActiveDirectoryAuth=false and hashedPassword="" give null, so the method
        // returns without logging in. In every other case passwordUci is used, and if it is null
        // there is also no login.
        val password = when {
            userDataRepository.serverHasSsl && !userDataRepository.serverHasActiveDirectoryAuth -> {
                val hashedPassword = userDataRepository.hashedPassword
                if (hashedPassword.isNotEmpty()) hashedPassword else null
            }
            else -> userDataRepository.passwordUci
        } ?: return
        // Login is wrapped in a Completable so it runs on subscription through defaultSubscribeBy,
        // not inline in this callback. The resource carries the device UDID, so each device logs
        // in under its own resource. A failed login closes the connection, so the next
        // connectAndLogin connects and logs in afresh.
        CompletableFromAction {
            (connection as? XMPPTCPConnection)?.login(
                    userName, password, Resourcepart.from("BravariaAndroidClient-${userDataRepository.deviceUdid}")
            )
        }.doOnError { (connection as? XMPPTCPConnection)?.disconnect() }.defaultSubscribeBy()
    }

    /**
     * Gives true only when a CarbonManager exists and enableCarbons does not throw. An exception
     * is printed and turned into false, so authentication handling goes on either way.
     */
    private fun enableCarbonMessagesIfPossible(connection: XMPPConnection): Boolean =
            CarbonManager.getInstanceFor(connection)?.let {
                try {
                    it.enableCarbons()
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } ?: false

    /**
     * Steps run in order: listeners, presence, carbons, invitations, push, then sync. A
     * NotConnectedException from setting presence is only logged, so the later steps still run.
     */
    override fun authenticated(connection: XMPPConnection, resumed: Boolean) {
        log.info { "authenticated: Successfully authenticated for XMPP ${connection.user}" }

        // ChatListener receives the messages of each chat created on this connection.
        ChatManager.getInstanceFor(connection).addChatListener { chat, _ ->
            log.info { "authenticated: chatCreated" }
            chat.addMessageListener(ChatListener)
        }
        try {
            ChatModel.setPresenceState()
        } catch (e: SmackException.NotConnectedException) {
            log.error(e) { "authenticated" }
        }

        val carbon = enableCarbonMessagesIfPossible(connection)
        log.info { "authenticated: Carbon Messages enabled: $carbon" }

        MultiUserChatManager.getInstanceFor(connection)?.addInvitationListener(ChatListener)

        ChatModel.enablePushNotifications()
        // Subscribing is what starts the chat sync; its errors are handled by defaultSubscribeBy.
        journalSyncRepository.syncChat().defaultSubscribeBy()
    }

    override fun connectionClosed() {
        log.info { "connectionClosed: XMPP Connection closed" }
    }

    override fun connectionClosedOnError(e: Exception) {
        log.error(e) { "connectionClosedOnError: XMPP Connection connection close on error" }
        // From Android S upward the error is only logged and the service is not restarted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return
        // In the foreground nothing is restarted. In the background the restart is queued only
        // while online; offline, nothing is queued.
        when {
            userDataRepository.isAppOnResume -> log.info { "connectionClosedOnError: app is in onResume" }
            else -> {
                log.info { "connectionClosedOnError: app is in onPause Restart ListenerService" }
                if (isOnline()) {
                    // Restart the listener service: stop it first, then start it again
                    WorkManager.getInstance(Main.get())
                            .beginWith(OneTimeWorkRequest.Builder(StopServiceWorker::class.java).build())
                            .then(OneTimeWorkRequest.Builder(StartServiceWorker::class.java).build())
                            .enqueue()
                }
            }
        }
    }

    /**
     * Always reports success once startService has been called.
     */
    class StartServiceWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
        override fun doWork(): Result {
            log.info { "doWork: start ListenerService" }
            applicationContext.startService(Intent(applicationContext, ListenerService::class.java))
            return Result.success()
        }
    }

    class StopServiceWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
        override fun doWork(): Result {
            log.info { "doWork: stop ListenerService" }
            // The wake lock of the running instance, if there is one, is released before the stop
            // is requested.
            ListenerService.get()?.releaseWakeLock()
            applicationContext.stopService(Intent(applicationContext, ListenerService::class.java))
            return Result.success()
        }
    }
//endregion
}

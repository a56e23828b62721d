/*
 * Keeps an XMPP connection logged in and set up for chat, and restarts the ListenerService after
 * the connection breaks while the app is in the background. Smack calls connected, then
 * authenticated, and then connectionClosed or connectionClosedOnError. connected logs in with
 * credentials from UserDataRepository. authenticated sets up chat listeners, presence, carbons,
 * group chat invitations and push, then starts a chat sync. On an error close, two WorkManager
 * workers stop and then start the ListenerService. The workers log through this object's lazily
 * created logger.
 */
package de.bravaria.shared.models.chat

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.services.ListenerService
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.isOnline
import de.bravaria.shared.utils.log.DefaultLogCategory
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

@Suppress("DEPRECATION")
object XMPPConnectionListener : ConnectionListener, KoinComponent {

    private val userDataRepository: UserDataRepository by inject()
    private val journalSyncRepository: JournalSyncRepository by inject()

    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(
            this@XMPPConnectionListener::class.java,
            DefaultLogCategory.XMPP
        )
    }

    override fun connected(connection: XMPPConnection) {
        log.info { "connected" }
        // An already authenticated connection needs no second login.
        if (connection.isAuthenticated) return
        // Without a stored username there is nothing to log in with, so the connection stays
        // unauthenticated and no error is reported.
        val username = userDataRepository.userNameUci ?: return
        // With SSL and no Active Directory auth, the hashed password is sent, and an empty one
        // aborts the login. For example, serverHasSsl = true, serverHasActiveDirectoryAuth = false
        // and hashedPassword "" give null here, so connected returns. In all other cases
        // passwordUci is used, and only a null value aborts.
        val password = (if (userDataRepository.serverHasSsl && !userDataRepository.serverHasActiveDirectoryAuth) {
            userDataRepository.hashedPassword.takeIf { it.isNotEmpty() }
        } else {
            userDataRepository.passwordUci
        }) ?: return
        // Any exception from login becomes an error of this Completable instead of escaping the
        // connection callback, and closes the connection, so the next connectAndLogin connects
        // and logs in afresh. A connection that is not an XMPPTCPConnection is never logged in.
        CompletableFromAction {
            (connection as? XMPPTCPConnection)?.login(
                username,
                password,
                Resourcepart.from("BravariaAndroidClient-${userDataRepository.deviceUdid}")
            )
        }.doOnError { (connection as? XMPPTCPConnection)?.disconnect() }.defaultSubscribeBy()
    }

    /**
     * Returns true only when a CarbonManager exists for the connection and enableCarbons finishes
     * without throwing.
     */
    private fun enableCarbonMessagesIfPossible(connection: XMPPConnection): Boolean {
        val carbonManager = CarbonManager.getInstanceFor(connection) ?: return false

        // Enabling carbons may throw; report it and return false.
        try {
            carbonManager.enableCarbons()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The resumed flag is ignored, so a fresh session and a resumed session go through the same
     * steps.
     */
    override fun authenticated(connection: XMPPConnection, resumed: Boolean) {
        log.info { "authenticated: Successfully authenticated for XMPP ${connection.user}" }

        // Add a chat listener to the connection
        ChatManager.getInstanceFor(connection).addChatListener { chat, _ ->
            log.info { "authenticated: chatCreated" }
            // The same ChatListener handles one-to-one messages here and group chat invitations
            // below.
            chat.addMessageListener(ChatListener)
        }

        // A NotConnectedException is only logged, so carbons, invitations, push and sync are still
        // attempted.
        try {
            ChatModel.setPresenceState()
        } catch (ex: SmackException.NotConnectedException) {
            log.error(ex) { "authenticated" }
        }

        // Enable carbon messages
        val result = enableCarbonMessagesIfPossible(connection)
        log.info { "authenticated: Carbon Messages enabled: $result" }
        MultiUserChatManager.getInstanceFor(connection)
            ?.addInvitationListener(ChatListener)

        // Enable push notifications about new chat messages
        ChatModel.enablePushNotifications()

        // Sync chat messages with the server
        journalSyncRepository.syncChat().defaultSubscribeBy()
    }

    override fun connectionClosed() {
        log.info { "connectionClosed: XMPP Connection closed" }
    }

    override fun connectionClosedOnError(e: Exception) {
        log.error(e) { "connectionClosedOnError: XMPP Connection connection close on error" }

        // The ListenerService is only restarted on Android 11 and lower.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return

        // In the foreground nothing is restarted; the failure is only logged.
        if (userDataRepository.isAppOnResume) {
            log.info { "connectionClosedOnError: app is in onResume" }
        } else {
            log.info { "connectionClosedOnError: app is in onPause Restart ListenerService" }
            // When the device is offline, nothing is scheduled and the service keeps running as it
            // is.
            if (isOnline()) {
                // The !! throws if SystemServicesManager has not been set before a background
                // error close happens.
                val workManager: WorkManager =
                    WorkManager.getInstance(SystemServicesManager.systemServicesManager!!.officialContext)
                // Stop the ListenerService, then start it again
                workManager
                    .beginWith(OneTimeWorkRequest.Builder(StopServiceWorker::class.java).build())
                    .then(OneTimeWorkRequest.Builder(StartServiceWorker::class.java).build())
                    .enqueue()
            }
        }
    }

    /**
     * WorkManager builds this worker from its class and calls its (Context, WorkerParameters)
     * constructor. Because it runs second in the chain, the start request is sent only after
     * StopServiceWorker has succeeded.
     */
    class StartServiceWorker(context: Context, workerParams: WorkerParameters) :
            Worker(context, workerParams) {

        override fun doWork(): Result = run {
            log.info { "doWork: start ListenerService" }
            applicationContext.startService(
                Intent(
                    applicationContext,
                    ListenerService::class.java
                )
            )

            Result.success()
        }
    }

    class StopServiceWorker(context: Context, workerParams: WorkerParameters) :
            Worker(context, workerParams) {

        override fun doWork(): Result = run {
            log.info { "doWork: stop ListenerService" }
            // Releases the wake lock of the running service instance, if there is one, before
            // asking the system to stop the service.
            ListenerService.get()?.releaseWakeLock()
            applicationContext.stopService(
                Intent(
                    applicationContext,
                    ListenerService::class.java
                )
            )

            Result.success()
        }
    }
}

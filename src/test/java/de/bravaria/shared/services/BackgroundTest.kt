/*
 * Runs the logged-in app's background machinery against a PhoneServer and checks the
 * ListenerService, the start at boot, the handling of push tokens, a rejected login and restarts
 * after an XMPP error. Before each test, the work that Android does when a process starts is
 * repeated: the androidx.startup provider and WorkManager are reset and created again, and the
 * Kotlin objects ChatModel and XMPPConnectionListener get lazies bound to the current Koin. Tests
 * log in through logIn, start the service through MainActivity or startService, and poll with
 * waitFor, which idles the main looper until a value appears. The @After method undoes everything
 * in order: activities, services, chat, UCI, Koin, objects, and finally the server.
 */
package de.bravaria.shared.services

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Build
import android.os.Looper
import androidkeystore.AndroidKeyStoreProvider
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.models.chat.XMPPConnectionListener
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.apierror.AuthErrorHandler
import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.main.MainActivity
import java.io.File
import java.net.SocketException
import java.nio.file.Paths
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import phoneserver.PhoneServer
import sun.misc.Unsafe

/**
 * Keeping the logged-in app connected in the background, against the phone server's stand-in: the
 * listener service, boot, push tokens and an expired login.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BackgroundTest {

    private val xmppPort = Integer.getInteger("xmpp.port", 15222)
    private lateinit var server: PhoneServer
    private lateinit var app: Application
    private val services = mutableListOf<ServiceController<ListenerService>>()
    private val activities = mutableListOf<ActivityController<MainActivity>>()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun start() {
        AndroidKeyStoreProvider.install()
        // With lazy application loading, this call creates the application, so the key store
        // provider has to be installed first.
        app = RuntimeEnvironment.getApplication()
        startupProviders()
        // The service, the calls and the notifications need these runtime permissions; Robolectric
        // denies them unless they are granted.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.USE_SIP, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT
        )
        // the device's network: validated Wi-Fi
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The Wi-Fi capabilities are attached to the active network, so the app's checks of the
        // current network see them.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi())
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
    }

    /**
     * What Android does when it starts the app's process and Robolectric leaves out: it creates the
     * manifest's content providers, of which androidx.startup's starts the process lifecycle and
     * WorkManager. Robolectric keeps one class loader for all tests, so what an earlier test's
     * process left in these singletons goes first.
     */
    private fun startupProviders() {
        for ((type, field) in listOf(
            AppInitializer::class.java to "sInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance",
            WorkManagerImpl::class.java to "sDefaultInstance"
        )) {
            // Clearing these static fields makes the provider below start AppInitializer and
            // WorkManager again for this test's application, instead of reusing the ones from an
            // earlier test.
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // backToLogin is static, so a value set to true by an earlier test would survive into this
        // one.
        AuthErrorHandler.backToLogin.value = false
        freshObjects()
        // The authority has to match the one the manifest gives InitializationProvider.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "de.bravaria.androidx-startup")
    }

    /**
     * The app's Kotlin objects that take their repositories from Koin on first use: in a new
     * process they take them from the new Koin, not from the one of an earlier test (which may have
     * logged out).
     */
    private fun freshObjects() {
        // Obtained by reflection because Field.set cannot write a static final field, which is how
        // an object's lazy delegates are stored.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        for (instance in listOf<Any>(ChatModel, XMPPConnectionListener)) {
            // Only the lazy delegates of Koin-backed properties are replaced; the log delegate
            // keeps its value.
            for (field in instance.javaClass.declaredFields.filter { it.name.endsWith("\$delegate") && it.name != "log\$delegate" }) {
                val property = field.name.removeSuffix("\$delegate")
                // The getter's return type tells which type to ask Koin for. For example, a
                // property foo has its delegate in foo$delegate and its getter getFoo.
                val type = instance.javaClass.getDeclaredMethod("get" + property.replaceFirstChar { it.uppercase() }).returnType
                // The new lazy asks whichever Koin is global when the property is first read.
                val fresh = lazy { GlobalContext.get().get<Any>(type.kotlin) }
                unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), fresh)
            }
        }
    }

    /**
     * Builds the capabilities of a Wi-Fi network that has internet access, is validated and is not
     * restricted; both the setup and the reconnect test report these capabilities.
     */
    private fun wifi(): NetworkCapabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        for (capability in listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED, NET_CAPABILITY_NOT_RESTRICTED)) {
            shadowOf(it).addCapability(capability)
        }
    }

    @After
    fun stop() {
        // The state is read before the calls, so each activity is only taken through the lifecycle
        // steps it has actually reached.
        for (activity in activities) {
            val state = activity.get().lifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) activity.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) activity.stop()
            activity.destroy()
        }
        // the process lifecycle reports the app stopped a moment after its last activity
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        services.forEach { it.destroy() }
        // a chat login the service began ends first, or its connection would outlive this test
        val chatConnecting = ChatModel.javaClass.getDeclaredField("connectionInProgress").apply { isAccessible = true }.get(ChatModel) as AtomicBoolean
        // takeUnless yields null while a connection attempt is still running, which keeps waitFor
        // polling until it ends.
        waitFor { true.takeUnless { chatConnecting.get() } }
        ChatModel.disconnectSynchronously()
        get<UciRepository>().disconnectFromUci()
        stopKoin()
        // After stopKoin, the objects get lazies again, so nothing in them holds on to this test's
        // repositories.
        freshObjects()
        // The server stops last, after every client has disconnected from it.
        server.stop()
    }

    /** What the login form stores for alice, and its UCI connect; then the user counts as logged in. */
    private fun logIn() {
        get<UserDataRepository>().apply {
            userNameUci = "alice"
            passwordUci = "alice-pw"
            server = "localhost"
            port = xmppPort.toString()
            // Inside apply, server refers to the repository's property, so the PhoneServer is
            // named through this@BackgroundTest.
            webPort = this@BackgroundTest.server.httpPort().toString()
            isSsl = true
            chatEnabled = true
            callsEnabled = true
            // a returning user who has answered the journal's start prompts
            batteryOptimizationDoNotShowAgain = true
            lastVersionShownWhatsNew = "8.0.4(442)"
        }
        // check throws an IllegalStateException if the UCI connect reports failure.
        check(get<UciRepository>().createAndConnect(true, false, false))
        // The user only counts as logged in after the connection has succeeded, as at the end of a
        // real login.
        get<UserDataRepository>().isLogged = true
    }

    /** The main screen, as the login opens it. */
    private fun openMainScreen(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { activities += it }

    /** Collects the app's local broadcasts of [action]. */
    private fun localBroadcasts(action: String): MutableList<Intent> {
        // The list fills as broadcasts arrive, so it has to be registered before the action that
        // sends them.
        val got = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                got.add(intent)
            }
        }, IntentFilter(action))
        return got
    }

    /**
     * Returns the first non-null value. Each round idles the main looper and then sleeps 50 ms so
     * background threads can progress, and after 20 seconds check throws with the message shown.
     */
    private fun <T> waitFor(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "nothing came in 20 s" }
            Thread.sleep(50)
        }
    }

    @Test
    fun afterLoginTheServiceRunsInTheForegroundAndGetsTheServersEvents() {
        logIn()
        val connected = localBroadcasts("uci_connect_success")
        val userStates = localBroadcasts("user_state")

        openMainScreen()
        // Robolectric records the start of the service instead of running it; the recorded intent
        // is used to build the service on the next lines.
        val started = waitFor { shadowOf(app).nextStartedService }
        assertEquals(ListenerService::class.java.name, started.component?.className)
        // The service is created and started with flags 0 and start id 1, as Android would start
        // it.
        val service = Robolectric.buildService(ListenerService::class.java, started).also { services += it }.create().startCommand(0, 1).get()

        assertNotNull(shadowOf(service).lastForegroundNotification)
        waitFor { connected.firstOrNull() }
        // Changing the Do Not Disturb setting on the server has to come back as a user_state
        // event, which proves that server events reach the app.
        get<UciRepository>().getRequests(UciUserStateRequests::class.java).setDoNotDisturbSetting(true)
        waitFor { userStates.firstOrNull() }
    }

    /** Android starts the service as MainActivity asks it to (ListenerService.start). */
    private fun startService(): ListenerService {
        // check fails the test if ListenerService.start reports that it did not start the service.
        check(ListenerService.start(app))
        val started = shadowOf(app).nextStartedService
        return Robolectric.buildService(ListenerService::class.java, started).also { services += it }.create().startCommand(0, 1).get()
    }

    @Test
    fun whenTheServerDropsTheConnectionTheServiceReconnectsOnceTheNetworkIsBack() {
        logIn()
        val connected = localBroadcasts("uci_connect_success")
        val userStates = localBroadcasts("user_state")
        startService()
        waitFor { connected.firstOrNull() }

        // the phone server goes down, the device loses its network; the server comes back without
        // the app's session, then the network
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The network is captured before the callbacks are told that it was lost.
        val network = connectivity.activeNetwork!!
        server.stop()
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        // A fresh server starts from the seed and knows nothing of the app's session.
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
        // Reporting validated Wi-Fi again to the registered callbacks is what makes the app
        // connect again.
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(network, wifi()) }

        // Index 1 is the second successful connect, the one after the outage.
        waitFor { connected.getOrNull(1) }
        get<UciRepository>().getRequests(UciUserStateRequests::class.java).setDoNotDisturbSetting(true)
        waitFor { userStates.firstOrNull() }
    }

    @Test
    fun aNewPushTokenIsStoredAndGoesWithTheNextSoftPhoneRegistrationAndChatLogin() {
        logIn()

        // Firebase hands the app a new token
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"))
        assertEquals("token-2", get<UserDataRepository>().firebaseToken)

        // the next logins take it: the soft phone's registration and the chat's (a chat session from
        // before the token ends first)
        ChatModel.disconnectSynchronously()
        startService()
        // The soft phone's registration has to leave exactly this token on the server for the
        // seeded user.
        waitFor { server.pushTokens("alice", "firebase").singleOrNull()?.takeIf { it == "token-2" } }
        // the chat login registers it with the XMPP server's push notifications (prosody's store)
        val node = Base64.getEncoder().encodeToString("service = firebase & token = token-2".toByteArray())
        // The path is relative to the working directory and points at prosody's data for the
        // localhost domain.
        waitFor { File("target/prosody/data/localhost/cloud_notify/alice.dat").takeIf { it.exists() && node in it.readText() } }
    }

    @Test
    fun bootCompletedStartsTheServiceForALoggedInUserOnly() {
        // Sends the boot broadcast, runs the receivers, and returns the next recorded service
        // start, or null if there was none.
        fun boot(): Intent? {
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(app).nextStartedService
        }
        // an Android 12L device: the receiver starts nothing from Android 13 on
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is faked through reflection and restored in the finally block, because
        // Robolectric's one class loader would otherwise carry the value into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        try {
            // Before logging in, the boot broadcast starts no service.
            assertNull(boot())

            logIn()
            assertEquals(ListenerService::class.java.name, boot()?.component?.className)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun aLoginTheServerNoLongerTakesReturnsTheUserToTheLoginScreen() {
        logIn()
        val main = openMainScreen().get()
        // The service start that MainActivity requested is captured here, and the service is built
        // from it below, after the password has changed.
        val started = waitFor { shadowOf(app).nextStartedService }

        // the password was changed elsewhere; the session ends, and the service connects anew
        get<UciRepository>().disconnectFromUci()
        // The stored password no longer matches the server, so the service's next connect is
        // rejected.
        get<UserDataRepository>().passwordUci = "the-old-password"
        Robolectric.buildService(ListenerService::class.java, started).also { services += it }.create().startCommand(0, 1)

        // Takes started activities from the shadow queue until one is LoginActivity or the queue
        // is empty, in which case waitFor polls again.
        waitFor { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == LoginActivity::class.java.name } }
        assertTrue(main.isFinishing)
        assertFalse(get<UserDataRepository>().isLogged)
    }

    @Test
    fun anXmppErrorWhileTheAppIsInTheBackgroundRestartsTheServiceThroughTheWorkers() {
        logIn()
        startService()
        // the user leaves the app
        openMainScreen().pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // isAppOnResume has to be false before the error, because the restart is tested for an app
        // in the background.
        assertFalse(get<UserDataRepository>().isAppOnResume)

        // an Android 11 device: from Android 12 on the listener restarts nothing
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            // Called directly, as the XMPP connection would call it when the connection breaks.
            XMPPConnectionListener.connectionClosedOnError(SocketException("Connection reset"))

            // The service is first stopped and then started again by the workers; both the stop
            // and the start are checked.
            val stopped = waitFor { shadowOf(app).nextStoppedService }
            assertEquals(ListenerService::class.java.name, stopped.component?.className)
            val started = waitFor { shadowOf(app).nextStartedService }
            assertEquals(ListenerService::class.java.name, started.component?.className)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}

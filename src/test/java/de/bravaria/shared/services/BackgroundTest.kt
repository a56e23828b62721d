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
import android.os.Looper
import androidkeystore.AndroidKeyStoreProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.main.MainActivity
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import phoneserver.PhoneServer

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

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun start() {
        AndroidKeyStoreProvider.install()
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.USE_SIP, Manifest.permission.POST_NOTIFICATIONS)
        // the device's network: validated Wi-Fi
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi())
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
    }

    private fun wifi(): NetworkCapabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        for (capability in listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED, NET_CAPABILITY_NOT_RESTRICTED)) {
            shadowOf(it).addCapability(capability)
        }
    }

    @After
    fun stop() {
        services.forEach { it.destroy() }
        get<UciRepository>().disconnectFromUci()
        server.stop()
    }

    /** What the login form stores for alice, and its UCI connect; then the user counts as logged in. */
    private fun logIn() {
        get<UserDataRepository>().apply {
            userNameUci = "alice"
            passwordUci = "alice-pw"
            server = "localhost"
            port = xmppPort.toString()
            webPort = this@BackgroundTest.server.httpPort().toString()
            isSsl = false
            chatEnabled = true
            callsEnabled = true
            // a returning user who has answered the journal's start prompts
            batteryOptimizationDoNotShowAgain = true
            lastVersionShownWhatsNew = "8.0.4(442)"
        }
        check(get<UciRepository>().createAndConnect(true, false, false))
        get<UserDataRepository>().isLogged = true
    }

    /** Collects the app's local broadcasts of [action]. */
    private fun localBroadcasts(action: String): MutableList<Intent> {
        val got = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                got.add(intent)
            }
        }, IntentFilter(action))
        return got
    }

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

        Robolectric.buildActivity(MainActivity::class.java).setup()
        val started = waitFor { shadowOf(app).nextStartedService }
        assertEquals(ListenerService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(ListenerService::class.java, started).also { services += it }.create().startCommand(0, 1).get()

        assertNotNull(shadowOf(service).lastForegroundNotification)
        waitFor { connected.firstOrNull() }
        get<UciRepository>().getRequests(UciUserStateRequests::class.java).setDoNotDisturbSetting(true)
        waitFor { userStates.firstOrNull() }
    }

    /** Android starts the service as MainActivity asks it to (ListenerService.start). */
    private fun startService(): ListenerService {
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
        val network = connectivity.activeNetwork!!
        server.stop()
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(network, wifi()) }

        waitFor { connected.getOrNull(1) }
        get<UciRepository>().getRequests(UciUserStateRequests::class.java).setDoNotDisturbSetting(true)
        waitFor { userStates.firstOrNull() }
    }

    @Test
    fun aNewPushTokenIsStoredAndGoesWithTheNextSoftPhoneRegistration() {
        logIn()

        // Firebase hands the app a new token
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"))
        assertEquals("token-2", get<UserDataRepository>().firebaseToken)

        startService()
        waitFor { server.pushTokens("alice", "firebase").singleOrNull()?.takeIf { it == "token-2" } }
    }
}

package de.bravaria.ui.main

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.Button
import androidkeystore.AndroidKeyStoreProvider
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import de.bravaria.R
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.services.ListenerService
import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.login.SERVER
import de.bravaria.ui.login.views
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import phoneserver.PhoneServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Alice logged in through the launcher's login form against the phone server's stand-in, on the
 * main screen the login opens, with the listener service the main screen starts. The test class
 * needs @LazyApplication(ON), so that the key store is in place before Main starts.
 */
class LoggedInApp(seed: Path = Paths.get("stubs/server/seed.json")) : AutoCloseable {

    val server: PhoneServer
    val main: ActivityController<MainActivity>
    private var service: ServiceController<ListenerService>? = null
    val userData: UserDataRepository get() = GlobalContext.get().get()

    init {
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        // the user allowed what the app asks for; a validated Wi-Fi network
        shadowOf(app).grantPermissions(Manifest.permission.USE_SIP, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            for (c in listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED)) shadowOf(it).addCapability(c)
        })
        val xmppPort = Integer.getInteger("xmpp.port", 15222)
        server = PhoneServer.start(seed, SERVER, xmppPort, 0)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        val fields = views(login.window.decorView).filterIsInstance<TextInputLayout>()
        fun field(hint: Int) = fields.first { it.hint == login.getString(hint) }.editText!!
        field(R.string.label_server).setText(SERVER)
        field(R.string.label_port).setText(xmppPort.toString())
        field(R.string.label_web_port).setText(server.httpPort().toString())
        field(R.string.label_username).setText("alice")
        field(R.string.label_password).setText("alice-pw")
        views(login.window.decorView).filterIsInstance<Button>().first { it.text == login.getString(R.string.label_login) }.performClick()
        val started = waitFor { shadowOf(login).nextStartedActivity }

        main = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        val serviceStart = waitFor { shadowOf(app).nextStartedService }
        service = Robolectric.buildService(ListenerService::class.java, serviceStart).create().startCommand(0, 1)
        // the service's connect has run to its end
        val uci: UciRepository = GlobalContext.get().get()
        waitFor { (!uci.isConnecting).takeIf { it } }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [value] gives something (background work runs on its threads meanwhile). */
    fun <T> waitFor(timeoutMs: Long = 20_000, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "nothing came in ${timeoutMs / 1000} s" }
            Thread.sleep(20)
        }
    }

    /** Taps an entry of the drawer. */
    fun openDrawerEntry(itemId: Int) {
        main.get().findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(itemId, 0)
        idle()
    }

    /** The screen in the main screen's container, once it is of type [T]. */
    inline fun <reified T : Fragment> shown(): T =
        waitFor { main.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as? T }

    companion object {
        /** The stand-in's seed with a change, as a file of its own (for example another server version). */
        fun seed(change: (JsonObject) -> Unit): Path {
            val json = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).asJsonObject
            change(json)
            return Files.createTempFile("seed", ".json").also { Files.writeString(it, json.toString()) }
        }
    }

    override fun close() {
        service?.destroy()
        GlobalContext.get().get<UciRepository>().disconnectFromUci()
        server.stop()
    }
}

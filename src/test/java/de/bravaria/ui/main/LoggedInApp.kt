/*
 * Builds a fully logged-in app for a test by driving the real login screen. The constructor
 * prepares the device and starts PhoneServer with the given seed on the configured XMPP port. It
 * then presets the start-prompt settings and fills in LoginActivity's form. MainActivity is built
 * from the intent the login sent, and ListenerService from the start intent the main screen sent.
 * Construction ends once UciRepository has stopped connecting. Tests then use main, waitFor,
 * openDrawerEntry and shown, and must call close. seed writes a modified copy of the seed file to
 * pass to the constructor.
 */
package de.bravaria.ui.main

import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.android.material.navigation.NavigationView
import de.bravaria.R
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.services.ListenerService
import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.login.SERVER
import de.bravaria.ui.login.deviceReadyForLogin
import de.bravaria.ui.login.logIn
import de.bravaria.ui.login.mainActivityStarted
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import phoneserver.PhoneServer
import java.nio.file.Files
import java.time.Duration
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Alice logged in through the launcher's login form against the phone server's stand-in, on the
 * main screen the login opens, with the listener service the main screen starts. The test class
 * needs @LazyApplication(ON), so that the key store is in place before Main starts.
 */
class LoggedInApp(seed: Path = Paths.get("stubs/server/seed.json")) : AutoCloseable {

    /**
     * Started in init with the seed passed in; stopped last in close.
     */
    val server: PhoneServer
    val main: ActivityController<MainActivity>
    /**
     * Set only once the main screen has sent its start intent; close destroys it if it is set.
     */
    private var service: ServiceController<ListenerService>? = null
    /**
     * Resolved from Koin on every read, so it is whatever instance the app's Koin graph holds at
     * that moment.
     */
    val userData: UserDataRepository get() = GlobalContext.get().get()

    init {
        deviceReadyForLogin()
        // Integer.getInteger returns 15222 when the xmpp.port property is unset or not an integer.
        val xmppPort = Integer.getInteger("xmpp.port", 15222)
        server = PhoneServer.start(seed, SERVER, xmppPort, 0)
        // a returning user, who answered the journal's start prompts before; What's New is asked of
        // this machine (the stand-in has none)
        userData.batteryOptimizationDoNotShowAgain = true
        // Both settings are written before the login starts, so MainActivity finds them when it is
        // created.
        userData.lastVersionShownWhatsNew = "8.0.4(442)"
        // A global system property, so close clears it before the next test builds its own app.
        System.setProperty("bravaria.whatsnew.url", "https://localhost:${server.httpPort()}/whatsnew.xml")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The form gets the same host and XMPP port the server was started with; the web port is
        // read from the running server.
        login.logIn(SERVER, xmppPort, server.httpPort(), "alice", "alice-pw")
        // Uses the waitFor from Screens.kt: it throws after 20 s if no started activity is
        // MainActivity.
        val started = login.mainActivityStarted()

        // Built from the login's own intent, so MainActivity gets that intent's extras; setup runs
        // create, start and resume.
        main = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        // nextStartedService returns and removes the next recorded service start; null keeps this
        // class's waitFor looping.
        val serviceStart = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        // Delivers the recorded intent to onStartCommand with flags 0 and start id 1, as the
        // system would for a first start.
        service = Robolectric.buildService(ListenerService::class.java, serviceStart).create().startCommand(0, 1)
        // the service's connect has run to its end
        val uci: UciRepository = GlobalContext.get().get()
        // takeIf turns false into null, so the wait continues while the repository still reports
        // connecting.
        waitFor { (!uci.isConnecting).takeIf { it } }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper until [value] gives something, its clock going along with the time that
     * passes (background work runs on its threads meanwhile; animations and delayed tasks end).
     */
    fun <T> waitFor(timeoutMs: Long = 20_000, value: () -> T?): T {
        // The timeout is counted in real time, not in looper time.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "nothing came in ${timeoutMs / 1000} s" }
            // The real sleep and the looper advance below both use 20 ms, so the looper's clock
            // moves in step with real time. Delayed tasks and animations posted with that clock
            // therefore become due.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** Taps an entry of the drawer. */
    fun openDrawerEntry(itemId: Int) {
        // performIdentifierAction runs the item's selection handler as a tap would, without the
        // drawer being opened.
        main.get().findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(itemId, 0)
        idle()
    }

    /** The screen in the main screen's container, once it is of type [T]. */
    inline fun <reified T : Fragment> shown(): T =
        waitFor { main.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as? T }

    /**
     * Holds seed, so a changed seed file can be built before the constructor is called.
     */
    companion object {
        /** The stand-in's seed with a change, as a file of its own (for example another server version). */
        fun seed(change: (JsonObject) -> Unit): Path {
            // The change always starts from the default seed file, not from the seed passed to the
            // constructor.
            val json = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).asJsonObject
            change(json)
            // Each call writes a new temporary file, so changes made by different tests never mix.
            return Files.createTempFile("seed", ".json").also { Files.writeString(it, json.toString()) }
        }
    }

    /**
     * Shuts down in reverse order: the service first, then the app's connection, then the server
     * both talk to, and finally the property.
     */
    override fun close() {
        service?.destroy()
        GlobalContext.get().get<UciRepository>().disconnectFromUci()
        server.stop()
        System.clearProperty("bravaria.whatsnew.url")
    }
}

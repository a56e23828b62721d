package de.bravaria.ui.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import de.bravaria.R
import de.bravaria.core.mvvm.BaseLoginViewModel
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.login.deviceReadyForLogin
import de.bravaria.ui.login.views
import de.bravaria.ui.main.MainActivity
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.sun.net.httpserver.HttpServer
import phoneserver.PhoneServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Paths

/** What's New as published: the texts of each version by language. */
private const val WHATS_NEW = """<?xml version="1.0" encoding="UTF-8"?>
<whatsnew>
  <entry version="8.0.3(430)"><text language="en">Old news</text></entry>
  <entry version="8.0.4(442)">
    <text language="de">Rufumleitung jetzt im Menü</text>
    <text language="en">Call forwarding now in the drawer</text>
  </entry>
</whatsnew>
"""

/**
 * The app as Android starts it (Main), the phone server's stand-in, a user logged in through the
 * login screens' own chain (BaseLoginViewModel.login, then isLogged as after the converter's
 * configuration), and MainActivity as the login opens it.
 */
internal class LoggedInApp : AutoCloseable {

    val xmppPort: Int = Integer.getInteger("xmpp.port", 15222)
    val server: PhoneServer
    val userData: UserDataRepository
    val uci: UciRepository

    init {
        deviceReadyForLogin()
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
        userData = KoinJavaComponent.get(UserDataRepository::class.java)
        uci = KoinJavaComponent.get(UciRepository::class.java)
    }

    /** Enters server, ports and alice's credentials as the login form does and runs its login chain. */
    private fun logIn() {
        val form = object : BaseLoginViewModel() {}
        form.serverInputText.set("localhost")
        form.portInputText.set(xmppPort.toString())
        form.webPortInputText.set(server.httpPort().toString())
        form.userNameInputText.set("alice")
        form.passwordInputText.set("alice-pw")
        form.login.blockingGet()
        userData.isLogged = true
    }

    /**
     * Logs in and opens the main screen as the login does; unless [prompts], the user answered
     * the start prompts (battery optimisation, this version's What's New) "don't show again" before.
     */
    fun main(prompts: Boolean = false): MainActivity {
        logIn()
        if (!prompts) {
            userData.batteryOptimizationDoNotShowAgain = true
            userData.lastVersionShownWhatsNew = "8.0.4(442)"
        }
        mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return mainController.get()
    }

    lateinit var mainController: ActivityController<MainActivity>

    /** The What's New text published, read on each request. */
    var whatsNewText = WHATS_NEW

    /** What's New on this machine, where the app's setting points it. */
    private val whatsNew = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/whatsnew.xml") { exchange ->
            val body = whatsNewText.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
        System.setProperty("bravaria.whatsnew.url", "http://localhost:${address.port}/whatsnew.xml")
    }

    override fun close() {
        uci.disconnectFromUci()
        server.stop()
        whatsNew.stop(0)
        System.clearProperty("bravaria.whatsnew.url")
    }

    companion object {
        /** Runs the main looper until [done] gives a value (background work posts its results there). */
        fun <T : Any> waitFor(timeoutMs: Long = 10_000, done: () -> T?): T {
            val deadline = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                done()?.let { return it }
                if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
                Thread.sleep(20)
            }
        }

        fun idle() = waitFor { true }

        fun texts(v: View): List<String> = views(v).filterIsInstance<TextView>().map { it.text.toString() }

        /** Waits until [v] shows [text]. */
        fun shows(v: () -> View, text: String) = waitFor { texts(v()).any { it.contains(text) }.takeIf { it } }

        /** The newest dialog once it shows; clicks a view of it by its text. */
        fun dialog(): AlertDialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

        fun click(v: View, text: String) {
            waitFor { views(v).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } }.performClick()
            idle()
        }

        fun shown(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.fragment_container)

        /** Picks a drawer entry as the user does and waits for its screen. */
        fun <F : Fragment> open(main: MainActivity, item: Int, screen: Class<F>): F {
            main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
            return waitFor { shown(main)?.takeIf { screen.isInstance(it) }?.let { screen.cast(it) } }
        }
    }
}

package de.bravaria.ui.login

import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.USE_SIP
import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidkeystore.AndroidKeyStoreProvider
import com.google.android.material.textfield.TextInputLayout
import de.bravaria.R
import de.bravaria.ui.journal.JournalFragment
import de.bravaria.ui.main.MainActivity
import com.google.android.material.navigation.NavigationView
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import phoneserver.PhoneServer

/** The login form of the launcher against the phone server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoginTest {

    private val xmppPort = Integer.getInteger("xmpp.port", 15222)
    private lateinit var server: PhoneServer
    private lateinit var activity: LoginActivity

    @Before
    fun start() {
        org.robolectric.shadows.ShadowLog.stream = System.out // DEBUG
        AndroidKeyStoreProvider.install()
        // the user allows what the app asks for at login
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(USE_SIP, RECORD_AUDIO, READ_PHONE_STATE)
        onlineOverWifi()
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), SERVER, xmppPort, 0)
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun field(hint: Int): EditText =
        views(activity.window.decorView).filterIsInstance<TextInputLayout>()
            .first { it.hint == activity.getString(hint) }.editText!!

    private fun logIn(user: String, password: String, webPort: Int = server.httpPort()) {
        field(R.string.label_server).setText(SERVER)
        field(R.string.label_port).setText(xmppPort.toString())
        field(R.string.label_web_port).setText(webPort.toString())
        field(R.string.label_username).setText(user)
        field(R.string.label_password).setText(password)
        views(activity.window.decorView).filterIsInstance<Button>()
            .first { it.text == activity.getString(R.string.label_login) }.performClick()
    }

    @Test
    fun loginOpensTheMainScreen() {
        logIn("alice", "alice-pw")

        val started = activity.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, started.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is JournalFragment)
        val drawer = main.findViewById<NavigationView>(R.id.navigationView).menu
        println(texts(main.window.decorView))
        println((0 until drawer.size()).map { drawer.getItem(it).title })
    }
}

/** The stand-in's name as the login form takes it (with a dot; setup.sh's hosts file resolves it). */
const val SERVER = "pbx.localhost"

/** The device is on a validated Wi-Fi network with internet access. */
fun onlineOverWifi() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        for (c in listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_RESTRICTED, NET_CAPABILITY_VALIDATED)) shadowOf(it).addCapability(c)
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** The view and all views below it. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** The texts on screen: of each shown text view, and the errors of input fields. */
fun texts(view: View): List<String> = views(view).filter { it.isShown }.mapNotNull {
    when (it) {
        is TextInputLayout -> it.error?.toString()
        is TextView -> it.text?.toString()
        else -> null
    }
}.filter { it.isNotBlank() }

/** Runs the main looper until [value] gives something, for up to 20 seconds. */
fun <T> Activity.waitFor(value: () -> T?): T {
    val deadline = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "nothing came in 20 s; on screen: " + texts(window.decorView) }
        Thread.sleep(50)
    }
}

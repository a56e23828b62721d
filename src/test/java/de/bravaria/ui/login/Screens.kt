/*
 * Helpers that drive the login screen in Robolectric tests. deviceReadyForLogin prepares the
 * shadowed device before any activity starts. logIn finds each form field by its hint through the
 * recursive views walk, fills it in and clicks the login button. mainActivityStarted then pumps
 * the main looper through waitFor until the login has started MainActivity. texts collects what is
 * visibly on screen, and waitFor puts it in its failure message so that a timeout shows the
 * screen's state.
 */
package de.bravaria.ui.login

import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.USE_SIP
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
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
import de.bravaria.ui.main.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The stand-in's name as the login form takes it (with a dot; stubs/prosody/setup.sh's hosts file resolves it). */
const val SERVER = "pbx.localhost"

/**
 * The device as a user has it at the first login: the platform's key store, a validated Wi-Fi
 * network, and the permissions the app asks for allowed.
 */
fun deviceReadyForLogin() {
    // The provider is installed first, so the key store is in place before the app reads or writes
    // keys during the login.
    AndroidKeyStoreProvider.install()
    val app = RuntimeEnvironment.getApplication()
    // With these granted, the app's permission checks pass without a prompt dialog.
    shadowOf(app).grantPermissions(USE_SIP, RECORD_AUDIO, READ_PHONE_STATE)
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    // Wi-Fi transport plus INTERNET, NOT_RESTRICTED and VALIDATED: all the signs of a usable
    // network that the app might check.
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        for (c in listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_RESTRICTED, NET_CAPABILITY_VALIDATED)) shadowOf(it).addCapability(c)
    }
    // The capabilities are attached to the current active network, so a lookup of activeNetwork's
    // capabilities returns this set.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** The input field of the login form with this hint. */
fun LoginActivity.field(hint: Int): EditText =
    views(window.decorView).filterIsInstance<TextInputLayout>().first { it.hint == getString(hint) }.editText!!

/**
 * Matches the button whose label equals the login string. first throws NoSuchElementException if
 * no button in the window has that label.
 */
fun LoginActivity.loginButton(): Button =
    views(window.decorView).filterIsInstance<Button>().first { it.text == getString(R.string.label_login) }

/** Fills in the login form and taps "Log in". */
fun LoginActivity.logIn(server: String, port: Int, webPort: Int, user: String, password: String) {
    // Each field is looked up again by its hint, and first throws if that hint is not on the form.
    // Ports are entered as decimal text, as typed.
    field(R.string.label_server).setText(server)
    field(R.string.label_port).setText(port.toString())
    field(R.string.label_web_port).setText(webPort.toString())
    field(R.string.label_username).setText(user)
    field(R.string.label_password).setText(password)
    // The click only queues the login's work; it runs once the main looper is idled, which
    // mainActivityStarted does.
    loginButton().performClick()
}

/** The intent that starts the main screen, once the login has sent it. */
fun LoginActivity.mainActivityStarted(): Intent =
    waitFor { shadowOf(this).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }

/** The view and all views below it. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** The texts on screen, as shown (passwords as dots): of each text view, and the hints and errors of input fields. */
fun texts(view: View): List<String> = views(view).filter { it.isShown && it.getGlobalVisibleRect(Rect()) }.flatMap {
    // A TextInputLayout gives its hint and error. Its inner EditText is also a TextView and is
    // visited separately, through its transformation, so a password field yields dots. The filter
    // above drops hidden views and views with an empty visible rect. Null hints or errors are
    // dropped by mapNotNull, and blank texts by the final filter.
    when (it) {
        is TextInputLayout -> listOf(it.hint, it.error)
        is TextView -> listOf(it.transformationMethod?.getTransformation(it.text, it) ?: it.text)
        else -> emptyList()
    }
}.mapNotNull { it?.toString() }.filter { it.isNotBlank() }

/** Runs the main looper until [value] gives something, for up to 20 seconds. */
fun <T> Activity.waitFor(value: () -> T?): T {
    // The deadline uses the wall clock. Unlike LoggedInApp.waitFor, this loop never advances the
    // looper's clock with idleFor.
    val deadline = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // The value is read after each idle, so a result that a background thread posted is seen
        // on the next round. A null keeps the loop waiting.
        value()?.let { return it }
        // The deadline is checked only after the value was tried, so a value that arrives on the
        // last round still counts. On timeout, check throws IllegalStateException.
        check(System.currentTimeMillis() < deadline) { "nothing came in 20 s; on screen: " + texts(window.decorView) }
        // The real sleep gives background threads time to finish and post to the looper.
        Thread.sleep(50)
    }
}

package de.bravaria.ui.settings

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidkeystore.AndroidKeyStoreProvider
import de.bravaria.core.mvvm.BaseLoginViewModel
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.main.MainActivity
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import phoneserver.PhoneServer
import java.nio.file.Paths

/**
 * The app as Android starts it (Main), the phone server's stand-in, a user logged in through the
 * login screens' own chain (BaseLoginViewModel.login, then isLogged as after the converter's
 * configuration), and MainActivity as the login opens it.
 */
internal class LoggedInApp : AutoCloseable {

    val xmppPort: Int = Integer.getInteger("xmpp.port", 15222)
    val server: PhoneServer
    val userData: UserDataRepository

    init {
        AndroidKeyStoreProvider.install()
        val context = RuntimeEnvironment.getApplication()
        // the device is on a validated Wi-Fi network
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .forEach { shadowOf(capabilities).addCapability(it) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", xmppPort, 0)
        userData = KoinJavaComponent.get(UserDataRepository::class.java)
    }

    /** Enters server, ports and credentials as the login form does and runs its login chain. */
    fun logIn(user: String = "alice", password: String = "alice-pw") {
        val form = object : BaseLoginViewModel() {}
        form.serverInputText.set("localhost")
        form.portInputText.set(xmppPort.toString())
        form.webPortInputText.set(server.httpPort().toString())
        form.userNameInputText.set(user)
        form.passwordInputText.set(password)
        form.login.blockingGet()
        userData.isLogged = true
    }

    fun startMain(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return main
    }

    override fun close() {
        KoinJavaComponent.get<UciRepository>(UciRepository::class.java).disconnectFromUci()
        server.stop()
    }

    companion object {
        /** Runs the main looper until [done] holds (background work posts its results there). */
        fun idle(timeoutMs: Long = 10_000, done: () -> Boolean = { true }) {
            val deadline = System.currentTimeMillis() + timeoutMs
            do {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(20)
            } while (System.currentTimeMillis() < deadline)
            throw AssertionError("timed out")
        }
    }
}

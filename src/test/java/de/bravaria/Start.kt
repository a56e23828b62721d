/*
 * Runs the app's screens from a command line. The arguments go through a system property to a
 * Robolectric test, which JUnitCore runs. The test starts the local phone server, opens the login
 * screen, and logs in only when five values were given. It always stops the server at the end, and
 * each screen is printed as text and saved as a PNG.
 */
package de.bravaria

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.login.deviceReadyForLogin
import de.bravaria.ui.login.logIn
import de.bravaria.ui.login.mainActivityStarted
import de.bravaria.ui.login.texts
import de.bravaria.ui.main.MainActivity
import java.io.File
import java.time.Duration
import java.nio.file.Paths
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import phoneserver.PhoneServer

/**
 * Starts the app as Android would, under Robolectric (which needs its JUnit runner, hence
 * [StartScreens]), with the phone server's stand-in running in this process: shows the login
 * screen, and given a login (SERVER PORT WEB_PORT USER PASSWORD), logs in and shows the main
 * screen. Each screen's texts go to the output and its picture to target/<screen>.png.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        // Test methods take no arguments, so the login travels as one space-joined string that
        // start reads back. A value containing a space would therefore split apart.
        System.setProperty("start.login", args.joinToString(" "))
        val result = JUnitCore().run(StartScreens::class.java)
        result.failures.forEach { println(it.trace) }
        // The exit status is 0 on success and 1 on any failure.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreens {

    @Test
    fun start() {
        // With no arguments the property is an empty string, which splits into one empty item and
        // filters to an empty list.
        val login = System.getProperty("start.login", "").split(" ").filter { it.isNotEmpty() }
        require(login.isEmpty() || login.size == 5) { "a login is: SERVER PORT WEB_PORT USER PASSWORD" }
        val server = login.getOrNull(0) ?: "pbx.localhost"
        // An explicit port must be numeric, or toInt throws. Without one, the xmpp.port property
        // or 15222 is used.
        val port = login.getOrNull(1)?.toInt() ?: Integer.getInteger("xmpp.port", 15222)
        val webPort = login.getOrNull(2)?.toInt() ?: 18080
        val phoneServer = PhoneServer.start(Paths.get("stubs/server/seed.json"), server, port, webPort)
        try {
            deviceReadyForLogin()
            val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            show("login", activity.window.decorView)
            if (login.isNotEmpty()) {
                activity.logIn(server, port, webPort, login[3], login[4])
                val main = Robolectric.buildActivity(MainActivity::class.java, activity.mainActivityStarted()).setup().get()
                // the journal fills from the server's lists; frames are drawn as the clock moves on
                repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
                show("main", main.window.decorView)
            }
        } finally {
            phoneServer.stop()
        }
    }

    private fun show(screen: String, view: View) {
        println("--- $screen screen ---")
        texts(view).forEach(::println)
        // The view must already be laid out with a non-zero size, because createBitmap rejects a
        // zero width or height.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        // The target folder must exist, or opening the stream fails.
        val file = File("target/$screen.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(picture: $file)")
    }
}

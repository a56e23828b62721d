/*
 * Drives LoginActivity against a PhoneServer started from the seed file before each test and
 * stopped after it. Tests log in through the activity's logIn helper, passing the server host, the
 * XMPP port and the server's HTTP port. They then wait for texts on screen, for the started main
 * activity, or for values kept in the UserDataRepository held by Koin. Failures are provoked by a
 * wrong password, a port with nothing listening, and a seed changed to report an older server
 * version. The password-change test restores the old password at the end.
 */
package de.bravaria.ui.login

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import de.bravaria.R
import de.bravaria.ui.journal.JournalFragment
import de.bravaria.ui.main.MainActivity
import com.google.android.material.navigation.NavigationView
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.login.changepass.ChangePassFragment
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Paths
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import phoneserver.PhoneServer

/** The login form of the launcher against the phone server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoginTest {

    /**
     * Taken from the xmpp.port system property, with a default when it is unset.
     */
    private val xmppPort = Integer.getInteger("xmpp.port", 15222)
    private lateinit var server: PhoneServer
    private lateinit var activity: LoginActivity

    @Before
    fun start() {
        deviceReadyForLogin()
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), SERVER, xmppPort, 0)
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Runs queued main looper work so the form is ready before a test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * The port can be overridden so that a test can point the login at a port with nothing
     * listening.
     */
    private fun logIn(user: String, password: String, port: Int = xmppPort) =
        activity.logIn(SERVER, port, server.httpPort(), user, password)

    /**
     * Formats the string with the arguments and waits until it appears in the window; takeIf turns
     * false into null so that waitFor keeps waiting.
     */
    private fun shows(text: Int, vararg args: Any) =
        activity.waitFor { texts(activity.window.decorView).contains(activity.getString(text, *args)).takeIf { it } }

    @Test
    fun loginOpensTheMainScreenWithTheJournalAndTheDrawer() {
        logIn("alice", "alice-pw")

        // Robolectric does not launch started activities, so the intent the login started builds
        // the main activity here.
        val main = Robolectric.buildActivity(MainActivity::class.java, activity.mainActivityStarted()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is JournalFragment)
        val drawer = main.findViewById<NavigationView>(R.id.navigationView).menu
        // The drawer's entries, in this order.
        assertEquals(
            listOf("Journal", "Contacts", "Keypad", "Call forwarding", "iFMC", "Conferences", "Settings", "Quit"),
            (0 until drawer.size()).map { drawer.getItem(it).title.toString() })
        // the user's own numbers, by which the app tells the user's own calls apart
        assertEquals(listOf("101", "0894711101"), activity.waitFor { GlobalContext.get().get<UserDataRepository>().ownNumbers.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun anEmptyFieldShowsItsMessageAndDisablesTheLogin() {
        // Typed and then cleared, so the field sees a change to empty instead of starting empty.
        activity.field(R.string.label_username).setText("alice")
        activity.field(R.string.label_username).setText("")
        shadowOf(Looper.getMainLooper()).idle()

        // The error sits on the TextInputLayout two parents above the EditText.
        assertEquals(activity.getString(R.string.field_is_empty), (activity.field(R.string.label_username).parent.parent as TextInputLayout).error)
        assertFalse(activity.loginButton().isEnabled)
    }

    @Test
    fun aWrongPasswordShowsBadCredentials() {
        logIn("alice", "not-her-password")

        shows(R.string.bad_credentials)
    }

    @Test
    fun anUnreachableServerShowsNoConnection() {
        // Binds a free port and closes it at once, leaving a port with nothing listening.
        val closedPort = ServerSocket(0).use { it.localPort }

        logIn("alice", "alice-pw", port = closedPort)

        // The message is formatted with the server name.
        shows(R.string.login_no_internet, SERVER)
    }

    @Test
    fun aServerOfVersionSixWithoutAMinorPartIsTooOld() {
        server.stop()
        val seed = Files.createTempFile("seed", ".json")
        // The seed's version "7.4.2" becomes "6" in a temporary copy, and the server restarts from
        // that copy.
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json")).replace("\"7.4.2\"", "\"6\""))
        server = PhoneServer.start(seed, SERVER, xmppPort, 0)

        logIn("alice", "alice-pw")

        // A bare "6" counts as lower than 6.3.
        shows(R.string.lower_than_six_three)
    }

    @Test
    fun aRequiredPasswordChangeOpensChangePassAndTheNewPasswordLogsIn() {
        logIn("carol", "carol-pw")

        // Carol's login shows a dialog whose positive button opens ChangePassFragment.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val changePass = activity.waitFor {
            activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? ChangePassFragment
        }
        // Lets the fragment's view settle before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle()
        changePass.requireView().apply {
            findViewById<EditText>(R.id.inputOldPassword).setText("carol-pw")
            findViewById<EditText>(R.id.inputNewPassword).setText("carol-new-pw")
            findViewById<EditText>(R.id.input_verify_password).setText("carol-new-pw")
        }
        shadowOf(activity).clickMenuItem(R.id.save)
        // Confirms the dialog that the save raises.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // back on the form, the login runs again with the new password
        activity.mainActivityStarted()
        // The stored password is now the new one.
        assertEquals("carol-new-pw", GlobalContext.get().get<UserDataRepository>().passwordUci)

        // carol's old password back, for later logins against the same XMPP server
        val users = GlobalContext.get().get<UserManager>()
        // Saves the user with the old password and blocks until that has completed.
        users.saveUser(3, users.getUser().blockingGet().apply { password = "carol-pw" }).blockingAwait()
    }

    /** The dialog on screen, once one is. */
    private fun dialog() = activity.waitFor { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing } }
}

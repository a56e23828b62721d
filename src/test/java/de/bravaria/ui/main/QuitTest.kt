/*
 * A single end-to-end test of quitting from the drawer, using the settings LoggedInApp and its
 * companion helpers. It logs in and waits for the chat login. It then checks through UserService
 * that the numbers of the Android phone are active and confirms the quit dialog. Finally it checks
 * that the activity finishes, quitClicked is stored, the chat is logged out and the numbers are no
 * longer active.
 */
package de.bravaria.ui.main

import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import de.bravaria.R
import de.bravaria.shared.api.user.UserService
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.ui.settings.LoggedInApp
import de.bravaria.ui.settings.LoggedInApp.Companion.dialog
import de.bravaria.ui.settings.LoggedInApp.Companion.texts
import de.bravaria.ui.settings.LoggedInApp.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The drawer's quit, against the phone server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class QuitTest {

    /**
     * JUnit creates a new test object per test method, so every test gets its own server and app;
     * stop closes it.
     */
    private val app = LoggedInApp()

    @After
    fun stop() = app.close()

    /** Whether the server has the numbers of the user's Android phone switched on. */
    private fun phoneActive(): Boolean {
        val users = KoinJavaComponent.get<UserService>(UserService::class.java)
        val id = app.userData.userId!!
        // first throws NoSuchElementException if the user has no phone with that type prefix.
        val phone = users.getListOfPhones(id).blockingGet().first { it.bravariaType?.startsWith("SFandro") == true }
        // all is true for an empty list, so a phone with no assigned numbers counts as active.
        return users.getListOfAssignedNumbers(id, phone.phoneId).blockingGet().all { it.active == true }
    }

    @Test
    fun quitClosesTheAppAndItsConnections() {
        val main = app.main()
        waitFor { ChatModel.isLoggedIn.takeIf { it } }
        assertTrue(phoneActive())

        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.drawer_menu_item_quit, 0)
        // Waits for the newest AlertDialog to show; that dialog must carry the quit text.
        val ask = dialog()
        assertTrue(texts(ask.window!!.decorView).contains(main.getString(R.string.quit_info)))
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor { main.isFinishing.takeIf { it } }
        assertTrue(app.userData.quitClicked)
        assertFalse(ChatModel.isLoggedIn)
        assertFalse(phoneActive())
    }
}

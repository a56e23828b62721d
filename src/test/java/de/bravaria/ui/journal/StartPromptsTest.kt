/*
 * Checks the dialogs the main screen raises when it starts with prompts enabled, using the
 * settings package's LoggedInApp and its companion helpers dialog, texts and waitFor. The first
 * test switches notifications off so the notification prompt comes first. The second leaves them
 * on, so the battery optimisation prompt opens the sequence and What's New follows. ShadowDialog's
 * list of shown dialogs is counted before each step, so a later prompt is told apart from those
 * already seen.
 */
package de.bravaria.ui.journal

import android.app.NotificationManager
import android.net.Uri
import android.provider.Settings
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import de.bravaria.R
import de.bravaria.ui.main.MainActivity
import de.bravaria.ui.settings.LoggedInApp
import de.bravaria.ui.settings.LoggedInApp.Companion.dialog
import de.bravaria.ui.settings.LoggedInApp.Companion.texts
import de.bravaria.ui.settings.LoggedInApp.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The prompts the journal raises when the main screen shows: notifications, battery optimisation, What's New. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartPromptsTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own app, closed in stop.
     */
    private val app = LoggedInApp()

    @After
    fun stop() = app.close()

    /**
     * Collects every text in the dialog's window; the tests check whether the expected title is
     * among them.
     */
    private fun title(prompt: AlertDialog) = texts(prompt.window!!.decorView)

    /** A dialog shown after [before] dialogs. */
    private fun nextDialog(before: Int) = waitFor { ShadowDialog.getShownDialogs().drop(before).lastOrNull() as? AlertDialog }

    @Test
    fun notificationPromptOpensTheAppsSystemSettingsAndIsNotRepeated() {
        val context = RuntimeEnvironment.getApplication()
        // Notifications switched off for the app, the condition for the notification prompt.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = app.main(prompts = true)

        val prompt = dialog()
        assertTrue(title(prompt).contains(main.getString(R.string.notification_permission_title)))
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button opens this app's page in the system settings, addressed by a package
        // URI.
        val system = waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.action)
        assertEquals(Uri.fromParts("package", main.packageName, null), system.data)

        // back from the system screen, the next prompt follows instead of this one
        val shown = ShadowDialog.getShownDialogs().size
        // Pausing and resuming acts as a return from the system screen; the battery prompt follows
        // instead of the notification prompt again.
        app.mainController.pause().resume()
        assertTrue(title(nextDialog(shown)).contains(main.getString(R.string.battery_optimization_title)))
    }

    @Test
    fun batteryPromptIsRememberedAndWhatsNewShowsOncePerVersion() {
        val main = app.main(prompts = true)

        val battery = dialog()
        assertTrue(title(battery).contains(main.getString(R.string.battery_optimization_title)))
        // Ticked before confirming, so the choice is stored when the positive button is clicked.
        battery.findViewById<CheckBox>(com.jalnotia.genericalertdialog.R.id.alert_do_not_show_again)!!.isChecked = true
        // Counted before the click, so What's New is the first dialog after this count.
        val shown = ShadowDialog.getShownDialogs().size
        battery.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, waitFor { shadowOf(main).nextStartedActivity }.action)
        assertTrue(app.userData.batteryOptimizationDoNotShowAgain)

        val news = nextDialog(shown)
        // The texts serve as the failure message, showing what the dialog held.
        assertTrue(title(news).toString(), title(news).any { it.contains("Call forwarding now in the drawer") })
        news.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets the click's work run before the stored version is read.
        LoggedInApp.idle()
        // The version for which What's New was shown is stored, so it is not raised again for that
        // version.
        assertEquals("8.0.4(442)", app.userData.lastVersionShownWhatsNew)

        // the next start of the main screen raises neither
        val before = ShadowDialog.getShownDialogs().size
        // A fresh main activity, as on the app's next start.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val until = System.currentTimeMillis() + 2000
        // The block yields null until two seconds of wall time have passed, which gives any prompt
        // time to appear.
        waitFor { (System.currentTimeMillis() > until).takeIf { it } }
        // No new dialog appeared during the wait.
        assertEquals(before, ShadowDialog.getShownDialogs().size)
    }
}

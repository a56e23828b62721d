/*
 * Each test opens the settings screen through the drawer of a logged-in app and drives its views
 * as a user would. It then checks the effects in the stored user data, the UCI connection, the
 * started activities and the dialogs. LoggedInApp supplies the servers and the login, and its
 * companion helpers poll the main looper until a view, dialog or started intent turns up. Tests
 * that need data, such as ringtones or a What's New text, set it before calling main(), because
 * the app reads it while starting.
 */
package de.bravaria.ui.settings

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import de.bravaria.R
import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.main.MainActivity
import de.bravaria.ui.settings.LoggedInApp.Companion.click
import de.bravaria.ui.settings.LoggedInApp.Companion.dialog
import de.bravaria.ui.settings.LoggedInApp.Companion.open
import de.bravaria.ui.settings.LoggedInApp.Companion.texts
import de.bravaria.ui.settings.LoggedInApp.Companion.waitFor
import de.bravaria.ui.whatnews.WhatsNewDialogFragment
import de.bravaria.utils.WhatsNewHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The settings screen from the drawer, against the phone server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsFragmentTest {

    /**
     * JUnit builds a new instance for each test, so every test gets fresh servers and a fresh
     * login; construction already starts the servers and sets the What's New URL property.
     */
    private val app = LoggedInApp()

    /**
     * The XMPP port comes from a fixed property, so a server left running after one test would
     * still hold the port the next test binds.
     */
    @After
    fun stop() = app.close()

    /**
     * open() picks the drawer item and polls until SettingsFragment is in the container;
     * requireView throws if the fragment has no view yet.
     */
    private fun settings(main: MainActivity) = open(main, R.id.drawer_menu_item_settings, SettingsFragment::class.java).requireView()

    /**
     * nextStartedActivity returns null until an intent is started and removes the intent it
     * returns, so each call consumes one start.
     */
    private fun startedActivity(main: MainActivity) = waitFor { shadowOf(main).nextStartedActivity }

    @Test
    fun logOutReturnsToTheLoginAndClearsTheUsersData() {
        val main = app.main()

        settings(main).findViewById<Button>(R.id.button).performClick()

        val started = startedActivity(main)
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        // Masking with the two flags checks that both are set while allowing any other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertFalse(app.userData.isLogged)
        assertNull(app.userData.userNameUci)
        assertNull(app.userData.authToken)
        assertFalse(app.uci.isConnectedToUciProxy())
    }

    @Test
    fun forcedLogOutWorksWithTheServerGone() {
        val main = app.main()
        val view = settings(main)
        // The server is stopped only after the screen is shown, so the long click below has to log
        // out without reaching it.
        app.server.stop()

        view.findViewById<Button>(R.id.button).performLongClick()

        assertEquals(LoginActivity::class.java.name, startedActivity(main).component?.className)
        assertFalse(app.userData.isLogged)
        assertNull(app.userData.server)
    }

    @Test
    fun newCredentialsLogInAgainAsTheOtherUser() {
        val main = app.main()
        val view = settings(main)
        val loginAgain = view.findViewById<Button>(R.id.button2)
        // The button must stay hidden while the credentials are unchanged; it is only clicked
        // after both fields are edited.
        assertEquals(android.view.View.GONE, loginAgain.visibility)

        view.findViewById<TextInputLayout>(R.id.settings_username_wrapper).editText!!.setText("bob")
        view.findViewById<TextInputLayout>(R.id.settings_password_wrapper).editText!!.setText("bob-pw")
        // Running the looper lets work posted by the text changes finish before the click.
        LoggedInApp.idle()
        loginAgain.performClick()

        assertEquals(MainActivity::class.java.name, startedActivity(main).component?.className)
        assertTrue(app.userData.isLogged)
        assertEquals("bob", app.userData.userNameUci)
        assertTrue(app.uci.isConnectedToUciProxy())
    }

    @Test
    fun dialModeSettingsAreStoredAndShown() {
        val main = app.main()
        val view = settings(main)
        fun item(id: Int) = view.findViewById<android.view.View>(id)
        // Each settings row holds its current value in its own settings_subtitle view.
        fun subtitle(id: Int) = item(id).findViewById<TextView>(R.id.settings_subtitle).text.toString()
        // the main screen asks for the licence that offers call back on its start
        waitFor { app.userData.hasUccPremiumLicence.takeIf { it } }

        // The row opens a choice dialog; the entry is picked by its text and only the positive
        // button stores it, stored as "clb".
        item(R.id.settings_calling_type).performClick()
        click(dialog().window!!.decorView, "Call back")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        LoggedInApp.idle()
        assertEquals("clb", app.userData.defaultCall)
        assertEquals("Call back", subtitle(R.id.settings_calling_type))

        item(R.id.settings_callback_number).performClick()
        // The number is typed into the edit field of the dialog the row opens.
        dialog().findViewById<EditText>(com.jalnotia.genericalertdialog.R.id.alert_edit)!!.setText("01701234567")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        LoggedInApp.idle()
        assertEquals("01701234567", app.userData.callBackNumber)
        assertEquals("01701234567", subtitle(R.id.settings_callback_number))

        item(R.id.settings_callthrough_number).performClick()
        dialog().findViewById<EditText>(com.jalnotia.genericalertdialog.R.id.alert_edit)!!.setText("089471100")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        LoggedInApp.idle()
        assertEquals("089471100", app.userData.callThroughNumber)
        assertEquals("089471100", subtitle(R.id.settings_callthrough_number))
    }

    /** The device's media store with one ringtone, as RingtoneManager reads it. */
    class DeviceRingtones : ContentProvider() {
        /**
         * Only queries under the internal audio URI get a row; any other URI gets an empty cursor.
         * A null projection falls back to _id and title. A projected column written in double
         * quotes is answered with its own text minus the quotes, and every other non-_id column
         * with "Marimba". The _id of 7 is why the stored URI ends in /7.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
            val columns = projection ?: arrayOf("_id", "title")
            val cursor = MatrixCursor(columns)
            if (uri.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString())) {
                cursor.addRow(columns.map { column ->
                    when {
                        column == "_id" -> 7
                        column.startsWith("\"") -> column.trim('"')
                        else -> "Marimba"
                    }
                })
            }
            return cursor
        }
        /**
         * The provider is read-only: inserts return null, and deletes and updates report zero
         * rows.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    @Test
    fun ringtonePickedFromTheDevicesListIsStored() {
        // It is registered under the media store authority before main() so the queries the
        // ringtone list makes reach it.
        Robolectric.setupContentProvider(DeviceRingtones::class.java, MediaStore.AUTHORITY)
        val main = app.main()
        val view = settings(main)
        val ringtone = view.findViewById<android.view.View>(R.id.settings_ringtone)
        assertEquals("BRAVARIA", ringtone.findViewById<TextView>(R.id.settings_subtitle).text.toString())

        ringtone.performClick()
        // The list is filled after the dialog opens, so the test waits for the entry before
        // clicking it.
        LoggedInApp.shows({ dialog().window!!.decorView }, "Marimba")
        click(dialog().window!!.decorView, "Marimba")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        LoggedInApp.idle()

        assertEquals("Marimba", app.userData.userRingtoneName)
        assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString() + "/7", app.userData.userRingtone)
        assertEquals("Marimba", ringtone.findViewById<TextView>(R.id.settings_subtitle).text.toString())
    }

    @Test
    fun loggingSwitchesAndTheLogsAreSharedAndSavedAsAZip() {
        val main = app.main()
        val view = settings(main)
        val logging = view.findViewById<CompoundButton>(R.id.switch_ifmc_accpet_call)
        // Whatever the stored default is, the switch must show it, and two clicks must restore it.
        val before = app.userData.isLoggingEnabled
        assertEquals(before, logging.isChecked)

        logging.performClick()
        assertEquals(!before, app.userData.isLoggingEnabled)
        logging.performClick()
        assertEquals(before, app.userData.isLoggingEnabled)

        // This view opens a dialog that offers sharing or saving the logs.
        view.findViewById<TextView>(R.id.text_view4).performClick()
        click(dialog().window!!.decorView, main.getString(R.string.settings_export_share))

        val chooser = startedActivity(main)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val zip = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The zip is shared through the app's FileProvider authority, not as a plain file URI.
        assertEquals("de.bravaria.fileprovider", zip.authority)
        assertTrue(zip.toString(), zip.path!!.endsWith(".zip"))
        assertEquals("application/zip", share.type)

        view.findViewById<TextView>(R.id.text_view4).performClick()
        click(dialog().window!!.decorView, main.getString(R.string.settings_export_save))
        // Saving asks the system for a document through an activity result.
        val request = waitFor { shadowOf(main).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        val document = File.createTempFile("logs", ".zip").apply { deleteOnExit() }
        // Answering the request with a file URI makes the app write the zip there.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(document)))
        assertEquals(main.getString(R.string.settings_export_save_success), waitFor { ShadowToast.getTextOfLatestToast() })
        // A zip archive begins with the bytes "PK", so this checks that a real archive was
        // written.
        assertEquals("PK", String(document.readBytes().copyOf(2)))
    }

    @Test
    fun whatsNewShowsTheTextsOfThisVersion() {
        val main = app.main()
        val view = settings(main)

        view.findViewById<TextView>(R.id.whatsnew).performClick()

        // Only the entry for 8.0.4(442) may appear, in English, and not the older entry.
        val shown = texts(dialog().window!!.decorView).joinToString("\n")
        assertTrue(shown, shown.contains("Call forwarding now in the drawer"))
        assertFalse(shown, shown.contains("Old news"))
    }

    @Test
    fun whatsNewKeepsTheLinksOfItsText() {
        // whatsNewText is read on each request, so replacing it before main() changes what the app
        // downloads. After XML parsing the text holds a literal <href="...">...</href> tag and a
        // bare www address.
        app.whatsNewText = """<?xml version="1.0" encoding="UTF-8"?>
<whatsnew><entry version="8.0.4(442)"><text language="en">Call forwarding: &lt;href="https://example.org/forwarding"&gt;the guide&lt;/href&gt;, more on www.example.org</text></entry></whatsnew>
"""
        val main = app.main()
        // URLSpan URLs are collected into a set, so order and duplicates do not matter.
        fun links(text: CharSequence) = (text as Spanned).getSpans(0, text.length, URLSpan::class.java).map { it.url }.toSet()
        val expected = setOf("https://example.org/forwarding", "http://www.example.org")

        settings(main).findViewById<TextView>(R.id.whatsnew).performClick()
        assertEquals(expected, links(dialog().findViewById<TextView>(R.id.alert_explanation)!!.text))

        // the same text in the What's New dialog of its own
        val own = WhatsNewDialogFragment.newInstance(WhatsNewHelper.textToShow.blockingGet())
        own.show(main.supportFragmentManager, null)
        // The dialog's view exists only once the fragment manager has run the transaction.
        val text = waitFor { own.view?.findViewById<TextView>(R.id.tvDialogText) }
        assertEquals(expected, links(text.text))
    }

    @Test
    fun batteryOptimisationScreenOpensTheSystemList() {
        val main = app.main()
        settings(main).findViewById<TextView>(R.id.text_view5).performClick()
        // This entry opens the battery optimisation screen in the same container instead of
        // starting an activity.
        val screen = waitFor { LoggedInApp.shown(main) as? de.bravaria.ui.batteryoptimization.BatteryOptimizationFragment }

        click(screen.requireView(), main.getString(R.string.battery_optimization_btn_check))

        // The check button is expected to start the system's list of apps ignoring battery
        // optimisation.
        assertEquals(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, startedActivity(main).action)
    }
}

/*
 * Logs in through LoggedInApp and goes from the drawer to settings, whose third text leads to
 * About. It checks the versions shown there. It checks that the privacy policy opens in the app's
 * web view with the configured link, and that the software-used entry starts the licence list
 * activity.
 */
package de.bravaria.about

import android.webkit.WebView
import android.widget.TextView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import de.bravaria.R
import de.bravaria.ui.settings.LoggedInApp
import de.bravaria.ui.settings.LoggedInApp.Companion.open
import de.bravaria.ui.settings.LoggedInApp.Companion.shown
import de.bravaria.ui.settings.LoggedInApp.Companion.shows
import de.bravaria.ui.settings.LoggedInApp.Companion.texts
import de.bravaria.ui.settings.LoggedInApp.Companion.waitFor
import de.bravaria.ui.settings.SettingsFragment
import de.bravaria.ui.web_view.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** About, from the settings screen, against the phone server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AboutFragmentTest {

    private val app = LoggedInApp()

    @After
    fun stop() = app.close()

    @Test
    fun aboutShowsTheVersionsAndOpensThePrivacyPolicyAndTheLicences() {
        val main = app.main()
        open(main, R.id.drawer_menu_item_settings, SettingsFragment::class.java)
            .requireView().findViewById<TextView>(R.id.text_view3).performClick()
        // waitFor repeats the lookup until it yields an AboutFragment, rather than counting on the
        // click to have switched screens at once.
        val about = waitFor { shown(main) as? AboutFragment }.requireView()

        shows({ about }, "UCI server version: 7.4.2")
        val shown = texts(about)
        // The message lists every shown text, so a failure tells what was there instead.
        assertTrue(shown.toString(), shown.containsAll(listOf("Version 8.0.4", "Build: 442", "Android version: 15", "Licence available")))

        about.findViewById<TextView>(R.id.privacy_policy).performClick()
        val web = waitFor { shown(main) as? WebViewFragment }
        // The URL is compared with the string resource rather than a literal, so the test follows
        // the configured link.
        assertEquals(main.getString(R.string.privacy_policy_link), shadowOf(web.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(texts(main.window.decorView).contains(main.getString(R.string.privacy_policy)))

        main.onBackPressed()
        // Back leaves the web view, and the row is found by its text among all of the fragment's
        // views.
        waitFor { shown(main) as? AboutFragment }.requireView()
            .let { texts -> de.bravaria.ui.login.views(texts).filterIsInstance<TextView>().first { it.text == main.getString(R.string.about_software_used) } }
            .performClick()
        // waitFor polls because nextStartedActivity is null until the click has started an
        // activity.
        assertEquals(OssLicensesMenuActivity::class.java.name, waitFor { shadowOf(main).nextStartedActivity }.component?.className)
    }
}

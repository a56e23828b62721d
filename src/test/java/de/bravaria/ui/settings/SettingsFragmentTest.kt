package de.bravaria.ui.settings

import de.bravaria.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsFragmentTest {

    private val app = LoggedInApp()

    @After
    fun stop() = app.close()

    @Test
    fun drawerOpensSettings() {
        app.logIn()
        val main = app.startMain().get()
        main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationView)
            .menu.performIdentifierAction(R.id.drawer_menu_item_settings, 0)
        LoggedInApp.idle()
        val shown = main.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(shown.toString(), shown is SettingsFragment)
    }
}

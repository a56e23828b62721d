/*
 * Checks the app's start path under Robolectric, with the application created lazily.
 */
package de.bravaria

import androidkeystore.AndroidKeyStoreProvider

import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.login.LoginFragment

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    /**
     * The app starts as Android starts it: the platform's key store, then the manifest's
     * application (Firebase, ACRA, ThreeTenABP, Koin), then the launcher, which shows the login
     * form to a user who never logged in.
     */
    @Test
    fun applicationStartsAndLauncherShowsTheLoginForm() {
        // With lazy loading the application is created only when first asked for, so the key store
        // provider is in place before the application's startup code runs.
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        // The app's own accessor has to return the instance Robolectric created.
        assertSame(app, Main.get())

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Idling lets the fragment transactions posted during setup commit before the container is
        // inspected.
        ShadowLooper.idleMainLooper()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is LoginFragment)
    }
}

/*
 * Hosts the login flow and decides at startup where the user goes. If the repository reports no
 * login or no auth token, LoginFragment is placed in the fragment container. Otherwise
 * MainActivity is opened and this activity is closed. Back presses are handled by asking the
 * visible fragment for its state, so LoginFragment exposes its login-process status for that
 * purpose.
 */
package de.bravaria.ui.login

import android.os.Build
import android.os.Bundle

import de.bravaria.R
import de.bravaria.core.mvvm.BaseToolbarActivity
import de.bravaria.core.navigation.ActivityNavigationData
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.ActivityStartBinding
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.main.MainActivity
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.ui.utils.BravariaNotificationHelper
import de.bravaria.ui.web_view.WebViewFragment
import de.bravaria.ui.login.changepass.ChangePassFragment

import org.koin.core.component.inject

class LoginActivity : BaseToolbarActivity<ActivityStartBinding, StartViewModel>() {

    override val navigator: Navigator by inject()

    private val userDataRepository by inject<UserDataRepository>()

    private val bravariaNotificationHelper by inject<BravariaNotificationHelper>()

    override val layoutId: Int
        get() = R.layout.activity_start

    override val viewModelFactory: () -> StartViewModel
        get() = { StartViewModel() }

    override val toolbarTitleId: Int
        get() = R.id.toolbarTitle

    override fun onInitView(binding: ActivityStartBinding, savedInstanceState: Bundle?) {
        super.onInitView(binding, savedInstanceState)

        // The container must be bound before navigate() below, because both branches route through
        // the navigator.
        navigator.bind(this, R.id.fragment_container)

        // nie logowano lub brak tokena
        if (!userDataRepository.isLogged || userDataRepository.authToken.isNullOrEmpty()) {
            navigator.navigate(FragmentNavigationData(LoginFragment::class.java))
        } else {
            // finishCurrentActivity drops this activity, so Back from MainActivity does not return
            // to the login screen.
            navigator.navigate(ActivityNavigationData(MainActivity::class.java, finishCurrentActivity = true))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the repository flag each time this activity is created.
        userDataRepository.needToStopListenerService = false
        handleToolbarConfig(
            ToolbarConfig(toolbarState = ToolbarState.HIDDEN)
        )
    }

    override fun onResume() {
        super.onResume()
        // Rebinds on every resume to match the unbind in onPause.
        navigator.bind(this, R.id.fragment_container)
        // Runs only on API levels above S_V2 (32), and only when notifications are currently
        // disabled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 &&
            !bravariaNotificationHelper.areNotificationsEnabled()) {
            bravariaNotificationHelper.createNotificationChannelIfPossible()
        }
    }

    override fun onPause() {
        super.onPause()
        navigator.unbind(this)
    }

    override fun onBackPressed() {
        // super is never called. When the container is empty or holds any other fragment, Back
        // does nothing.
        supportFragmentManager.findFragmentById(R.id.fragment_container)?.let { fragment ->
            if (fragment is LoginFragment) {
                // During an active login, the first Back cancels that work instead of closing the
                // activity.
                if (fragment.getIsLoginProcessActive()) {
                    fragment.clearLoginDisposables()
                } else
                    finish()
            }
            if (fragment is WebViewFragment || fragment is ChangePassFragment) {
                // Hides the toolbar again before returning from the web view or the password
                // change screen.
                handleToolbarConfig(
                    ToolbarConfig(toolbarState = ToolbarState.HIDDEN)
                )
                navigator.navigateBack()
            }
        }
    }
}

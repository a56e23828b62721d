/*
 * Shows the call screen inside a data-binding activity whose view model is built with a
 * UserDataRepository taken from Koin. The injected navigator targets the fragment container only
 * between onResume and onPause, so navigation is wired up only while the screen is in the
 * foreground.
 */
package de.bravaria.refactored_call

import de.bravaria.R
import de.bravaria.core.mvvm.BaseDataBindingActivity
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.ActivityCallBinding
import de.bravaria.service.repository.UserDataRepository
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class CallActivity : BaseDataBindingActivity<ActivityCallBinding, CallViewModel>() {

    override val layoutId: Int = R.layout.activity_call

    override val viewModelFactory: () -> CallViewModel = {
        CallViewModel(get<UserDataRepository>())
    }

    /**
     * Global navigator instance, bound to this activity while it is resumed
     */
    override val navigator: Navigator by inject()

    override fun onResume() {
        super.onResume()
        // super.onResume runs first, so the base activity is resumed before navigation targets its
        // fragment container.
        navigator.bind(this, R.id.fragment_container)
    }

    override fun onPause() {
        super.onPause()
        navigator.unbind(this)
    }
}

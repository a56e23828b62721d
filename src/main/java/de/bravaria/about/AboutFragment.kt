/*
 * Shows the About screen: two tappable entries each open the shared web view screen with a URL and
 * a title, and the toolbar shows a title with a back action. Navigation goes through a
 * Koin-injected Navigator, and the view model is built from three Koin-resolved dependencies.
 */
package de.bravaria.about

import android.os.Bundle
import android.view.View
import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.FragmentAboutBinding
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.web_view.WebViewFragment
import de.bravaria.utils.strings
import org.koin.android.ext.android.get
import org.koin.core.component.inject

class AboutFragment : BaseFragment<FragmentAboutBinding, AboutViewModel>() {

    val navigator: Navigator by inject()
    override val layoutId: Int = R.layout.fragment_about
    /**
     * The getter returns a fresh lambda on each access. Each call of that lambda builds a new view
     * model, resolving its three constructor arguments through Koin.
     */
    override val viewModelFactory: () -> AboutViewModel
        get() = { AboutViewModel(get(), get(), get()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.privacyPolicy.setOnClickListener {
            // "URL" and "TITLE" are the argument keys passed to WebViewFragment, so both must stay
            // matched with the keys that fragment reads.
            val bundle = Bundle()
            bundle.putString("URL", strings[R.string.privacy_policy_link])
            bundle.putString("TITLE", strings[R.string.privacy_policy])
            navigator.navigate(
                FragmentNavigationData(
                    WebViewFragment::class.java,
                    arg = bundle
                )
            )
        }

        binding.aboutLegal.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("URL", strings[R.string.imprint_legal_link])
            bundle.putString("TITLE", strings[R.string.imprint_legal])
            navigator.navigate(
                FragmentNavigationData(
                    WebViewFragment::class.java,
                    arg = bundle
                )
            )
        }
    }

    /**
     * Builds a toolbar titled with the About string and showing a back action.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val builder = ToolbarConfig.Builder()
        builder.setToolbarTitle(strings[R.string.about])
        builder.setToolbarAction(ToolbarAction.BACK)
        return builder.build()
    }

}

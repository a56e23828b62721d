/*
 * Shows a web page in an embedded WebView and sets the toolbar title, reading both from the
 * fragment arguments "URL" and "TITLE". The page is loaded in onViewCreated after the base class
 * has done its own setup. The view model is created by the factory and holds no state of its own.
 */
package de.bravaria.ui.web_view

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentWebViewBinding
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig

class WebViewFragment : BaseFragment<FragmentWebViewBinding, WebViewViewModel>() {

    override val layoutId: Int = R.layout.fragment_web_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setWebView()
    }

    private fun setWebView() {
        // When there are no arguments, nothing is loaded and the WebView stays blank.
        if (arguments != null) {
            // The arguments must hold a String under "URL"; if that value is missing or is not a
            // String, the cast throws.
            binding.webView.loadUrl(requireArguments()["URL"] as String)
            binding.webView.settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            binding.webView.webViewClient = WebViewClient()
        }
    }

    override val viewModelFactory: () -> WebViewViewModel get() {
        return { WebViewViewModel() }
    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().apply {
            // If there are no arguments or no "TITLE" entry, the title is an empty string; any
            // other value is shown through toString().
            toolbarTitle = (arguments?.get("TITLE") ?: "").toString()
            toolbarAction = ToolbarAction.BACK
        }.build()
    }
}

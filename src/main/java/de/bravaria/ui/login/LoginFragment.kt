/*
 * Drives the login form by wiring view inputs to LoginViewModel and reacting to its events. A
 * password change event puts the emitted text into the password field and starts a new login. A
 * flag change shows a security notice. Server and username inputs have spaces removed. The
 * password field's end icon follows whether the password was restored. LoginActivity calls the two
 * public helpers at the bottom to decide what Back does.
 */
package de.bravaria.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.databinding.Observable

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.FragmentLoginBinding
import de.bravaria.core.info.SnackbarInformationData
import de.bravaria.ui.web_view.WebViewFragment
import de.bravaria.utils.TextChangeListener
import de.bravaria.utils.strings

import org.koin.core.component.inject

class LoginFragment : BaseFragment<FragmentLoginBinding, LoginViewModel>() {

    val navigator: Navigator by inject()

    override val layoutId: Int
        get() = R.layout.fragment_login

    override val viewModelFactory: () -> LoginViewModel
        get() = { LoginViewModel() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.showChangePassAlert.observe(viewLifecycleOwner) {
            // The emitted value is ignored. The alert is built from the fragment's current
            // context.
            viewModel.showChangePassAlert(context)
        }
        viewModel.passwordChangeEvent.observe(viewLifecycleOwner) {
            // The field is filled before login() runs, so the new text is in place when login()
            // runs.
            binding.inputPassword.setText(it)
            viewModel.login()
        }
        // This callback is registered before isNeedShowLoginMessage() runs below, so a change that
        // call makes to the flag reaches it.
        viewModel.isNeedShowLoginAgain.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (viewModel.isNeedShowLoginAgain.get()){
                    viewModel.showInformation(SnackbarInformationData(strings.get(R.string.we_have_improved_security)))
                }
            }
        })

        binding.inputServer.addTextChangedListener(TextChangeListener { it.replace(" ", "") })
        binding.inputUsername.addTextChangedListener(TextChangeListener { it.replace(" ", "") })
        val textChangeListener = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field resets the restored state. For example, a restored password
                // keeps the end icon hidden until the text becomes empty, and then the icon shows
                // again.
                if (s.toString().isEmpty())
                    viewModel.isPasswordRestored = false
                binding.inputPasswordWrapper.isEndIconVisible = !viewModel.isPasswordRestored
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        }

        binding.inputPassword.addTextChangedListener(textChangeListener)
        binding.inputPassword.addTextChangedListener(textChangeListener)

        viewModel.isNeedShowLoginMessage()

        binding.privacyPolicy.setOnClickListener {
            val bundle = Bundle()
            // WebViewFragment receives the page through the "URL" and "TITLE" argument keys.
            bundle.putString("URL", strings.get(R.string.privacy_policy_link))
            bundle.putString("TITLE", strings.get(R.string.privacy_policy))
            navigator.navigate(FragmentNavigationData(WebViewFragment::class.java, arg = bundle))
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on first creation.
        viewModel.setPassValidation()
    }

    /**
     * LoginActivity calls this on Back to cancel an active login.
     */
    fun clearLoginDisposables() {
        viewModel.clearLoginDisposable()
    }

    /**
     * LoginActivity reads this to choose between cancelling the login and finishing.
     */
    fun getIsLoginProcessActive(): Boolean = viewModel.getIsLoginProcessActive()


}

package de.bravaria.ui.login

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean

import de.bravaria.core.mvvm.BaseLoginViewModel
import de.bravaria.core.navigation.ActivityNavigationData
import de.bravaria.ui.main.MainActivity

class LoginViewModel : BaseLoginViewModel() {

    val arePortsVisible: ObservableBoolean = ObservableBoolean(false)
    val isArrowButtonClicked: ObservableBoolean = ObservableBoolean(false)
    val isNeedShowLoginAgain: ObservableBoolean = ObservableBoolean(false)

    val saveLoginCredentialChecked: ObservableBoolean = ObservableBoolean(true).apply {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                this@apply.get()
            }
        })
    }

    var isPasswordRestored: Boolean = false

    fun showOrHideElements() {
        // Both flags start false and flip together, so they always hold the same value.
        isArrowButtonClicked.set(!isArrowButtonClicked.get())
        arePortsVisible.set(!arePortsVisible.get())
    }

    fun isNeedShowLoginMessage() {
        // The flag is read first and then cleared, so the message shows only once. Swapping these
        // two lines would always read false.
        isNeedShowLoginAgain.set(userDataRepository.isNeedShowLoginMessage)
        userDataRepository.isNeedShowLoginMessage = false
    }

    override fun onInit(param: Any?) {
        super.onInit(param)

        when {
            // A logged-in user skips the form, and MainActivity replaces this screen.
            userDataRepository.isLogged -> {
                navigate(ActivityNavigationData(
                    MainActivity::class.java,
                    finishCurrent = true
                ))
            }

            else -> {
                userDataRepository.apply {
                    saveLoginCredentialChecked.set(saveLoginCredential)

                    // Username and password are restored only when saving credentials is enabled.
                    // Server and ports are restored either way.
                    if(saveLoginCredential){

                        when {
                            // Values are taken in this order: the save-state value, then the
                            // stored value. If both are blank, the current field text is written
                            // back into the repository.
                            !userNameUciSaveState.isNullOrBlank() ->
                                userNameInputText.set(userNameUciSaveState)
                            !userNameUci.isNullOrBlank() ->
                                userNameInputText.set(userNameUci)
                            else ->
                                userNameUci = userNameInputText.get()
                        }

                        // This assumes the password was restored. It is reset only when no stored
                        // password exists and the field text is written instead.
                        isPasswordRestored = true
                        when {
                            !passwordUciSaveState.isNullOrBlank() ->
                                passwordInputText.set(passwordUciSaveState)
                            !passwordUci.isNullOrBlank() ->
                                passwordInputText.set(passwordUci)
                            else -> {
                                passwordUci = passwordInputText.get()
                                isPasswordRestored = false
                            }
                        }
                    }

                    when {
                        !serverSaveState.isNullOrBlank() ->
                            serverInputText.set(serverSaveState)
                        !server.isNullOrBlank() ->
                            serverInputText.set(server)
                        else ->
                            server = serverInputText.get()
                    }

                    when {
                        !portSaveState.isNullOrBlank() ->
                            portInputText.set(portSaveState)
                        !port.isNullOrBlank() ->
                            portInputText.set(port)
                        else ->
                            port = portInputText.get()
                    }

                    when {
                        !webPortSaveState.isNullOrBlank() ->
                            webPortInputText.set(webPortSaveState)
                        !webPort.isNullOrBlank() ->
                            webPortInputText.set(webPort)
                        else ->
                            webPort = webPortInputText.get()
                    }

                    // This records the stored username, or an empty string if there is none, after
                    // the fallbacks above may have set it.
                    previousUciUserName = userNameUci ?: ""
                    // This runs after every field is filled, so validation sees the restored
                    // values.
                    validate()
                }
            }
        }
    }

    override fun login() {
        // Stores the checkbox choice before handing over to the base login.
        userDataRepository.saveLoginCredential = saveLoginCredentialChecked.get()
        super.login()
    }

    override fun clearLoginDisposable() {
        super.clearLoginDisposable()
        // Clearing the login subscription also disconnects from UCI.
        disconnectFromUci()
    }
}

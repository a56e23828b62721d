/*
 * Holds the change-password state: the user being edited, the current new and verify password
 * texts, and three single events that the fragment observes. The text-change handlers pass each
 * field, together with the other field's value, to ChangeUserDataHelper, which posts the
 * validation results. Save validates the passwords. It then either saves a new password or, when
 * the new password is empty, runs a plain user update.
 */
package de.bravaria.ui.login.changepass

import android.text.Editable

import de.bravaria.core.mvvm.BaseLoginViewModel
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.api.user.model.PassError
import de.bravaria.shared.api.user.model.User
import de.bravaria.utils.ChangeUserDataHelper

class ChangePassViewModel : BaseLoginViewModel() {

    /**
     * Set by the fragment from its arguments; save does nothing while it is null.
     */
    var user: User? = null

    var newPass: String? = ""
    var verifyPass: String? = ""

    var isNewPassValidAfterChange = SingleLiveEvent<PassError>()
    var isVerifyPassValidAfterChange = SingleLiveEvent<Boolean>()
    var passSuccessChangeAlertShow = SingleLiveEvent<Void>()

    /**
     * Passes the verify field's value so the helper can compare the two; whatever the helper
     * returns becomes the stored new password.
     */
    fun newPassAfterTextChanged(newPassEditable: Editable?) {
        newPass = ChangeUserDataHelper.newPassAfterTextChanged(newPassEditable.toString(), verifyPass, isNewPassValidAfterChange)
    }

    fun verifyPassAfterTextChanged(verifyPassEditable: Editable?) {
        verifyPass = ChangeUserDataHelper.verifyPassAfterTextChanged(verifyPassEditable.toString(), newPass, isVerifyPassValidAfterChange)
    }

    /**
     * The newPass parameter shadows the property of the same name, so the checks below use the
     * text typed at save time.
     */
    fun save(oldPass: String, newPass: String, isPassErrorEmpty: Boolean) {
        val newPasswordValidate = ChangeUserDataHelper.validatePassword(
                oldPass,
                newPass,
                isPassErrorEmpty,
                this@ChangePassViewModel
        )

        // A local copy lets the compiler smart-cast the mutable property to non-null.
        val user = user

        when {
            // A non-null result from validatePassword is the accepted new password; the helper is
            // given passSuccessChangeAlertShow so that success triggers the fragment's dialog.
            newPasswordValidate != null && user != null -> {
                ChangeUserDataHelper.saveNewPassword(
                    oldPass = oldPass,
                    newPass = newPasswordValidate,
                    ui = this@ChangePassViewModel,
                    user = user,
                    userManager = userManager,
                    userDataRepository = userDataRepository,
                    callback = passSuccessChangeAlertShow
                )
            }

            // With an empty new password and no verify error, the user is updated without a
            // password change and without a success callback; any other case does nothing.
            user != null && newPass.isEmpty() && isPassErrorEmpty -> {
                ChangeUserDataHelper.executeUserUpdate(
                    userUpdate = user,
                    ui = this@ChangePassViewModel,
                    userManager = userManager,
                    userDataRepository = userDataRepository,
                    onCallback = null
                )
            }
        }
    }

}

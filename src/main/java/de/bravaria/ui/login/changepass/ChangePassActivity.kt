/*
 * Screen for changing a password. It reads a user from the intent into the view model and shows
 * validation errors from two view-model streams on the input wrappers. Save sends the typed values
 * to the view model. A success signal then opens a dialog; closing that dialog returns the new
 * password text to the caller and ends the screen.
 */
package de.bravaria.ui.login.changepass

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import de.bravaria.R
import de.bravaria.core.mvvm.BaseToolbarActivity
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.ChangePassActivityBinding
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.utils.KeyboardUtils
import org.koin.core.component.inject

class ChangePassActivity : BaseToolbarActivity<ChangePassActivityBinding, ChangePassViewModel>() {

    companion object {
        const val ARGUMENT_USER = "ARGUMENT_USER"
    }

    override val navigator: Navigator by inject()
    override val layoutId = R.layout.change_pass_activity
    override val viewModelFactory: () -> ChangePassViewModel = { ChangePassViewModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbar)
        handleToolbarConfig(
            ToolbarConfig(
                title = getString(R.string.profile_change_password_section_heading),
                action = ToolbarAction.BACK,
                state = ToolbarState.VISIBLE,
                menuId = R.menu.save
            )
        )
        // getParcelableExtra gives null when no ARGUMENT_USER extra was set, so the view model can
        // receive null here.
        viewModel.user = intent.getParcelableExtra(ARGUMENT_USER)

        // This stream carries both a length flag and a match flag, so editing the new password
        // sets or clears the verify field's mismatch error as well.
        viewModel.isNewPassValidAfterChange.observe(this, Observer {
            findViewById<TextInputLayout>(R.id.inputNewPasswordWrapper).error =
                    if (it.isPassShort) getString(R.string.profile_password_error_too_short) else null
            findViewById<TextInputLayout>(R.id.inputVerifyPasswordWrapper).error =
                    if (!it.isPassMatch) getString(R.string.profile_password_error_no_match) else null
        })
        viewModel.isVerifyPassValidAfterChange.observe(this, Observer {
            findViewById<TextInputLayout>(R.id.inputVerifyPasswordWrapper).error =
                    if (it) null else getString(R.string.profile_password_error_no_match)
        })
        viewModel.passSuccessChangeAlertShow.observe(this, Observer {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.change_password_success)
            builder.setPositiveButton(android.R.string.ok, null)
            // Runs on any dismissal, whether by the OK button or by cancelling, so the result is
            // set and the screen finishes in both cases.
            builder.setOnDismissListener { dialog ->
                val returnIntent = Intent()
                returnIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    findViewById<EditText>(R.id.inputNewPassword).text.toString()
                )
                // The caller receives result code 444, with the new password in EXTRA_TEXT.
                setResult(444, returnIntent)
                KeyboardUtils.hideKeyBoard(this@ChangePassActivity)
                finish()
            }
            builder.show()
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                viewModel.save(
                    findViewById<EditText>(R.id.inputOldPassword).text.toString(),
                    findViewById<EditText>(R.id.inputNewPassword).text.toString(),
                    findViewById<TextInputLayout>(R.id.inputVerifyPasswordWrapper).error == null
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    override fun onBackPressed() {
        // Finishes directly without calling super, so no result is set on back.
        finish()
    }
}

/*
 * Edits the stored callback number in an alert with one text field, prefilled with the current
 * value from UserDataRepository. On confirmation the text is saved to the repository and then
 * passed to the parent SettingsFragment. No dismissal handler is overridden here. The cast on
 * parentFragment means the dialog works only when hosted by a SettingsFragment.
 */
package de.bravaria.ui.settings

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler

import de.bravaria.R
import de.bravaria.shared.service.repository.UserDataRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CallbackNumberEditorDialog() : DialogFragment(), KoinComponent {
    /**
     * Injected lazily by Koin and first read when the dialog is built.
     */
    private val userDataRepository: UserDataRepository by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertSelectionHandler = object : AlertSelectionHandler {

            override fun handleEditTextAtConfirmation(text: String) {
                // Text is stored as entered, including an empty string.
                userDataRepository.callBackNumber = text
                (parentFragment as SettingsFragment).notifyOfCallBackNumberUpdate(text)
            }
        }

        return AlertDialogHelper(requireContext(), alertSelectionHandler, R.string.settings_call_back_number_hint, true)
            .addEditText(
                userDataRepository.callBackNumber,
                R.string.phone_number
            )
            .addPositiveButton()
            .create()
    }
}

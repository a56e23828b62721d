/*
 * Edits the stored call-through number in an alert with one text field, prefilled with the current
 * value from UserDataRepository. On confirmation the entered text is saved to the repository and
 * then handed to the parent SettingsFragment. A dismissal dismisses this fragment. The dialog must
 * be shown as a child of a SettingsFragment, since the handler casts parentFragment to that type.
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

class CallThroughNumberEditorDialog() : DialogFragment(), KoinComponent {
    /**
     * Koin resolves this lazily on first access, which happens in onCreateDialog.
     */
    private val userDataRepository: UserDataRepository by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertSelectionHandler = object :
            AlertSelectionHandler {

            override fun handleEditTextAtConfirmation(text: String) {
                // The repository is written before the parent is told, so the parent already sees
                // the new value if it reads it back.
                userDataRepository.callThroughNumber = text
                (parentFragment as SettingsFragment).notifyOfCallThroughNumberUpdate(text)
            }

            override fun handleDismissed() {
                dismiss()
            }
        }

        return AlertDialogHelper(requireContext(), alertSelectionHandler, R.string.settings_call_trough_number, true)
            .addPositiveButton()
            .addEditText(
                userDataRepository.callThroughNumber,
                R.string.phone_number
            ).create()
    }
}

package de.bravaria.ui.settings

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler

import de.bravaria.R
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.utils.CallHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * DialogFragment for choosing the default calling option.
 */
class DefaultCallingOptionPickerDialog() : DialogFragment(), KoinComponent {
    private val userDataRepository: UserDataRepository by inject()
    private var callOptionEntries = arrayOf<String>()
    private var callOptionEntryValues = arrayOf<String>()

    /**
     * Entries and values are read together so index i in both names the same call type. They are
     * rebuilt on every dialog creation.
     */
    private fun setCallOptions() {
        callOptionEntries = CallHelper.getLocalizedCallTypesAvailable(userDataRepository)
        callOptionEntryValues = CallHelper.getAvailableCallTypeKeys(userDataRepository)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setCallOptions()
        val alertSelectionHandler =
            object : AlertSelectionHandler {
                override fun handleDismissed() {
                    dismiss()
                }

                // The chosen index is used on the values array, relying on it matching the entries
                // shown.
                override fun handleSingleChoiceWasMade(chosenSelection: Int) {
                    userDataRepository.defaultCall = callOptionEntryValues[chosenSelection]
                    (parentFragment as SettingsFragment).notifyOfDefaultCallUpdate()
                }
            }
        val defaultCall = userDataRepository.defaultCall
        // Stays -1 when the stored default is not among the available keys. If it matches the
        // third key, it becomes 2.
        var currentPosition = -1
        for ((optionPosition, selectionValue) in callOptionEntryValues.withIndex()) {
            if (selectionValue == defaultCall) {
                currentPosition = optionPosition //found current call option
                break
            }
        }

        return AlertDialogHelper(
            requireContext(),
            alertSelectionHandler,
            R.string.select_default_mode,
            true
        )
            .addOptions(
                selectionOptions = callOptionEntries,
                currentSelection = arrayOf(currentPosition)
            )
            .create()
    }
}

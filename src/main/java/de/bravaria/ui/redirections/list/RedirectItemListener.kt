/*
 * Passes row taps and switch toggles from the redirection list adapters on to the view model, so
 * the adapters need no reference to it.
 */
package de.bravaria.ui.redirections.list

import de.bravaria.shared.entity.redirection.RedirectionEntity

class RedirectItemListener(private val viewModel: RedirectionViewModel) {
    fun onItemSelected(value: RedirectionEntity) {
        viewModel.onItemClicked(value)
    }

    fun onItemSwitch(value: RedirectionEntity, isChecked: Boolean) {
        viewModel.onSwitchClicked(value, isChecked)
    }
}

/*
 * Passes row clicks, switch toggles and delete taps from list rows, together with the row's
 * container, to the matching IfmcViewModel handlers.
 */
package de.bravaria.ui.ifmc.list

import de.bravaria.shared.api.ifmc.model.IfmcPhoneContainer

class IfmcItemListener(val viewModel: IfmcViewModel) {

    fun onItemSelected(ifmcPhone: IfmcPhoneContainer) {
        viewModel.onItemClicked(ifmcPhone)
    }

    fun onItemSwitch(ifmcPhone: IfmcPhoneContainer, isChecked: Boolean) {
        viewModel.onSwitchClicked(ifmcPhone, isChecked)
    }

    fun onDeleteClick(ifmcPhone: IfmcPhoneContainer) {
        viewModel.onDeleteClicked(ifmcPhone)
    }
}

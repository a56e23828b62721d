/*
 * Pairs a phone with a UI switch flag and supplies the DiffUtil callback for lists of these pairs.
 */
package de.bravaria.api.ifmc.model

import androidx.recyclerview.widget.DiffUtil

class IfmcPhoneContainer(
    val ifmcPhone: IfmcPhone,
    var isSwitchEnabled: Boolean = true
){
    companion object {
        val diffCallback: DiffUtil.ItemCallback<IfmcPhoneContainer> = object : DiffUtil.ItemCallback<IfmcPhoneContainer>() {
            override fun areItemsTheSame(oldItem: IfmcPhoneContainer, newItem: IfmcPhoneContainer): Boolean {
                return oldItem.ifmcPhone.id == newItem.ifmcPhone.id
            }

            // Compares the phones with data-class equality, so a change to isSwitchEnabled alone
            // does not count as a content change.
            override fun areContentsTheSame(oldItem: IfmcPhoneContainer, newItem: IfmcPhoneContainer): Boolean {
                return oldItem.ifmcPhone == newItem.ifmcPhone
            }
        }
    }
}

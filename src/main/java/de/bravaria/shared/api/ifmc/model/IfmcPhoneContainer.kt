/*
 * Pairs an IfmcPhone with a UI switch flag and supplies the DiffUtil callback that a list adapter
 * uses. Rows are matched by phone id and then compared by data-class equality of the phone.
 */
package de.bravaria.shared.api.ifmc.model

import androidx.recyclerview.widget.DiffUtil

/**
 * Container class to hold switch state while displaying [IfmcPhone] data
 */
class IfmcPhoneContainer(
    val ifmcPhone: IfmcPhone,
    var isSwitchEnabled: Boolean = true
) {
    companion object{
        val diffCallback = object : DiffUtil.ItemCallback<IfmcPhoneContainer>(){
            override fun areItemsTheSame(oldItem: IfmcPhoneContainer, newItem: IfmcPhoneContainer): Boolean {
                // Matching is by id alone, so two entries that both keep the default id 0 count as
                // the same item.
                return oldItem.ifmcPhone.id == newItem.ifmcPhone.id
            }

            override fun areContentsTheSame(oldItem: IfmcPhoneContainer, newItem: IfmcPhoneContainer): Boolean {
                // Only the wrapped phone is compared, so a change to isSwitchEnabled alone is not
                // reported as a content change.
                return oldItem.ifmcPhone == newItem.ifmcPhone
            }
        }
    }
}

/*
 * Header row for a device contact; isAvatarExist flags a thumbnail, and firstLetter is empty for
 * an empty name.
 */
package de.bravaria.contacts.models

import android.graphics.Bitmap

class LocalHeaderDetailItemModel(
        val userName: String,
        val bitThumb: Bitmap?,
) : BaseDetailItemModel() {

    override val viewType: DetailViewTypes = DetailViewTypes.LOCAL_HEADER
    val isAvatarExist = bitThumb != null
    val firstLetter = userName.take(1)
}

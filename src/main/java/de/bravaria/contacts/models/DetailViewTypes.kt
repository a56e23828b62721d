/*
 * Maps each kind of detail row to the layout resource used to inflate it.
 */
package de.bravaria.contacts.models

import de.bravaria.R

enum class DetailViewTypes(val layoutId: Int) {

    FUNCTION_KEY(R.layout.detail_blf_contact_header),
    LOCAL_HEADER(R.layout.detail_local_contact_header),
    ITEM(R.layout.detail_contact_item),
    DIVIDER(R.layout.detail_contact_divider)
}

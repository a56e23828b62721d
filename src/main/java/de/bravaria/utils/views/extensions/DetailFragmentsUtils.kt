/*
 * Shared setup for contact detail screens. It provides a toolbar config with a back action and the
 * details title, and wires a RecyclerView with a linear layout, 8 dp item spacing and a detail
 * adapter. It also parses a Bundle into a LocalContactModel.
 */
package de.bravaria.utils.views.extensions

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.contacts.adapters.ContactDetailAdapter
import de.bravaria.contacts.adapters.decoraters.ContactsItemDetailDecorator
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings

/**
 * Because this is a getter, a new config is built on each access.
 */
val detailFragmentsToolbarConfig: ToolbarConfig
    get() = ToolbarConfig.Builder().apply {
        toolbarTitle = strings[R.string.details]
        toolbarAction = ToolbarAction.BACK
    }.build()


fun RecyclerView.detailFragmentsSetup(context: Context?) {
    setHasFixedSize(true)
    layoutManager = LinearLayoutManager(context)
    addItemDecoration(ContactsItemDetailDecorator(dpToPx(8)))
    adapter = ContactDetailAdapter()
}

/**
 * It also throws when the receiver Bundle itself is null.
 */
@Throws(IllegalArgumentException::class)
fun Bundle?.detailFragmentsParameters(): LocalContactModel {
    val args = this
    if (args == null) {
        throw IllegalArgumentException("Parameters not found")
    }
    // Id and name are required and throw when absent. Phone, internal number and thumbnail fall
    // back to empty strings.
    val id: String = args.getString("idParam") ?: throw IllegalArgumentException("Parameter Id not found")
    val name: String = args.getString("nameParam") ?: throw IllegalArgumentException("Parameter Name not found")
    val phoneNumber = args.getString("phoneNumberParam") ?: ""
    val internalNumber = args.getString("internalParam") ?: ""
    val thumb = args.getString("thumbParam") ?: ""
    return LocalContactModel(id, name, phoneNumber, internalNumber).also {
        it.thumbUri = thumb
    }
}

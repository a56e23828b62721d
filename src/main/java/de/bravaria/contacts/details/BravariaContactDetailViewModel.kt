/*
 * Builds the rows of a contact detail screen from a local contact and the contact's server data.
 * loadModels first replaces the shared items list with a header row and an optional
 * internal-number row. It then fetches the full contact through ContactsManager and appends the
 * rows made by mapToContactDetailItems once the fetch succeeds. Phone rows get the inherited call
 * actions, email rows get the caller's email action, and fetch errors show a snackbar and are
 * logged.
 */
package de.bravaria.contacts.details

import android.graphics.Bitmap

import de.bravaria.R
import de.bravaria.contacts.models.BaseDetailItemModel
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.contacts.models.LocalHeaderDetailItemModel
import de.bravaria.contacts.models.TextDetailItemModel
import de.bravaria.contacts.models.addBlock
import de.bravaria.shared.api.contacts.ContactsManager
import de.bravaria.shared.api.contacts.model.Contact
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.drawables
import de.bravaria.utils.OnAdapterClickAction
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.loadBitmap

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BravariaContactDetailViewModel : BaseContactDetailViewModel(), KoinComponent {

    private val contactsManager by inject<ContactsManager>()

    private val iconCall = drawables[R.drawable.ic_calls]
    private val iconMail = drawables[R.drawable.ic_mail]

    fun loadModels(
        contactModel: LocalContactModel,
        onEmailStartClickAction: OnAdapterClickAction
    ) {
        // Null when the services manager or its content resolver is missing, and the header then
        // gets no picture.
        val bitmap: Bitmap? = SystemServicesManager.systemServicesManager?.contentResolver?.loadBitmap(contactModel.thumbUri)

        val items = mutableListOf<BaseDetailItemModel>()

        items += LocalHeaderDetailItemModel(contactModel.name, bitmap)

        // A blank internal number adds no row, so the header may be the only local item.
        contactModel.internalNumber.takeIf { it.isNotBlank() }?.let { internalNumber ->
            items += TextDetailItemModel(
                "internal number",
                internalNumber,
                iconCall,
                onCallStartClickAction,
                onCallSelectClickAction
            )
        }

        // The list is replaced before the fetch starts, so the header shows at once and the server
        // rows are appended after it.
        this.items.clear()
        this.items.addAll(items)

        // The subscription is kept in disposables so the pending fetch can be disposed along with
        // the other subscriptions.
        disposables.add(contactsManager.getContact(contactModel.id)
            .map {
                mapToContactDetailItems(it, onEmailStartClickAction)
            }.defaultSubscribeBy(
                onError = {
                    showSnackbarError(strings[R.string.server_connection_failed])
                    log.error(it) { "loadContactDetails error" }
                },
                onSuccess = this.items::addAll
            ))
    }

    /**
     * Hands each block's name and attribute rows to addBlock. A null block list gives an empty
     * result, and a null attribute list gives a block with no rows.
     */
    private fun mapToContactDetailItems(
        contact: Contact,
        onEmailStartClickAction: OnAdapterClickAction
    ): ArrayList<BaseDetailItemModel> {
        val items = arrayListOf<BaseDetailItemModel>()

        contact.blocks?.forEach { block ->
            val blockName = block.name.orEmpty()

            val attributes: List<TextDetailItemModel> = block.attributes?.map { attribute ->
                val attributeName = attribute.name.orEmpty()
                val attributeValue = attribute.value.orEmpty()

                when {
                    // This is checked before isPhoneNumber, so an attribute flagged as both
                    // becomes an email row with only the email action.
                    attribute.isEmail -> {
                        TextDetailItemModel(
                            attributeName,
                            attributeValue,
                            iconMail,
                            onEmailStartClickAction
                        )
                    }
                    attribute.isPhoneNumber -> {
                        TextDetailItemModel(
                            attributeName,
                            attributeValue,
                            iconCall,
                            onCallStartClickAction,
                            onCallSelectClickAction
                        )
                    }
                    else -> TextDetailItemModel(
                        attributeName,
                        attributeValue
                    )
                }
            } ?: emptyList()

            items.addBlock(blockName, attributes)
        }

        return items
    }
}

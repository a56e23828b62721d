/*
 * Builds the detail rows for a device contact. A header with the name and thumbnail goes into the
 * inherited items list at once. The phone numbers and email addresses are then read from the
 * contacts provider inside a Single and appended when it succeeds. The subscription is kept in the
 * inherited disposables so it can be disposed together with the others.
 */
package de.bravaria.contacts.details

import android.database.Cursor
import android.graphics.Bitmap
import android.provider.ContactsContract

import de.bravaria.R
import de.bravaria.contacts.models.BaseDetailItemModel
import de.bravaria.contacts.models.DividerDetailItemModel
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.contacts.models.LocalHeaderDetailItemModel
import de.bravaria.contacts.models.TextDetailItemModel
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.OnAdapterClickAction
import de.bravaria.utils.drawables
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.loadBitmap

import io.reactivex.internal.operators.single.SingleFromCallable

import java.util.Locale

import org.koin.core.component.KoinComponent

class LocalContactDetailViewModel : BaseContactDetailViewModel(), KoinComponent {
    fun loadModels(contactModel: LocalContactModel, onEmailStartClickAction: OnAdapterClickAction) {
        // Runs on the calling thread. The bitmap stays null when the services manager or its
        // content resolver is null.
        val bitmap: Bitmap? = SystemServicesManager.systemServicesManager?.contentResolver?.loadBitmap(contactModel.thumbUri)
        // Cleared first so a repeated call starts again from the header instead of adding a second
        // one.
        items.clear()
        items.add(LocalHeaderDetailItemModel(contactModel.name, bitmap))

        loadContactDetails(contactModel.id, onEmailStartClickAction).defaultSubscribeBy(
                {
                    log.error(it) { "loadContactDetails error" }
                },
                {
                    // The list always starts with the divider; add it only when details were found
                    if (it.size > 1) {
                        items.addAll(it)
                    }
                }
        ).apply { disposables.add(this) }
    }

    /**
     * getColumnIndex gives -1 for an absent column, and this returns an empty string then, so the
     * blank and "@" checks below drop the row.
     */
    private fun Cursor.getString(columnName: String): String {
        val index = this.getColumnIndex(columnName)
        return if (index >= 0) this.getString(index) else ""
    }

    private fun loadContactDetails(contactId: String, onEmailStartClickAction: OnAdapterClickAction): SingleFromCallable<ArrayList<BaseDetailItemModel>> {
        // The callable runs on subscribe. The rows come out as the divider, then the phone rows,
        // then the email rows, each in cursor order.
        return SingleFromCallable<ArrayList<BaseDetailItemModel>> {
            val items = arrayListOf<BaseDetailItemModel>()

            items.add(DividerDetailItemModel(strings[R.string.contact].uppercase(Locale.getDefault())))

            // Selects every column of the phone rows whose contact ID matches, passed as a
            // selection argument. A null resolver or cursor skips the section, and use closes the
            // cursor.
            SystemServicesManager.systemServicesManager?.contentResolver?.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactId), null
            )?.use {
                while (it.moveToNext()) {
                    // Blank numbers are dropped.
                    val number = it.getString(ContactsContract.CommonDataKinds.Phone.NUMBER).takeIf { it.isNotBlank() }

                    number?.let { num ->
                        items.add(TextDetailItemModel(
                                strings[R.string.phone], num, drawables[R.drawable.ic_calls], onCallStartClickAction, onCallSelectClickAction
                        ))
                    }
                }
            }

            // Same pattern for email rows. A missing resolver or cursor leaves only the phone
            // rows.
            SystemServicesManager.systemServicesManager?.contentResolver?.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", arrayOf(contactId), null
            )?.use {
                while (it.moveToNext()) {
                    // Only values containing "@" are kept, so "a@b" stays while "abc" or an empty
                    // string is dropped.
                    val email = it.getString(ContactsContract.CommonDataKinds.Email.DATA)
                            .takeIf { it.contains("@") }

                    email?.let { mail ->
                        items.add(TextDetailItemModel(
                                "E-mail", mail, drawables[R.drawable.ic_mail], onEmailStartClickAction
                        ))
                    }
                }
            }

            return@SingleFromCallable items
        }
    }
}

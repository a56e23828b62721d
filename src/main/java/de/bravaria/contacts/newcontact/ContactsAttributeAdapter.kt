/*
 * Shows a contact's attributes as editable rows and writes each edit straight back into items.
 * Phone number attributes get a layout with an extra short dial field, and the layout resource
 * itself serves as the view type. Each holder owns its own pair of watchers. onBindViewHolder
 * points them at a position, and they then change items[position] in place. Value edits notify the
 * callback, but short dial edits do not.
 */
package de.bravaria.contacts.newcontact

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.shared.api.contacts.model.Attribute
import de.bravaria.utils.SimpleTextWatcher
import de.bravaria.utils.views.extensions.isPhoneNumberAttribute

class ContactsAttributeAdapter(
    val context: Context,
    var items: MutableList<Attribute> = mutableListOf(),
    val callback: CreateContactCallback
) : RecyclerView.Adapter<ContactAttributeViewHolder>() {


    /**
     * Returning the layout id lets onCreateViewHolder inflate the viewType directly without a
     * mapping.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isPhoneNumberAttribute) R.layout.item_contact_attribute_additional_value else R.layout.item_contact_attribute
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContactAttributeViewHolder {
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)
        // Each holder gets fresh watchers whose position stays 0 until its first bind.
        return ContactAttributeViewHolder(view, AttributeChangedWatcher(), ShortDialTextWatcher())
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ContactAttributeViewHolder, position: Int) {
        // Positions must be set before bind, because setText inside bind fires these watchers and
        // would otherwise write into the previously bound item.
        holder.valueTextWatcher.position = position
        holder.shortDialTextWatcher.position = position
        holder.bind(items[position])
    }

    inner class AttributeChangedWatcher : TextWatcher {
        var position = 0
        private val delegate = SimpleTextWatcher()

        override fun afterTextChanged(editable: Editable?) {
            // The range check drops a write when the position is stale, for example when items
            // shrank to 3 entries while a holder still holds position 5.
            if (0 <= position && position < items.size) {
                items[position].value = editable?.toString()
                callback.contactSchemeUpdated()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            delegate.beforeTextChanged(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            delegate.onTextChanged(s, start, before, count)
        }

    }

    inner class ShortDialTextWatcher : TextWatcher {
        var position = 0
        private val delegate = SimpleTextWatcher()

        override fun afterTextChanged(editable: Editable?) {
            if (0 <= position && position < items.size) {
                val content = editable?.toString()
                // Blank input clears the short dial entry
                if (content.isNullOrBlank()) {
                    // Through ?. a null map stays null, so clearing the field on an item without
                    // additional values leaves it null.
                    items[position].additionalValues = items[position].additionalValues?.minus("KEY_SHORT_DIAL")
                } else {
                    // An empty map is created first because plus through ?. on null would also
                    // give null and lose the entry.
                    if (items[position].additionalValues == null) {
                        items[position].additionalValues = hashMapOf()
                    }
                    // plus returns a new map with the short dial entry added or replaced, and the
                    // item is given that new map.
                    items[position].additionalValues = items[position].additionalValues?.plus("KEY_SHORT_DIAL" to content)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            delegate.beforeTextChanged(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            delegate.onTextChanged(s, start, before, count)
        }

    }
}

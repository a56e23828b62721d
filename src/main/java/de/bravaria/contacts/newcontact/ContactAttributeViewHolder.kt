/*
 * Holds the input views of one attribute row and fills them from an Attribute. The adapter
 * supplies both watchers, and they are attached once, when the holder is created. Bind only
 * changes hint, text and input type, so edits on a recycled row go to whatever position the
 * adapter last set on its watchers.
 */
package de.bravaria.contacts.newcontact

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.bravaria.R
import de.bravaria.shared.api.contacts.model.Attribute
import de.bravaria.utils.views.extensions.getAttributeName
import de.bravaria.utils.views.extensions.inputType
import de.bravaria.utils.views.extensions.getShortDialValue

class ContactAttributeViewHolder(itemView: View, val valueTextWatcher : ContactsAttributeAdapter.AttributeChangedWatcher, val shortDialTextWatcher : ContactsAttributeAdapter.ShortDialTextWatcher) : RecyclerView.ViewHolder(itemView){

    private val textInputLayout: TextInputLayout = itemView.findViewById(R.id.contact_attribute_text_input_layout)
    private val editText: TextInputEditText = itemView.findViewById(R.id.contact_attribute_text_edit_text)
    // Only present in the phone number layout
    private val shortDialEditText: TextInputEditText? = itemView.findViewById(R.id.contact_attribute_text_edit_text_additional_value)

    /**
     * Attaching here rather than in bind keeps one listener per field, because
     * addTextChangedListener adds and never replaces, so attaching on every bind would stack
     * watchers on recycled views.
     */
    init {
        editText.addTextChangedListener(valueTextWatcher)
        shortDialEditText?.addTextChangedListener(shortDialTextWatcher)
    }

    fun bind(attribute: Attribute){
        textInputLayout.hint = attribute.getAttributeName()
        // setText fires the attached watchers, which write this value back into the item at the
        // watcher's current position.
        editText.setText(attribute.value)
        editText.inputType = attribute.inputType
        shortDialEditText?.setText(attribute.getShortDialValue())
    }
}

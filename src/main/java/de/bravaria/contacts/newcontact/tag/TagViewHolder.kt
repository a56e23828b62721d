/*
 * Holds the text, clickable container and divider views of one tag row. They are looked up once
 * when the holder is created and refilled for each tag bound to it.
 */
package de.bravaria.contacts.newcontact.tag

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.shared.api.contacts.model.Tag
import de.bravaria.utils.views.extensions.getTagName

class TagViewHolder(itemView: View, private val onTagClick: (Tag) -> Unit) :
    RecyclerView.ViewHolder(itemView) {
    val text: TextView = itemView.findViewById(R.id.text)

    val container: View = itemView.findViewById(R.id.container)

    val divider: View = itemView.findViewById(R.id.divider)

    /**
     * Bind
     *
     * @param tag
     * @param showDivider
     */
    fun bind(tag: Tag, showDivider: Boolean) {
        text.text = tag.getTagName()

        // The listener is replaced on every bind, so a recycled row reports the tag it now shows.
        container.setOnClickListener { onTagClick(tag) }
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }
}

package de.bravaria.contacts.newcontact.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.shared.api.contacts.model.Tag

class TagAdapter(private val onTagClick: (tag: Tag) -> Unit, val context: Context) :
    RecyclerView.Adapter<TagViewHolder>() {
    /**
     * Assigning a new list does not refresh the view; the caller must notify the adapter.
     */
    var items: List<Tag> = arrayListOf()

    /**
     * On create view holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false),
            onTagClick
        )

    /**
     * Get item count
     *
     * @return
     */
    override fun getItemCount(): Int = items.size

    /**
     * On bind view holder; the divider is hidden for the last item
     *
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // Every row except the last shows a divider, so a single tag shows none.
        holder.bind(items[position], position != items.size - 1)
    }
}

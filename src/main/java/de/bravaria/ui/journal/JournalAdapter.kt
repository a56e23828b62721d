/*
 * Turns paged journal item view models into rows. Each item's layout id is its view type, and the
 * time label shows only on the first row of each run of rows that share the same label.
 */
package de.bravaria.ui.journal

import androidx.recyclerview.widget.DiffUtil

import de.bravaria.core.mvvm.BasePagedListAdapter
import de.bravaria.core.mvvm.BaseViewHolder
import de.bravaria.ui.journal.events.JournalItemViewModel
import de.bravaria.ui.journal.events.TimeLabel

class JournalAdapter(
    diffCallback: DiffUtil.ItemCallback<JournalItemViewModel>
) : BasePagedListAdapter<JournalItemViewModel>(diffCallback) {

    override fun getItemViewType(position: Int): Int =
        getItem(position)?.layoutId ?: super.getItemViewType(position)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The first row has no predecessor, so the out-of-range lookup is caught and treated as no
        // previous label, which makes its label show.
        val previousLabel: TimeLabel? = try {
            getItem(holder.adapterPosition - 1)?.label
        } catch (ignore: IndexOutOfBoundsException) {
            null
        }
        getItem(holder.adapterPosition)?.apply {
            // This compares references, so two distinct TimeLabel objects count as a change even
            // if they are equal.
            showLabel.set(label !== previousLabel)
        }
    }

}

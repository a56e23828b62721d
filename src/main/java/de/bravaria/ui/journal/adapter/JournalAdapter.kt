/*
 * Adapts a paged list of journal item view models for a RecyclerView, using each item's layout id
 * as its view type. While binding a row it compares the item's time label with the label of the
 * row above and sets showLabel, so a label appears only where a new time group starts.
 * forceRebindAll reruns this check for every row.
 */
package de.bravaria.ui.journal.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.bravaria.core.mvvm.BasePagedListAdapter
import de.bravaria.core.mvvm.BaseViewHolder
import de.bravaria.ui.journal.helper.TimeLabel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel

class JournalAdapter(diffCallback: DiffUtil.ItemCallback<JournalBaseItemViewModel>) :
    BasePagedListAdapter<JournalBaseItemViewModel>(diffCallback) {

    /**
     * The list that shows this adapter, null while none does.
     */
    var recyclerView: RecyclerView? = null
        private set

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: BaseViewHolder, pos: Int) {
        super.onBindViewHolder(holder, pos)

        var prevLabel: TimeLabel? = null

        try {
            // At position 0 this asks for index -1; if that throws, prevLabel stays null and the
            // first row always shows its label.
            prevLabel = getItem(pos - 1)?.label
        } catch (ignore: IndexOutOfBoundsException) {
        }

        // The label is only shown on the first item of each time group
        getItem(pos)?.also {
            // Example: labels TODAY, TODAY, YESTERDAY give showLabel values true, false, true.
            it.showLabel.set(!(it.label == prevLabel))
        }

    }

    override fun getItemViewType(position: Int): Int =
        getItem(position)?.itemLayoutId ?: super.getItemViewType(position)

    fun forceRebindAll() {
        notifyItemRangeChanged(0, itemCount)
    }
}

/*
 * Compares two snapshots of Identifiable items for DiffUtil: items count as the same when their
 * ids match, and as unchanged when they are equal.
 */
package de.bravaria.utils

import androidx.recyclerview.widget.DiffUtil

import de.bravaria.core.util.Identifiable

class DiffUtilCallback<T : Identifiable>(
    private val oldItems: List<T>,
    private val newItems: List<T>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    /**
     * A matching id means one item at a new position, even if its fields changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    /**
     * Uses T's equals, and DiffUtil calls it only for pairs that passed areItemsTheSame.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}

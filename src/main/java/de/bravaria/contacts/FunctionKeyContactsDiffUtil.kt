/*
 * Lets DiffUtil compare two function-key lists. Items match by id, and their contents match by
 * equals, so a key with the same id but changed fields is reported as changed rather than removed
 * and re-added.
 */
package de.bravaria.contacts

import androidx.recyclerview.widget.DiffUtil

import de.bravaria.integration.uci.java.v30.types.FunctionKey

import java.util.ArrayList

/**
 * Recalculates the list of a displayed function keys
 */
class FunctionKeyContactsDiffUtil(
    private val oldList: ArrayList<FunctionKey>,
    private val newList: ArrayList<FunctionKey>
): DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}

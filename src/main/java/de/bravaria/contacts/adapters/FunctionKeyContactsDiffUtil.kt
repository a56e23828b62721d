/*
 * Lets DiffUtil compare two function-key lists, where rows match by id and count as unchanged only
 * when the objects are equal.
 */
package de.bravaria.contacts.adapters

import androidx.recyclerview.widget.DiffUtil
import de.bravaria.integration.uci.java.v30.types.FunctionKey

class FunctionKeyContactsDiffUtil(
    private val oldList: ArrayList<FunctionKey>,
    private val newList: ArrayList<FunctionKey>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ) = oldList[oldItemPosition].id == newList[newItemPosition].id

    /**
     * This relies on FunctionKey's equals, and DiffUtil calls it only for pairs that
     * areItemsTheSame accepted.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ) = oldList[oldItemPosition] == newList[newItemPosition]
}

/*
 * Drives a multi-choice list of checkboxes whose checked state is kept in a list of positions, not
 * in the views, so each bind works out a recycled row's state again. Checking a box adds its
 * position and tells the handler at once, passing the dialog, while unchecking removes it. The
 * save action reports the positions in the order they were checked, with duplicates removed.
 */
package com.jalnotia.genericalertdialog.alertdialogrecycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import com.jalnotia.genericalertdialog.DialogOwner
import com.jalnotia.genericalertdialog.databinding.MaterialCheckBoxBinding

class CheckBoxRecyclerAdapter(private val handler: AlertSelectionHandler?, dialogOwner: DialogOwner) :
    AlertDialogRecyclerAdapter<CheckBoxRecyclerAdapter.CheckBoxViewHolder>(dialogOwner) {
    private var mySelectedPositions: MutableList<Int> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CheckBoxViewHolder {
        return CheckBoxViewHolder(
            MaterialCheckBoxBinding.inflate(LayoutInflater.from(parent.context))
        )
    }

    override fun saveGotPressed(handler: AlertSelectionHandler) {
        //Make the array with no duplicate entries
        handler.handleMultipleChoiceWasMade(mySelectedPositions.distinct().toTypedArray())
    }

    override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {
        holder.binding.checkbox.apply {
            text = options[position]
            // Detaching the listener first stops the isChecked assignment below from firing the
            // callback left over from the row's earlier binding, which would edit the selection
            // list.
            setOnCheckedChangeListener(null)
            isChecked = mySelectedPositions.contains(position)

            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    mySelectedPositions.add(holder.bindingAdapterPosition)
                    this@CheckBoxRecyclerAdapter.handler?.handleOnSelectionOfItem(
                        holder.bindingAdapterPosition,
                        dialogOwner.getDialog()
                    )
                } else {
                    mySelectedPositions.remove(holder.bindingAdapterPosition)
                }
            }
        }

    }

    fun setSelectedPositions(positions: Array<Int?>) {
        // Null entries are dropped, and the result is a new mutable list, so later checks don't
        // write into the caller's array.
        mySelectedPositions = positions.filterNotNull().toMutableList()
    }

    inner class CheckBoxViewHolder(val binding: MaterialCheckBoxBinding) :
        RecyclerView.ViewHolder(binding.root)
}

/*
 * Drives a single-choice list of radio buttons where selectedPosition, not the views, decides
 * which row is checked, and -1 means nothing is picked. When a row becomes checked, the listener
 * records it, tells the handler of the new pick with the dialog, and asks the RecyclerView to
 * rebind the previously picked row so that row shows as unchecked. The save action reports
 * selectedPosition, which can still be -1.
 */
package com.jalnotia.genericalertdialog.alertdialogrecycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import com.jalnotia.genericalertdialog.DialogOwner
import com.jalnotia.genericalertdialog.databinding.AlertRadioButtonBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RadioAlertRecyclerAdapter(
    private val handler: AlertSelectionHandler?,
    dialogOwner: DialogOwner
) : AlertDialogRecyclerAdapter<RadioAlertRecyclerAdapter.RadioViewHolder>(dialogOwner) {
    private var selectedPosition = -1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RadioViewHolder {
        return RadioViewHolder(
            AlertRadioButtonBinding.inflate(LayoutInflater.from(parent.context))
        )
    }

    override fun onBindViewHolder(holder: RadioViewHolder, position: Int) {
        holder.binding.radioButton.apply {
            text = options[position]
            isChecked = (position == selectedPosition)

            setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked) return@setOnCheckedChangeListener

                val prevPosition = selectedPosition
                selectedPosition = holder.bindingAdapterPosition

                // The handler hears of every new pick, including a first pick from -1.
                if (prevPosition != selectedPosition) {
                    this@RadioAlertRecyclerAdapter.handler?.handleOnSelectionOfItem(selectedPosition, dialogOwner.getDialog())
                    if (prevPosition != -1) {
                        // Launching on Dispatchers.Main runs notifyItemChanged after this callback
                        // returns, and the callback can fire during onBindViewHolder itself when
                        // isChecked is set above.
                        GlobalScope.launch(Dispatchers.Main) {
                            notifyItemChanged(prevPosition)
                        }
                    }
                }
            }
        }
    }

    override fun saveGotPressed(handler: AlertSelectionHandler) {
        handler.handleSingleChoiceWasMade(selectedPosition)
    }

    /**
     * This sets the starting pick without a notify call, so only rows bound afterwards show it.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    inner class RadioViewHolder(val binding: AlertRadioButtonBinding) :
        RecyclerView.ViewHolder(binding.root)
}

/*
 * Binds one action row: it sets the button label, shows the image only when one is given, and
 * wires a click that reports the row as a single choice and then dismisses the dialog.
 */
package com.jalnotia.genericalertdialog.alertdialogrecycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import com.jalnotia.genericalertdialog.DialogOwner
import com.jalnotia.genericalertdialog.databinding.CustomAlertButtonBinding

class ActionViewHolder(
    private val binding: CustomAlertButtonBinding,
    private val handler: AlertSelectionHandler?,
    private val dialogOwner: DialogOwner
) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(text: String, image: Int?) {
        binding.alertButton.apply {
            this.text = text
            setOnClickListener {
                // bindingAdapterPosition is read when the click happens, not when the row is
                // bound, so the reported index is the row's position at click time.
                this@ActionViewHolder.handler?.handleSingleChoiceWasMade(bindingAdapterPosition)
                dialogOwner.dismissDialog()
            }
        }
        image?.let {
            binding.alertButtonImage.let {
                it.setImageResource(image)
                it.visibility = View.VISIBLE
            }
        }
    }
}

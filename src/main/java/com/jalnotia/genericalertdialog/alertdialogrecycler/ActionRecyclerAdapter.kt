/*
 * Backs a pop-up menu of action buttons, where each row is an inflated button showing one option
 * label and, when one is set, the image resource at the same index. Clicks are handled in
 * ActionViewHolder, so this adapter doesn't use the shared save action and only logs a warning for
 * it.
 */
package com.jalnotia.genericalertdialog.alertdialogrecycler

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import com.jalnotia.genericalertdialog.DialogOwner
import com.jalnotia.genericalertdialog.databinding.CustomAlertButtonBinding

class ActionRecyclerAdapter(private val handler: AlertSelectionHandler?, dialogOwner: DialogOwner) :
    AlertDialogRecyclerAdapter<ActionViewHolder>(dialogOwner) {
    private var optionImages: Array<Int?>? = null

    override fun saveGotPressed(handler: AlertSelectionHandler) {
        log.warn { "Invalid use of positive button in pop-up menu with actions" }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val binding = CustomAlertButtonBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ActionViewHolder(binding, handler, dialogOwner)
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        // getOrNull keeps a null or shorter image array from throwing, and rows past its end get
        // no image.
        holder.onBind(options[position], optionImages?.getOrNull(position))
    }

    fun setOptionImages(images: Array<Int?>?) {
        optionImages = images
    }
}

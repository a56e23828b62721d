package com.galtezo.core.recyclerview.helper

import androidx.recyclerview.widget.DiffUtil

import com.galtezo.core.recyclerview.interfaces.Identifiable
import com.galtezo.core.recyclerview.interfaces.Recyclable

/**
 * Items that are not Identifiable both give a null id, so any two of them count as the same.
 */
class DiffUtilCallback : DiffUtil.ItemCallback<Recyclable>() {
    override fun areItemsTheSame(oldItem: Recyclable, newItem: Recyclable): Boolean {
        return (newItem as? Identifiable)?.id == (oldItem as? Identifiable)?.id
    }
    /**
     * Items are compared by equality, so an item whose fields changed is reported as changed.
     */
    override fun areContentsTheSame(oldItem: Recyclable, newItem: Recyclable): Boolean {
        return oldItem == newItem
    }
}

package com.galtezo.core.recyclerview.helper

import androidx.recyclerview.widget.RecyclerView

/**
 * Implemented by view holders that react to the start and end of a drag.
 */
interface ItemTouchHelperViewHolder {

    /**
     * Callback when an item has been dropped after being dragged.
     */
    fun onDragFinished()

    /**
     * Callback when an item has been selected for dragging.
     */
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder, actionState: Int)
}

package com.galtezo.core.recyclerview.helper

/**
 * Interface for the touch gestures that causes item to swap on RecyclerView cells.
 */
interface ItemTouchHelperAdapter {

    /**
     * Reports a cell moving from fromPosition to toPosition during a drag.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /**
     * Reports the cell at position being removed.
     */
    fun onItemDismiss(position: Int)
}

/*
 * Callback that receives the RecyclerView view holder whose drag should start.
 */
package com.galtezo.core.recyclerview.interfaces

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}

/*
 * Adds even gaps to a RecyclerView: with space 8, the first item gets 8 above and 8 below and
 * later items 8 below, so every gap measures 8.
 */
package de.bravaria.ui.journal.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical space between list items: [space] pixels below every item and above the first one.
 */
class JournalDecorator(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space
        }
    }
}

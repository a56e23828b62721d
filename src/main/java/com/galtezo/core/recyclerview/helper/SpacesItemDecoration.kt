/*
 * Spaces grid items evenly. Every item gets bottom spacing, the first row gets top spacing, and
 * the side spacing is split per column so each gap and both outer edges are one spacing wide. With
 * an optional header at adapter position 0, the header gets no side spacing and every other item's
 * position shifts down by one.
 */
package com.galtezo.core.recyclerview.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacesItemDecoration(
    val spacingDimenRes: Int,
    val columnCount: Int,
    val spacingTopDimenRes: Int = spacingDimenRes,
    val firstItemIsHeader: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * -1 marks a size not yet read. Both sizes are looked up from resources on the first call and
     * reused after that.
     */
    private var spacing = -1
    private var spacingTop = -1

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // With a header, the header's position becomes -1. It is below columnCount, so the header
        // also gets top spacing.
        val position = childAdapterPosition - if (firstItemIsHeader) 1 else 0
        val column = position % columnCount
        if (spacing == -1) spacing = parent.resources.getDimensionPixelSize(spacingDimenRes)
        if (spacingTop == -1) spacingTop = parent.resources.getDimensionPixelSize(spacingTopDimenRes)
        outRect.bottom = spacing
        if (position < columnCount) {
            outRect.top = spacingTop
        }
        // Distribute horizontal spacing evenly across the columns
        outRect.left = if (firstItemIsHeader && childAdapterPosition == 0) 0 else spacing - column * spacing / columnCount
        outRect.right = if (firstItemIsHeader && childAdapterPosition == 0) 0 else (column + 1) * spacing / columnCount
    }
}

/*
 * Draws a horizontal strip under every visible row of a RecyclerView, in a color resolved from a
 * theme attribute. Because onDraw runs before the item views are drawn, the strip sits beneath
 * them. It spans the list's width minus its left and right padding.
 */
package de.bravaria.chat

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.utils.ThemingHelper
import de.bravaria.utils.views.extensions.dpToPx

class DividerItemDecoration(context: Context, @AttrRes attrRes: Int, heightInDp: Int = 1) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = ThemingHelper.getColorIntForAttributeValue(context, attrRes)
    }

    /**
     * Converted once at construction, so every strip has the same pixel height for the life of
     * this decoration.
     */
    private val heightInPx = dpToPx(heightInDp)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // divider is drawn directly below each child
            val top = child.bottom + params.bottomMargin

            c.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                (top + heightInPx).toFloat(),
                paint
            )
        }
    }
}

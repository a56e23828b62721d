/*
 * An item decoration that reserves space and draws separator lines as declared by bound Decorable
 * items. getItemOffsets sets offsets from the item's margins, then lets each MarginDecoration
 * override one side. onDrawOver runs after the children are drawn and paints each
 * SeparatorDecoration above or below its child when the decoration's strategy approves, given the
 * view types of the item and of its neighbours. getDecorable is the common gate: only views whose
 * holder is a bound BindableViewHolder carrying Decorable data get offsets or lines. One Paint and
 * one Rect are reused for every rectangle.
 */
package com.galtezo.core.recyclerview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtezo.core.recyclerview.interfaces.Decorable
import com.galtezo.core.recyclerview.interfaces.DIM_UNDEFINED
import com.galtezo.core.recyclerview.interfaces.MarginDecoration
import com.galtezo.core.recyclerview.interfaces.SeparatorDecoration
import com.galtezo.core.recyclerview.interfaces.Side

class XRecyclerDecorator : RecyclerView.ItemDecoration() {

    /**
     * The colour is set before every draw, so the value left from an earlier decoration never
     * carries over.
     */
    private val decorPaint: Paint = Paint().apply { style = Paint.Style.FILL }
    /**
     * Every edge of this Rect is reassigned for each decoration before it is drawn.
     */
    private val decor: Rect = Rect()

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val context = parent.context
        val adapter = parent.adapter

        // get decorable items to draw lines next to (above, below, ...)
        for (i in 0 until parent.childCount) {
            val childView = parent.getChildAt(i)
            getDecorable(parent, childView)?.let {
                val childParams = childView.layoutParams as RecyclerView.LayoutParams
                val position = childParams.viewAdapterPosition
                val layout = parent.layoutManager
                val itemCount = layout?.itemCount ?: 0
                // Children with no adapter position, such as views being removed, or with a
                // position at or past the item count, get no separators.
                if (position == RecyclerView.NO_POSITION || position >= itemCount) return@let

                val typeOfCurr = adapter?.getItemViewType(position) ?: -1
                // -1 stands for no neighbour: the first item has typeOfBef -1, the last has
                // typeOfAft -1, and all three are -1 without an adapter.
                val typeOfBef = if (adapter != null && position > 0) adapter.getItemViewType(position - 1) else -1
                val typeOfAft = if (adapter != null && position < itemCount - 1) adapter.getItemViewType(position + 1) else -1

                // generate active decorations
                val decorations = it.decorations
                        .filterIsInstance<SeparatorDecoration>()
                        .filter { dec ->
                            dec.strategy.shouldDraw(
                                    dec.side,
                                    typeOfCurr,
                                    typeOfBef,
                                    typeOfAft
                            )
                        }

                // draw decorations
                decorations.forEach { dec ->

                    // calculate size

                    val decoratorW = dec.size.px(context)
                    // Adding the translation makes the line follow a child that is moved by
                    // translationY.
                    val translationY = childView.translationY.toInt()

                    // calculate position

                    when (dec.side) {
                        Side.TOP, Side.START -> {
                            // START and TOP both draw above the child, outside its top margin; for
                            // example top 100, topMargin 8 and size 2 give a rect from 90 to 92.
                            decor.bottom = childView.top - childParams.topMargin + translationY
                            decor.top = decor.bottom - decoratorW
                        }
                        // END and BOTTOM both draw below the child's bottom margin, going down by
                        // the decoration size.
                        Side.BOTTOM, Side.END -> {
                            decor.top = childView.bottom + childParams.bottomMargin + translationY
                            decor.bottom = decor.top + decoratorW
                        }
                        else -> return@forEach
                    }
                    // The rect spans the parent's width inside its horizontal padding; the
                    // decoration's own padding is applied later and only to the line.
                    decor.left = parent.paddingLeft
                    decor.right = parent.width - parent.paddingRight

                    // draw background

                    if (dec.backgroundColor != Color.TRANSPARENT) {
                        decorPaint.color = dec.backgroundColor
                        canvas.drawRect(decor, decorPaint)
                    }

                    // draw line

                    decor.left += dec.paddingLeft.px(context)
                    decor.right -= dec.paddingRight.px(context)
                    decorPaint.color = dec.color
                    canvas.drawRect(decor, decorPaint)
                }
            }
        }
    }

    /**
     * RecyclerView zeroes outRect before each call, so items that are not Decorable get no offset.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // generate decorations
        getDecorable(parent, view)?.let {
            // collect margins
            val margins = it.margins.get()
            // Sides marked DIM_UNDEFINED become 0; with null margins outRect stays zero unless a
            // MarginDecoration sets a side.
            margins?.let {
                val left = if (margins.left != DIM_UNDEFINED) margins.left.px(view.context) else 0
                val top = if (margins.top != DIM_UNDEFINED) margins.top.px(view.context) else 0
                val right = if (margins.right != DIM_UNDEFINED) margins.right.px(view.context) else 0
                val bottom = if (margins.bottom != DIM_UNDEFINED) margins.bottom.px(view.context) else 0
                outRect.set(left, top, right, bottom)
            }
            // collect decorations which affect layout
            val decorations = it.decorations.filterIsInstance<MarginDecoration>()
            // Sizes replace the margin values rather than add to them: margins.top 8 and a TOP
            // MarginDecoration of 4 give a top of 4, and a later decoration on the same side wins.
            decorations.forEach { dec ->
                when (dec.side) {
                    Side.LEFT -> outRect.left = dec.size.px(view.context)
                    Side.RIGHT -> outRect.right = dec.size.px(view.context)
                    Side.TOP, Side.START -> outRect.top = dec.size.px(view.context)
                    Side.BOTTOM, Side.END -> outRect.bottom = dec.size.px(view.context)
                    else -> {}
                }
            }
        }
    }

    private fun getDecorable(parent: RecyclerView, view: View): Decorable? {
        // get decorable items which define decorations
        val viewHolder = parent.getChildViewHolder(view)
        // Holders that are not yet bound return null, so such views get neither offsets nor
        // separators.
        if (viewHolder is BindableViewHolder<*> && viewHolder.bound) {
            val data = viewHolder.item
            if (data is Decorable) return data
        }
        return null
    }
}

// Stand-in for com.futuremind.recyclerviewfastscroll.FastScroller (the library is not served by any repository).
package com.futuremind.recyclerviewfastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical scroll handle beside a RecyclerView: the handle follows the list's scroll position,
 * dragging it scrolls the list, and while dragging a bubble shows the section title of the
 * position reached when the adapter is a SectionTitleProvider.
 */
class FastScroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val handle = View(context).apply {
        layoutParams = LayoutParams((8 * density).toInt(), (48 * density).toInt(), Gravity.END)
    }
    private val bubble = TextView(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END)
        visibility = View.INVISIBLE
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!handle.isSelected) moveHandle(scrollProportion(recyclerView))
        }
    }

    var recyclerView: RecyclerView? = null
        set(value) {
            field?.removeOnScrollListener(scrollListener)
            field = value
            value?.addOnScrollListener(scrollListener)
        }

    var handleColor: Int = 0
        set(value) {
            field = value
            handle.setBackgroundColor(value)
        }

    var bubbleColor: Int = 0
        set(value) {
            field = value
            bubble.setBackgroundColor(value)
        }

    /**
     * Colours here come only from handleColor and bubbleColor; the fastscroll__ attributes the
     * library reads from XML, such as fastscroll__handleColor, are ignored by this stub.
     */
    init {
        addView(handle)
        addView(bubble)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val list = recyclerView ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                handle.isSelected = true
                val proportion = (event.y / height.coerceAtLeast(1)).coerceIn(0f, 1f)
                moveHandle(proportion)
                val count = list.adapter?.itemCount ?: 0
                if (count > 0) {
                    val position = ((count - 1) * proportion).toInt()
                    list.scrollToPosition(position)
                    showTitle(list.adapter as? SectionTitleProvider, position)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handle.isSelected = false
                bubble.visibility = View.INVISIBLE
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun showTitle(provider: SectionTitleProvider?, position: Int) {
        val title = provider?.getSectionTitle(position).orEmpty()
        bubble.text = title
        bubble.visibility = if (title.isEmpty()) View.INVISIBLE else View.VISIBLE
        bubble.y = (handle.y - bubble.height).coerceAtLeast(0f)
        bubble.translationX = -handle.width.toFloat()
    }

    private fun scrollProportion(list: RecyclerView): Float {
        val range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent()
        return if (range <= 0) 0f else list.computeVerticalScrollOffset().toFloat() / range
    }

    private fun moveHandle(proportion: Float) {
        handle.y = (height - handle.height) * proportion
    }
}

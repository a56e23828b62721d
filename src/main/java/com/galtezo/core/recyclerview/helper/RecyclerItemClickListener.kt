/*
 * Turns touches on a RecyclerView's children into click, long-press and show-press callbacks that
 * carry the child's adapter position, with a GestureDetector deciding which gesture occurred. A
 * click is reported from onInterceptTouchEvent when the detector says a single tap ended. Long and
 * show presses come from the gesture listener, which finds the child under the event again.
 * Touches are never intercepted, so the children still receive them.
 */
package com.galtezo.core.recyclerview.helper

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galtezo.core.recyclerview.BindableViewHolder

/**
 * Recycler view item click listener class that provides
 * pressing, clicking, long pressing and dragging events.
 */
class RecyclerItemClickListener constructor(recyclerView: RecyclerView, val listener: OnItemActionListener?) : RecyclerView.OnItemTouchListener {
    private val gestureDetector: GestureDetector

    interface OnItemActionListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View?, position: Int)
        fun onItemPress(view: View?, position: Int)
        fun onItemDragged(viewHolder: BindableViewHolder<*>, fromPos: Int, target: BindableViewHolder<*>, toPos: Int)
    }

    /**
     * Every method is an empty no-op, so subclasses override only the events they need.
     */
    open class BaseOnItemActionListener : OnItemActionListener {
        override fun onItemClick(view: View, position: Int) {}
        override fun onItemLongClick(view: View?, position: Int) {}
        override fun onItemPress(view: View?, position: Int) {}
        override fun onItemDragged(viewHolder: BindableViewHolder<*>, fromPos: Int, target: BindableViewHolder<*>, toPos: Int) {}
    }

    private val simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes the detector's onTouchEvent return true on a tap's up event, which
        // onInterceptTouchEvent treats as a click.
        override fun onSingleTapUp(e: MotionEvent): Boolean { return true }
        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            child?.let {
                // The position can be RecyclerView.NO_POSITION (-1) if the child's data is pending
                // or removed, and it is passed on unchecked.
                val position = recyclerView.getChildAdapterPosition(child)
                listener?.onItemLongClick(it, position)
            }
        }

        override fun onShowPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            child?.let {
                val position = recyclerView.getChildAdapterPosition(child)
                listener?.onItemPress(it, position)
            }
        }
    }

    init {
        gestureDetector = GestureDetector(recyclerView.context.applicationContext, simpleOnGestureListener)
    }

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        val child = view.findChildViewUnder(e.x, e.y)
        return child?.let {
            val position = view.getChildAdapterPosition(it)
            // With a null listener the detector is never fed, so no gesture is tracked at all.
            // Events that miss every child also skip the detector, so their gestures go untracked.
            if (listener != null && gestureDetector.onTouchEvent(e)) listener.onItemClick(it, position)
            false
        } ?: false
    }

    override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}

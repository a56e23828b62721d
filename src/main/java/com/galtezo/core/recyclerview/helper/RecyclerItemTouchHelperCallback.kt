/*
 * Handles dragging and swiping list items through ItemTouchHelper. getMovementFlags decides which
 * gestures each item allows, onMove and onSwiped report reorders and dismissals to the
 * ItemTouchHelperAdapter, and onChildDraw moves the item content and its side views while a swipe
 * is in progress. Every view holder passed to getMovementFlags and onSwiped is cast to
 * BindableViewHolder, so the list must use that holder type.
 */
package com.galtezo.core.recyclerview.helper

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galtezo.core.recyclerview.BindableViewHolder
import com.galtezo.core.recyclerview.XRecyclerView
import com.galtezo.core.recyclerview.interfaces.Draggable
import com.galtezo.core.recyclerview.interfaces.Swipeable

/**
 * swipeThreshold is the fraction of the item width a swipe must pass to count as done. A view id
 * of 0 turns off that view's lookup in onChildDraw.
 */
class RecyclerItemTouchHelperCallback(
    private val mAdapter: ItemTouchHelperAdapter,
    var swipeableViewId: Int = 0,
    var swipeLeftViewId: Int = 0,
    var swipeRightViewId: Int = 0,
    var swipeThreshold: Float = 0.5f
) : ItemTouchHelper.Callback() {

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return swipeThreshold
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val item = (viewHolder as BindableViewHolder<*>).item
        // Grids allow dragging in all four directions and no swiping. Other layouts allow only
        // vertical dragging and take swipe directions from the item's own swipeFlags. An item that
        // does not implement Draggable or Swipeable gets no flags for that gesture.
        return if (recyclerView.layoutManager is GridLayoutManager) {
            makeMovementFlags(
                if ((item as? Draggable)?.draggable == true) ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0,
                0
            )
        } else {
            makeMovementFlags(
                if ((item as? Draggable)?.draggable == true) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0,
                if ((item as? Swipeable)?.swipeable == true) (item as? Swipeable)?.swipeFlags!! else 0
            )
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Moves across view types are refused, so the adapter only reorders items of the same
        // type.
        return if (source.itemViewType != target.itemViewType) {
            false
        } else {
            mAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
            true
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The holder is tagged with the overlay id and marked dirty before the adapter is told.
        // The item's own onSwiped runs last.
        val bindableViewHolder = (viewHolder as BindableViewHolder<*>)
        bindableViewHolder.swipedOutOverlay = swipeableViewId
        bindableViewHolder.dirty = true
        bindableViewHolder.startObserving()
        // Re-attach the touch helper so the swiped-out item can be interacted with again
        (viewHolder.itemView.parent as? XRecyclerView)?.let {
            it.detachItemTouchHelper()
            it.attachItemTouchHelper()
        }
        mAdapter.onItemDismiss(bindableViewHolder.adapterPosition)
        (bindableViewHolder.item as? Swipeable)?.onSwiped()
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (swipeLeftViewId != 0 && swipeRightViewId != 0) {
                // Only the side view on the side being swiped is shown. dX below 0 shows the left
                // view, above 0 the right one, and 0 hides both.
                viewHolder.itemView.findViewById<View>(swipeLeftViewId)!!.visibility =
                    if (dX < 0) View.VISIBLE else View.GONE
                viewHolder.itemView.findViewById<View>(swipeRightViewId)!!.visibility =
                    if (dX > 0) View.VISIBLE else View.GONE
                // Slide the revealed side view along with the swipe, clamped to the item's center
                if (dX < 0) {
                    // Example: an item 1000 px wide with a 200 px left view gives maxX -400. dX
                    // -100 gives 100, clamped to 0; dX -500 gives -300; dX -800 gives -600,
                    // clamped to -400.
                    viewHolder.itemView.findViewById<View>(swipeLeftViewId)?.let { leftView ->
                        val maxX = -(viewHolder.itemView.width / 2 - leftView.width / 2).toFloat()
                        val positiveOffsetX = (leftView.width + dX).coerceIn(maxX, 0f)
                        leftView.translationX = positiveOffsetX
                    }
                } else {
                    // This mirrors the left case. With the same sizes, dX 500 gives 300 and dX 100
                    // gives -100, clamped to 0.
                    viewHolder.itemView.findViewById<View>(swipeRightViewId)?.let { rightView ->
                        val maxX = (viewHolder.itemView.width / 2 - rightView.width / 2).toFloat()
                        val negativeOffsetX = (dX - rightView.width).coerceIn(0f, maxX)
                        rightView.translationX = negativeOffsetX
                    }
                }
            }
            // If a swipeable child id is set but that view is not found, the whole item view moves
            // instead.
            if (swipeableViewId != 0) {
                (viewHolder.itemView.findViewById<View>(swipeableViewId) ?: viewHolder.itemView).translationX = dX
            } else {
                viewHolder.itemView.translationX = dX
            }
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The view holder is null when the state goes idle, so only the start of a drag or swipe
        // is reported here. The end is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is ItemTouchHelperViewHolder) {
                (viewHolder as ItemTouchHelperViewHolder).onDragStarted(viewHolder, actionState)
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Sets full opacity after the default reset has run.
        viewHolder.itemView.alpha = ALPHA_FULL
        if (viewHolder is ItemTouchHelperViewHolder) {
            viewHolder.onDragFinished()
        }
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    companion object {
        val ALPHA_FULL = 1.0f
    }
}

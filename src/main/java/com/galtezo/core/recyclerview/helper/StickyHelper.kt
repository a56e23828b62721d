/*
 * Keeps a copy of the latest "sticky" list item pinned over an XRecyclerView, so a header stays
 * visible after its own row scrolls past the top. attach registers a scroll listener and a layout
 * listener. The scroll listener swaps and pushes the pinned copy as sticky rows cross the top
 * edge. The layout listener re-picks the copy from the first visible item once the list has
 * settled. Copies are inflated once per item, cached, and added to or removed from the recycler's
 * parent in posted callbacks, with activeSticky as the shared state all paths replace.
 */
package com.galtezo.core.recyclerview.helper

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.OvershootInterpolator
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtezo.core.recyclerview.R
import com.galtezo.core.recyclerview.BindableViewHolder
import com.galtezo.core.recyclerview.XRecyclerAdapter
import com.galtezo.core.recyclerview.XRecyclerView
import com.galtezo.core.recyclerview.children
import com.galtezo.core.recyclerview.interfaces.Dimension
import com.galtezo.core.recyclerview.interfaces.Recyclable
import com.galtezo.core.recyclerview.interfaces.Sticky
import com.galtezo.core.recyclerview.interfaces.dp

class StickyHelper {

    /**
     * The copy meant to be shown now; attachSticky sets it at once, even though adding it to the
     * view tree happens in a later post.
     */
    private var activeSticky: View? = null
    /**
     * The recycler's parent, which holds the copies; attach fails on the cast unless the recycler
     * already sits in a ViewGroup.
     */
    private lateinit var stickyParent: ViewGroup
    private lateinit var parent: XRecyclerView
    /**
     * Inflated copies keyed by item, so each sticky item is bound once and the same View can be
     * compared with activeSticky.
     */
    private val stickies = mutableMapOf<Recyclable, ViewDataBinding>()

    companion object {
        val STICKY_ELEVATION: Dimension = 15.dp()
    }

    fun attach(parent: XRecyclerView) {
        this.parent = parent
        this.stickyParent = parent.parent as ViewGroup
        parent.addOnScrollListener(scrollListener)
        parent.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * The cache stays, so a later attach reuses the inflated copies.
     */
    fun detach() {
        parent.removeOnScrollListener(scrollListener)
        parent.removeOnLayoutChangeListener(layoutChangeListener)
        activeSticky?.let {
            detachSticky(it, null, false)
        }
    }

    //region active sticky resolving

    private fun resolveActiveSticky() {
        // While the list scrolls or animates, the scroll listener decides the pinned copy, so this
        // pass waits for a settled list.
        if (parent.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        if (parent.isAnimating) return
        // Posted so the first visible view is read after the layout pass that triggered this call.
        parent.post {
            if (parent.childCount == 0) return@post
            val firstVisibleView = getFirstVisibleView()
            val firstItem = firstVisibleView?.let { getItemForView(it) }
            firstItem?.let {
                // The copy is pinned and then positioned against the visible rows by a
                // zero-distance onScrolled call; with no sticky at or above the top item, any
                // pinned copy is removed.
                findPreviousSticky(it, true)?.let { prev ->
                    attachSticky(prev)
                    scrollListener.onScrolled(parent, 0, 0)
                } ?: detachSticky(activeSticky, null, shouldElevate = true)
            }
        }
    }

    /**
     * With takeIfAlreadySticky, a sticky item is its own answer; otherwise only earlier items
     * count. With [H1, a, H2, b], item b yields H2's copy and item H2 yields H1's.
     */
    private fun findPreviousSticky(
        item: Recyclable,
        takeIfAlreadySticky: Boolean = false
    ): View? {
        // if already sticky, dont cycle thru all previous items
        if (takeIfAlreadySticky && item is Sticky && item.isSticky)
            return getStickyForItem(null, item)

        // now, we want to find the sticky thats just before the first item
        // sometimes that means we are hidden behind the header, and the item is not directly above the first item
        // we then query all stickies beforehand and take the last one
        val allItems = (parent.adapter as XRecyclerAdapter).itemList
        var indexOfStickyCandidate = allItems.indexOf(item)

        // fallback to first visible position. sometimes, items might not be in the items list
        if (indexOfStickyCandidate == -1) {
            // The first visible adapter position is used when the item is not in itemList.
            val child = getFirstVisibleView()
            child?.let {
                indexOfStickyCandidate = parent.getChildAdapterPosition(it)
            }
        }

        // find the correct sticky parent
        val itemsBeforeCurrentItem = allItems
            .takeIf { it.isNotEmpty() }
            ?.takeIf { indexOfStickyCandidate >= 0 }
            ?.subList(0, indexOfStickyCandidate)
        // An index still at -1 or an empty list gives null; index 0 gives an empty sublist, so
        // also null.
        val previousSticky = itemsBeforeCurrentItem
            ?.lastOrNull { it is Sticky && it.isSticky }

        return previousSticky?.let { getStickyForItem(null, previousSticky) }
    }

    /**
     * Any layout manager other than LinearLayoutManager, or no visible item, gives null.
     */
    private fun getFirstVisibleView(): View? {
        val manager = parent.layoutManager as? LinearLayoutManager
        // NO_POSITION means no item is visible.
        return if ((manager?.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) || manager == null) {
            null
        } else {
            manager.findViewByPosition(manager.findFirstVisibleItemPosition())
        }
    }

    private fun getItemForView(view: View): Recyclable? {
        return if (view.isAttachedToWindow) {
            val holder = parent.getChildViewHolder(view) as? BindableViewHolder<*>
            holder?.item
        } else {
            null
        }
    }

    //endregion

    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            resolveActiveSticky()
            // isRunning with a listener calls it once no item animations run, right away if none
            // do, so the pick is redone after add and remove animations.
            parent.itemAnimator?.isRunning(object : RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
                override fun onAnimationsFinished() {
                    resolveActiveSticky()
                }
            })
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        // Each visible sticky row is compared with the pinned copy's measured height, 0 when none
        // is pinned. With a 48 px copy, a sticky row at y 30 pushes the old copy to translationY
        // -18. At y <= 0 the row hides and its own copy is pinned. Back at y > 0, the row shows
        // again and the previous sticky is pinned above it.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

                recyclerView.children().asSequence()
                    .filter {
                        val item = (recyclerView.getChildViewHolder(it) as? BindableViewHolder<*>)?.item
                        item is Sticky && item.isSticky
                    }
                    .forEach { child ->
                        val item = (recyclerView.getChildViewHolder(child) as? BindableViewHolder<*>)?.item!!
                        val activeStickyHeight = activeSticky?.measuredHeight ?: 0
                        val shouldElevate = (item as Sticky).elevateIfSticked

                        if (child.y <= activeStickyHeight) {
                            // move old sticky with floating one
                            if (activeSticky != getStickyForItem(child, item)) {
                                // Only a copy of another item is pushed, never this row's own
                                // copy.
                                activeSticky?.translationY = child.y - activeSticky!!.measuredHeight
                            }

                            // handle next sticky reaching top
                            if (child.y <= 0 && activeSticky != getStickyForItem(child, item)) {
                                child.post { child.visibility = View.INVISIBLE }
                                // The row is hidden after this frame while its copy takes its
                                // place; the filter kept only sticky items, and getStickyForItem
                                // returns a copy for those.
                                getStickyForItem(child, item)!!
                                    .let { attachSticky(it, shouldElevate = shouldElevate) }
                            }

                            // check if we are currently animating away a sticky from the top
                            if (child.top > 0 && child.y < activeStickyHeight && recyclerView.isAnimating) {
                                // During an item animation, a row laid out below the top but drawn
                                // under the copy is watched frame by frame.
                                startObserving(child)
                            }
                        }

                        // raise previous sticky when current is lower then 0
                        if (child.y > 0 && activeSticky == getStickyForItem(child, item)) {
                            // The row has moved back into view while its own copy is pinned, so
                            // the row is shown again and the previous sticky is pinned, shifted up
                            // by its height from the row's y.
                            child.post { child.visibility = View.VISIBLE }
                            detachSticky(activeSticky, child, shouldElevate)
                            activeSticky = findPreviousSticky(item)
                            activeSticky?.let {
                                attachSticky(it, shouldElevate = shouldElevate)
                                it.translationY = child.y - it.measuredHeight
                            }
                        } else if (child.y > activeStickyHeight) {
                            activeSticky?.translationY = 0f
                        }
                    }

        }
    }

    //region cached sticky views

    private fun attachSticky(sticky: View, shouldElevate: Boolean = true) {
        // Re-attaching the current copy keeps it; a different one is removed without animation.
        if (sticky != activeSticky) detachSticky(activeSticky, null, shouldElevate = false)
        if (!sticky.isAttachedToWindow) {
            parent.post {
                // The window check repeats here because several posts for the same copy can be
                // queued before the first adds it.
                if (!sticky.isAttachedToWindow) stickyParent.addView(sticky)
                if (shouldElevate) sticky.elevate(STICKY_ELEVATION.px(sticky.context).toFloat())
            }
        }
        sticky.translationY = 0f
        activeSticky = sticky
    }


    /**
     * Returns the cached copy, or inflates one for a sticky item; other items get null and nothing
     * is cached.
     */
    private fun getStickyForItem(original: View?, item: Recyclable): View? {
        return stickies[item]?.root ?: run {
            if (item is Sticky && item.isSticky) {
                val layoutInflater = LayoutInflater.from(this.parent.context)
                // Inflated against the recycler's parent to get matching layout params, but left
                // unattached until attachSticky adds it.
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater,
                    item.layoutId,
                    this.parent.parent as ViewGroup?,
                    false
                )
                binding.setVariable(item.bindVar, item)
                binding.executePendingBindings()
                val stickyView = binding.root
                // Margins are copied from the mirrored row when one is given, so the copy lines up
                // with it; otherwise it is full width and wrapped height.
                val existingLayoutParams = original?.layoutParams as? ViewGroup.MarginLayoutParams
                    ?: ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
                stickyView.layoutParams = ViewGroup.MarginLayoutParams(existingLayoutParams)
                // The scroll listener compares against measuredHeight before the copy is ever laid
                // out.
                binding.root.measure(MATCH_PARENT, WRAP_CONTENT)
                stickies[item] = binding
                binding.root
            } else {
                null
            }
        }
    }

    fun detachSticky(sticky: View?, child: View?, shouldElevate: Boolean) {
        sticky?.let {
            parent.post {
                child?.let {
                    // The real row starts at the sticky elevation and, with shouldElevate,
                    // animates to 0, so the hand-back looks like the header settling into the
                    // list.
                    ViewCompat.setElevation(it, STICKY_ELEVATION.px(child.context).toFloat())
                    if (shouldElevate) it.elevate(0f)
                }
                // Translation and elevation are cleared so a cached copy starts flat when pinned
                // again.
                stickyParent.removeView(sticky)
                sticky.translationY = 0f
                ViewCompat.setElevation(sticky, 0f)
            }
        }
    }

    //endregion

    //region animation observing

    private fun startObserving(view: View) {
        view.postOnAnimation(AnimationObserver(view))
    }

    /**
     * Reposts itself each animation frame until the row's y is back at 0 or below the top, then
     * shows the row and drops the copy without animation.
     */
    inner class AnimationObserver(val view: View) : Runnable {
        override fun run() {
            if (view.y >= 0) {
                view.post { view.visibility = View.VISIBLE }
                detachSticky(activeSticky, view, shouldElevate = false)
                view.removeCallbacks(this)
            } else view.postOnAnimation(this)
        }
    }

    //endregion

}

/**
 * Animates elevation to requestedElevation over 500 ms with an overshoot, reusing one animator
 * kept in the view's tag so a new call cancels the running one; a view already at the target is
 * left alone.
 */
fun View.elevate(requestedElevation: Float) {
    val animator = getTag(R.id.transition_elevation) as? ValueAnimator ?: ValueAnimator()

    val initialValue = ViewCompat.getElevation(this)
    if (initialValue == requestedElevation) return

    // The hardware layer lasts while the value changes; onAnimationEnd, which also follows a
    // cancel, drops it.
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    animator.cancel()
    animator.setFloatValues(initialValue, requestedElevation)
    animator.interpolator = OvershootInterpolator()
    animator.addUpdateListener { ViewCompat.setElevation(this, animator.animatedValue as Float) }
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            setLayerType(View.LAYER_TYPE_NONE, null)
        }
    })
    animator.duration = 500
    animator.start()

    setTag(R.id.transition_elevation, animator)
}

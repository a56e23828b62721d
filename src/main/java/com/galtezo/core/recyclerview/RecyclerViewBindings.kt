/*
 * Data binding adapters that map layout attributes onto RecyclerView behaviour: handing
 * RecyclerData to an XRecyclerView, smooth-scrolling to a position, adding scroll listeners,
 * toggling nested scrolling and tinting overscroll edge effects. Each adapter stands alone and
 * runs when its bound attribute value changes. For list and scroll views that are not
 * RecyclerViews, the tint reaches private edge-glow fields by reflection, and a failure there is
 * logged rather than thrown.
 */
package com.galtezo.core.recyclerview

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.AbsListView
import android.widget.EdgeEffect
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("recyclerData")
fun setRecyclerData(recyclerView: XRecyclerView, oldData: RecyclerData?, data: RecyclerData) {
    // Data binding passes the previous value as oldData, which is null on the first bind, so
    // rebinding an equal RecyclerData skips re-initialisation.
    if (data != oldData) {
        recyclerView.initRecyclerData(data)
    }
}

@BindingAdapter("scrollTo")
fun setRecyclerViewItemPosition(view: RecyclerView, position: Int) {
    // Negative positions are ignored, so a binding can hold -1 to mean no scroll target.
    if (position < 0) return

    // Snapping to start leaves the target item aligned with the top of the list instead of just
    // scrolling it into view.
    val smoothScroller = object : LinearSmoothScroller(view.context) {
        @SuppressLint("WrongConstant")
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
    smoothScroller.targetPosition = position
    // With no layout manager attached, the safe call makes this a no-op.
    view.layoutManager?.startSmoothScroll(smoothScroller)
}

@BindingAdapter("onScrolled")
fun setRecyclerViewScrollListener(view: RecyclerView, listener: RecyclerView.OnScrollListener) {
    // The listener is added, not swapped, so a listener bound earlier stays registered.
    view.addOnScrollListener(listener)
}

@BindingAdapter("nestedScrollingEnabled")
fun setNestedScrolling(view: RecyclerView, enabled: Boolean) {
    view.isNestedScrollingEnabled = enabled
}

@SuppressLint("ResourceAsColor")
@BindingAdapter("overscrollColor")
fun setOverscrollColor(view: View, color: Int) {
    when (view) {
        // RecyclerView (and XRecyclerView)
        is RecyclerView -> {
            // The factory is used for edge effects the RecyclerView creates from now on, and each
            // one gets the bound colour.
            view.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
                override fun createEdgeEffect(recyclerView: RecyclerView, direction: Int): EdgeEffect {
                    return EdgeEffect(recyclerView.context).apply { this.color = color }
                }
            }
            if (view is XRecyclerView) view.accentColor = color
        }
        // Other views
        else -> {
            // getDeclaredField only searches the given class, so the framework base class is used
            // instead of view.javaClass, which lets subclasses still resolve the fields; any other
            // view type returns without change.
            val klass = when (view) {
                is AbsListView -> AbsListView::class.java
                is ScrollView -> ScrollView::class.java
                is NestedScrollView -> NestedScrollView::class.java
                else -> return
            }
            // The private ensureGlows method is called before the glow fields are read; any
            // reflection failure is logged and the field loop still runs.
            if (view is NestedScrollView) {
                try {
                    val ensureGlows = klass.getDeclaredMethod("ensureGlows")
                    ensureGlows.isAccessible = true
                    ensureGlows.invoke(view)
                } catch (e: Exception) {
                    Log.w("RecyclerViewBindings", "cannot set overscroll color")
                }
            }
            // Each field is tried on its own, so a missing top field does not stop the bottom one,
            // and a null field value is skipped by the safe call.
            for (glowId in arrayOf("mEdgeGlowTop", "mEdgeGlowBottom")) {
                try {
                    val overscrollGlow = klass.getDeclaredField(glowId)
                    overscrollGlow.isAccessible = true
                    (overscrollGlow.get(view) as EdgeEffect?)?.color = color
                } catch (e: Exception) {
                    Log.w("RecyclerViewBindings", "cannot set overscroll color")
                }
            }
        }
    }
}

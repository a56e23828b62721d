/*
 * Links the RecyclerView to a FastScroller tagged "fastscroller" under its parent and recolours
 * the scroller's handle and bubble, so refresh does nothing until attach finds one.
 */
package com.galtezo.core.recyclerview.helper

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.futuremind.recyclerviewfastscroll.FastScroller

class FastScrollHelper {
    private var recyclerView: RecyclerView? = null
    private var fastScroller: FastScroller? = null

    fun attach(recyclerView: RecyclerView) {
        // A parent that is not a ViewGroup, or has no tagged view, leaves fastScroller null.
        this.fastScroller = (recyclerView.parent as? ViewGroup)?.findViewWithTag(TAG_FASTSCROLLER)
        this.fastScroller?.recyclerView = recyclerView
        this.recyclerView = recyclerView
    }

    fun refresh(color: Int) {
        fastScroller?.let {
            it.handleColor = color
            it.bubbleColor = color
        }
    }

    companion object {
        private const val TAG_FASTSCROLLER = "fastscroller"
    }
}

/*
 * Extends LinearLayoutManager so a layout pass that throws IndexOutOfBoundsException is logged and
 * retried later through ContextHelper.handler instead of failing at once. A counter of consecutive
 * failures caps the retries, and a successful pass resets it to zero. It also supplies fallback
 * extra layout space and keeps the recycler from the latest onMeasure.
 */
package com.galtezo.core

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtezo.core.recyclerview.helper.ContextHelper
import com.galtezo.core.recyclerview.interfaces.dp

@SuppressLint("LogNotTimber")
class XLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    private var layoutRetries: Int = 0
    private val EXTRA_SPACE: Int = dp(0).px(context)
    private val MAX_LAYOUT_RETRIES: Int = 2
    /**
     * Set on each onMeasure; reading it before the first measure throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recycler: RecyclerView.Recycler

    override fun getExtraLayoutSpace(state: RecyclerView.State?): Int {
        // Uses the superclass value unless it is zero, then falls back to EXTRA_SPACE.
        return super.getExtraLayoutSpace(state).takeIf { it != 0 } ?: return EXTRA_SPACE
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        this.recycler = recycler
        super.onMeasure(recycler, state, widthSpec, heightSpec)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
            layoutRetries = 0
        } catch (e: IndexOutOfBoundsException) {
            android.util.Log.i(this::class.java.simpleName, "Inconsistency in onLayoutChildren #$layoutRetries, retrying")

            // Compares the count from before this attempt
            if (layoutRetries++ > MAX_LAYOUT_RETRIES) {
                throw e
            }

            ContextHelper.handler.post {
                onLayoutChildren(recycler, state)
            }
        }
    }
}

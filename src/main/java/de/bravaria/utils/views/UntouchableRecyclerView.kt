/*
 * A RecyclerView that turns down every touch event.
 */
package de.bravaria.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * A list that only shows its rows: it takes no touches, so they go to the view that holds it, for
 * example a clickable list item.
 */
class UntouchableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Returning false for the down event tells the parent that no view here takes the gesture, so
     * the parent can handle it instead.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = false
}

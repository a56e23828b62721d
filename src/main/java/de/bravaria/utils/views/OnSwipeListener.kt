/*
 * Turns raw touch events into a single swipe callback. ACTION_DOWN records the start point and
 * calls startSwipeAnimation. ACTION_UP calls stopSwipeAnimation, measures the straight-line
 * distance in dp and calls onSwipe if it exceeds the threshold. Subclasses override the three open
 * hooks, which do nothing by default.
 */
package de.bravaria.utils.views

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import de.bravaria.utils.views.extensions.pxToDp
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

abstract class OnSwipeListener(val context: Context) : OnTouchListener {

    private val SWIPE_TRESHOLD = 40 // dp

    /**
     * These are null between gestures and are cleared on ACTION_UP, so a later UP without a DOWN
     * can't reuse an old start point.
     */
    private var startX: Float? = null
    private var startY: Float? = null

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Every action returns true, except an ACTION_UP after a recorded start whose movement was
        // not a swipe.
        return if (event?.action == MotionEvent.ACTION_DOWN) {
            startSwipeAnimation()
            startX = event.x
            startY = event.y
            true
        } else if (event?.action == MotionEvent.ACTION_UP) {
            stopSwipeAnimation()
            if (startX != null && startY != null) {
                val isSwipe = checkForSwipe(startX!!, event.x, startY!!, event.y)
                startX = null
                startY = null
                isSwipe
            } else {
                true
            }

        } else {
            true
        }
    }


//    *************************************************************************
    //    *                             PRIVATE METHODS                        *
    //    *************************************************************************

    private fun checkForSwipe(x1: Float, x2: Float, y1: Float, y2: Float): Boolean {
        return try {
            val yDiff = abs(pxToDp(y2) - pxToDp(y1))
            val xDiff = abs(pxToDp(x2) - pxToDp(x1))
            // Direction is ignored: 30 dp across and 40 dp down gives 50 dp, above the strict 40
            // dp threshold, so it counts as a swipe.
            val distance = sqrt(xDiff.pow(2) + yDiff.pow(2))
            val swiped = distance > SWIPE_TRESHOLD
            if (swiped) {
                onSwipe()
            }
            swiped
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    //    *************************************************************************
    //    *                             OPEN METHODS                         *
    //    *************************************************************************

    open fun onSwipe() {
    }

    open fun stopSwipeAnimation() {
    }

    open fun startSwipeAnimation() {
    }
}

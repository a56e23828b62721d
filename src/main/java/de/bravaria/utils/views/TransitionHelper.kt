/*
 * Computes an expand duration as the view's measured height in dp divided by speed, so 200 dp at
 * speed 0.5 gives 400.
 */
package de.bravaria.utils.views

import android.view.View
import de.bravaria.utils.views.extensions.pxToDp

class TransitionHelper {
    companion object {

        fun getDurationForExpandingPart(speed: Float, expandedView: View): Float {
            val expandedHeight = expandedView.measuredHeight
            return pxToDp(expandedHeight.toFloat()) / speed
        }
    }

}

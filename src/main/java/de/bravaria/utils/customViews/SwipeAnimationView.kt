/*
 * Draws one white filled circle in the middle of the view that grows from nothing to half the
 * shorter side while fading out, and repeats every second. startSwipeAnimation makes an endlessly
 * repeating animator whose updates write progress and redraw. onDraw draws only while that
 * animator exists. stopSwipeAnimation, also run on detaching from the window, drops the animator
 * and clears the view. relatedString is read by name from the raw layout attributes, and
 * getRelatedView turns it into a view through the resource table.
 */
package de.bravaria.utils.customViews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Backdrop of a swipe button: while the finger rests on the related view, rings spread from the
 * centre to show that the button has to be swiped. The related view is named in the layout by the
 * id name in the attribute `relatedView`.
 */
class SwipeAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Id name of the view that takes the swipe, or null when the layout names none.
     */
    var relatedString: String? = attrs?.let { set ->
        (0 until set.attributeCount)
            .firstOrNull { set.getAttributeName(it) == RELATED_VIEW_ATTRIBUTE }
            ?.let { set.getAttributeValue(it) }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    /**
     * Runs from 0 to 1 for each ring: its radius grows and it fades out.
     */
    private var progress = 0f

    private var animator: ValueAnimator? = null

    /**
     * Looks the view up by its id name, first beside this view, then in the whole window.
     */
    fun getRelatedView(relatedString: String): View? {
        val id = resources.getIdentifier(relatedString, "id", context.packageName)
        // getIdentifier returns 0 when the package has no id of that name, so an unknown or
        // misspelt name gives null.
        if (id == 0) return null
        return (parent as? View)?.findViewById(id) ?: rootView.findViewById(id)
    }

    fun startSwipeAnimation() {
        // Cancelling first keeps two animators from writing progress at once when start is called
        // twice.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = RING_DURATION_MS
            repeatCount = ValueAnimator.INFINITE
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopSwipeAnimation() {
        animator?.cancel()
        animator = null
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null) return
        val maxRadius = minOf(width, height) / 2f
        // For a 200 by 100 view at progress 0.5, maxRadius is 50, the radius is 25 and the alpha
        // is 60 of 120.
        paint.alpha = (MAX_RING_ALPHA * (1f - progress)).toInt()
        canvas.drawCircle(width / 2f, height / 2f, maxRadius * progress, paint)
    }

    override fun onDetachedFromWindow() {
        stopSwipeAnimation()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val RELATED_VIEW_ATTRIBUTE = "relatedView"
        private const val RING_DURATION_MS = 1000L
        private const val MAX_RING_ALPHA = 120
    }
}

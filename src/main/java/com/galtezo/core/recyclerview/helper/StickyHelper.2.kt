package com.galtezo.core.recyclerview.helper

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

import androidx.core.view.ViewCompat

import com.galtezo.core.recyclerview.R

/**
 * Animates elevation to requestedElevation over 500 ms with overshoot. The animator is kept in the
 * view's tag, so a later call reuses and cancels it.
 */
fun View.elevate(requestedElevation: Float) {
    val animator = getTag(R.id.transition_elevation) as? ValueAnimator ?: ValueAnimator()

    val initialValue = ViewCompat.getElevation(this)
    // Returns early when already at the target, so no hardware layer is switched on.
    if (initialValue == requestedElevation) return

    // Hardware layer during the animation only; onAnimationEnd switches it back to none.
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    animator.cancel()
    animator.setFloatValues(initialValue, requestedElevation)
    animator.interpolator = OvershootInterpolator()
    animator.addUpdateListener { ViewCompat.setElevation(this, animator.animatedValue as Float) }
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {}
        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) {
            setLayerType(View.LAYER_TYPE_NONE, null)
        }
    })
    animator.duration = 500
    animator.start()

    setTag(R.id.transition_elevation, animator)
}

/*
 * Provides unit builders, density-based conversions between px, dp and sp, and a four-sided
 * Dimensions holder whose merge copies in only the sides another instance has set.
 */
package com.galtezo.core.recyclerview.interfaces

import android.content.Context

// Sentinel meaning "not set"; merge() skips sides holding it
val DIM_UNDEFINED = res(-2147483647)

fun res(value: Int) = Dimension(value, DimUnit.RES)
fun dp(value: Int) = Dimension(value, DimUnit.DP)
fun sp(value: Int) = Dimension(value, DimUnit.SP)
fun px(value: Int) = Dimension(value, DimUnit.PX)

/**
 * The result is cut toward zero; 3 dp at density 1.5 gives 4.5, which becomes 4 px.
 */
fun Context.dip(value: Int) = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float) = (value * resources.displayMetrics.density).toInt()

fun Context.sp(value: Int) = (value * resources.displayMetrics.scaledDensity).toInt()

fun Context.sp(value: Float) = (value * resources.displayMetrics.scaledDensity).toInt()

/**
 * Returns a Float, unlike dip and sp, so callers must round it themselves.
 */
fun Context.px2dip(px: Int) = px / resources.displayMetrics.density

fun Context.px2sp(px: Int) = px / resources.displayMetrics.scaledDensity

/**
 * Every side starts as DIM_UNDEFINED, so merging in a fresh instance changes nothing.
 */
data class Dimensions(
    var left: Dimension = DIM_UNDEFINED,
    var top: Dimension = DIM_UNDEFINED,
    var right: Dimension = DIM_UNDEFINED,
    var bottom: Dimension = DIM_UNDEFINED
) {
    /**
     * Changes this instance in place; merging Dimensions(top = dp(8)) replaces only top and keeps
     * the other three sides.
     */
    fun merge(dimensions: Dimensions) {
        if (dimensions.left != DIM_UNDEFINED) left = dimensions.left
        if (dimensions.right != DIM_UNDEFINED) right = dimensions.right
        if (dimensions.top != DIM_UNDEFINED) top = dimensions.top
        if (dimensions.bottom != DIM_UNDEFINED) bottom = dimensions.bottom
    }
}

/*
 * Pairs a number with its unit and converts it to pixels or dp through the context's display
 * metrics.
 */
package com.galtezo.core.recyclerview.interfaces

import android.content.Context

data class Dimension(
    val value: Int,
    val unit: DimUnit
) {
    /**
     * Each dp result is cut toward zero; PX 3 at density 2 gives 1.5, returned as 1.
     */
    fun dp(context: Context) = when (unit) {
        // Resolves the resource to pixels first, then scales that back to dp.
        DimUnit.RES -> context.px2dip(px(context)).toInt()
        DimUnit.PX -> context.px2dip(value).toInt()
        DimUnit.DP -> value
        DimUnit.SP -> context.px2dip(context.sp(value)).toInt()
    }

    fun px(context: Context) = when (unit) {
        DimUnit.RES -> context.resources.getDimensionPixelSize(value)
        DimUnit.PX -> value
        DimUnit.SP -> context.sp(value)
        DimUnit.DP -> context.dip(value)
    }
}

fun Int.dp() = Dimension(this, DimUnit.DP)

/*
 * A MarginDecoration that adds a color, left and right paddings defaulting to px(0) and a
 * backgroundColor defaulting to 0.
 */
package com.galtezo.core.recyclerview.interfaces

import androidx.annotation.ColorInt

data class SeparatorDecoration(
    override var side: Side,
    override var size: Dimension,
    override var strategy: DecorationStrategy = DecorationStrategy.HAS_ANY_ADJACENT_ITEM,
    var color: Int,
    var paddingLeft: Dimension = px(0),
    var paddingRight: Dimension = px(0),
    @ColorInt
    var backgroundColor: Int = 0
) : MarginDecoration(size, side, strategy)

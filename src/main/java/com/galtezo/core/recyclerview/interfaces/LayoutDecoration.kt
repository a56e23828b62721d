/*
 * Holds a layoutId, a width and a side for a Decoration; strategy defaults to
 * HAS_ANY_ADJACENT_ITEM.
 */
package com.galtezo.core.recyclerview.interfaces

data class LayoutDecoration(
    var layoutId: Int,
    var width: Dimension,
    override var side: Side,
    override var strategy: DecorationStrategy = DecorationStrategy.HAS_ANY_ADJACENT_ITEM
) : Decoration(side)

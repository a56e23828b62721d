/*
 * An open Decoration holding a size and side; SeparatorDecoration extends it by overriding these.
 */
package com.galtezo.core.recyclerview.interfaces

open class MarginDecoration(
    open val size: Dimension,
    override var side: Side,
    override var strategy: DecorationStrategy = DecorationStrategy.HAS_ANY_ADJACENT_ITEM
) : Decoration(side)

/*
 * Sealed base for decorations tied to a side, defaulting to HAS_ANY_ADJACENT_ITEM.
 */
package com.galtezo.core.recyclerview.interfaces

sealed class Decoration(open var side: Side, open var strategy: DecorationStrategy = DecorationStrategy.HAS_ANY_ADJACENT_ITEM)

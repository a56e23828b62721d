/*
 * Decides for each side whether a decoration is drawn, from the item's type and its neighbours'
 * types, where -1 means there is no neighbour.
 */
package com.galtezo.core.recyclerview.interfaces

enum class DecorationStrategy {
    SHOW_ALWAYS {
        override fun shouldDraw(side: Side, type: Int, predecessorType: Int, successorType: Int) = true
    },
    /**
     * For example, the first item has predecessorType -1, so its TOP is skipped and its BOTTOM
     * draws only if a successor exists.
     */
    HAS_ANY_ADJACENT_ITEM {
        override fun shouldDraw(side: Side, type: Int, predecessorType: Int, successorType: Int) =
            (side == Side.TOP && predecessorType != -1) || (side == Side.BOTTOM && successorType != -1)
    },
    /**
     * Any side other than TOP or BOTTOM yields false here and in HAS_ANY_ADJACENT_ITEM.
     */
    HAS_SAME_TYPE_ADJACENT_ITEM {
        override fun shouldDraw(side: Side, type: Int, predecessorType: Int, successorType: Int) =
            (side == Side.TOP && type == predecessorType) || (side == Side.BOTTOM && type == successorType)
    };

    abstract fun shouldDraw(side: Side, type: Int, predecessorType: Int, successorType: Int): Boolean
}

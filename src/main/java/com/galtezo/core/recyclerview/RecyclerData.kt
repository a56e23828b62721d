/*
 * Bundles an observable item list with layout, click, scroll, animation and swipe settings. Only
 * items, firstDisplayedItem, scrollX and scrollY can be reassigned after construction.
 */
package com.galtezo.core.recyclerview

import androidx.databinding.ObservableList
import com.galtezo.core.recyclerview.interfaces.Recyclable

@Suppress("UNUSED")
data class RecyclerData (
    var items: ObservableList<out Recyclable>,
    val layoutType: LayoutType = LayoutType.LINEAR_LAYOUT_VERTICAL,
    val columnCount: Int = 1,
    val firstItemIsHeader: Boolean = false,
    val onClick: ((Int) -> Unit)? = null,
    val autoScroll: Boolean = false,
    val animationsEnabled: Boolean = true,
    val swipeableViewId: Int = 0,
    val swipeLeftViewId: Int = 0,
    val swipeRightViewId: Int = 0,
    val swipeThreshold: Float = 0.5f,

    var firstDisplayedItem: Int = 0,
    var scrollX: Int = 0,
    var scrollY: Int = 0
) {
    /**
     * Replaces the generated data-class toString, so only the item count is printed and not the
     * list contents or the click callback.
     */
    override fun toString(): String {
        return "{ RecyclerData: items.size = ${this.items.size} }"
    }
}

/*
 * Layout kinds a RecyclerData can name; its default is LINEAR_LAYOUT_VERTICAL.
 */
package com.galtezo.core.recyclerview

@Suppress("UNUSED")
enum class LayoutType {
    LINEAR_LAYOUT_HORIZONTAL,
    LINEAR_LAYOUT_VERTICAL,
    GRID_LAYOUT,
    TILE_LAYOUT
}

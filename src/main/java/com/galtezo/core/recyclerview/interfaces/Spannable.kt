package com.galtezo.core.recyclerview.interfaces

/**
 * Requires an item to report an integer height span and width span.
 */
interface Spannable {
    val heightSpan: Int
    val widthSpan: Int
}

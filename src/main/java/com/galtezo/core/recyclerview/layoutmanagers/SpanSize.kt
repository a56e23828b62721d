package com.galtezo.core.recyclerview.layoutmanagers

/**
 * How many tiles an item takes across (width) and down (height).
 */
data class SpanSize(val width: Int, val height: Int)

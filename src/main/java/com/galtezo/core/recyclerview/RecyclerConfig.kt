/*
 * Compile-time recycler constants: cache and prefetch item counts, drawing-cache flags and a
 * verbose logging switch.
 */
package com.galtezo.core.recyclerview

const val RECYCLER_CACHE_ITEMS: Int = 20
const val RECYCLER_PREFETCH_ITEMS: Int = 2
const val RECYCLER_USE_DRAWING_CACHE: Boolean = true
const val RECYCLER_HI_QUALITY_CACHE: Boolean = true
const val RECYCLER_VERBOSE_LOGGING: Boolean = false

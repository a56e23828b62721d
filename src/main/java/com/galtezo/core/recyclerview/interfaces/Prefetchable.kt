/*
 * Defaults are prefetchable true, distance 2 and onPrefetch returning null; implementers must
 * store prefetched.
 */
package com.galtezo.core.recyclerview.interfaces

interface Prefetchable {
    val prefetchDistance: Int get() = 2
    val prefetchable: Boolean get() = true
    var prefetched: Boolean
    fun onPrefetch(): List<ItemPrefetcher>? = null
}

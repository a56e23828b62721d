// Stand-in for com.futuremind.recyclerviewfastscroll.SectionTitleProvider (the library is not served by any repository).
package com.futuremind.recyclerviewfastscroll

/**
 * Implemented by an adapter to name the section of a position; the scroller shows it while
 * dragging.
 */
interface SectionTitleProvider {
    fun getSectionTitle(position: Int): String
}

/*
 * Callback receiving the selected page position; it is not a fun interface, so Kotlin callers
 * implement it with an object.
 */
package de.bravaria.utils

interface OnPageSelectedListener {
    fun onPageSelected(position: Int)
}

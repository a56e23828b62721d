/*
 * Declares a single-method callback that receives query text and returns a Boolean.
 */
package de.bravaria.utils

interface OnQueryTextListener {
    fun onQueryText(newText: String): Boolean
}

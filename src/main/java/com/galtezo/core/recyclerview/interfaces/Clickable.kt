/*
 * Declares optional click, long-press and press callbacks, all empty by default.
 */
package com.galtezo.core.recyclerview.interfaces

interface Clickable {
    fun onClick() {}

    fun onLongPress() {}

    fun onPress() {}
}

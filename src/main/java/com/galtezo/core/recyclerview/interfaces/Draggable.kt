/*
 * Gives a drag handle, whether dragging is allowed, and which items it may be dropped over.
 */
package com.galtezo.core.recyclerview.interfaces

interface Draggable {
    val dragHandle: Int
    val draggable: Boolean
    fun canDropOver(item: Recyclable): Boolean
}

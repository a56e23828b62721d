/*
 * A callback with one method, onChange, which takes no arguments.
 */
package com.galtezo.core.recyclerview.interfaces

interface XRecyclerChangeListener {
    fun onChange()
}

package com.galtezo.core.recyclerview.interfaces

import androidx.recyclerview.widget.ItemTouchHelper

interface Swipeable {
    var swipeable: Boolean
    /**
     * Defaults to swiping toward START and END; override to restrict direction.
     */
    val swipeFlags: Int get() = ItemTouchHelper.START or ItemTouchHelper.END

    fun onSwiped() {
        /* open method: override to react to swiping event */
    }
}

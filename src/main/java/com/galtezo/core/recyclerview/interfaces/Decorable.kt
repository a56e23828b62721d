/*
 * Holds observable margins and paddings, plus a list of decorations that unary plus appends to.
 */
package com.galtezo.core.recyclerview.interfaces

import androidx.databinding.ObservableField

interface Decorable {
    var margins: ObservableField<Dimensions>
    var paddings: ObservableField<Dimensions>
    var decorations: List<Decoration>

    operator fun Decoration.unaryPlus() {
        // The list is read-only, so this assigns a new list with the decoration added.
        decorations += this
    }
}

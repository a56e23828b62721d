package de.bravaria.utils.extensions

import de.bravaria.shared.call.BaseCall
import de.bravaria.utils.views.extensions.callStateAlpha
import de.bravaria.utils.views.extensions.callStateDescriptionStringRes

/**
 * Both helpers depend only on the call state.
 */
fun BaseCall.getDescriptionId(): Int =
    state.callStateDescriptionStringRes

fun BaseCall.getAlphaValue(): Float =
    state.callStateAlpha

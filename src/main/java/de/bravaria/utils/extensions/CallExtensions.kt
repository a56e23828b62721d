/*
 * Maps a call's state to a description string resource and an alpha value by delegating to the
 * state's own extensions.
 */
package de.bravaria.utils.extensions

import de.bravaria.shared.call.BaseCall
import de.bravaria.utils.views.extensions.getCallStateAlpha
import de.bravaria.utils.views.extensions.getCallStateDescriptionStringRes

fun BaseCall.getDescriptionId(): Int =
    state.getCallStateDescriptionStringRes()

fun BaseCall.getAlphaValue(): Float =
    state.getCallStateAlpha()

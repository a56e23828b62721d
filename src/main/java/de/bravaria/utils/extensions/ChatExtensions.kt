/*
 * Maps a possibly null chat presence to a display text and a status icon.
 */
package de.bravaria.utils.extensions

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.utils.strings

/**
 * Null falls to the else branch and yields the unknown string.
 */
fun ChatPresence?.currentPresenceMessage() =
    strings.get(
        when (this) {
            ChatPresence.AVAILABLE -> R.string.available
            ChatPresence.AWAY -> R.string.away
            ChatPresence.DO_NOT_DISTURB -> R.string.do_not_disturb
            ChatPresence.FREE_FOR_CHAT -> R.string.free_for_chat
            ChatPresence.EXTENDED_AWAY -> R.string.extended_away
            ChatPresence.UNAVAILABLE -> R.string.unavailable
            else -> R.string.unknown
        }
    )

/**
 * Only away, available and do-not-disturb have icons. Every other presence, and null, gets a
 * transparent colour resource, so nothing is shown.
 */
fun ChatPresence?.currentIcon() =
    when (this) {
        ChatPresence.AWAY -> R.drawable.ic_chat_status_away
        ChatPresence.AVAILABLE -> R.drawable.ic_chat_status_available
        ChatPresence.DO_NOT_DISTURB -> R.drawable.ic_chat_status_dnd
        else -> android.R.color.transparent
    }

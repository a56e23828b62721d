/*
 * Holds one parsed group chat message: its body, the sender's JID and the room's bare JID.
 */
package de.bravaria.utils

data class ChatContentContainer(
    val body: String,
    val sender: String,
    val with: String,
)

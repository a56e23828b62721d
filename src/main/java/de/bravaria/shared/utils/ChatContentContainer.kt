/*
 * Bundles a chat message body with its sender and with strings.
 */
package de.bravaria.shared.utils

data class ChatContentContainer(
    val body: String,
    val sender: String,
    val with: String
)

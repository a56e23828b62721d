/*
 * Pairs a message's text with its date as an immutable value.
 */
package de.bravaria.shared.utils

import java.util.Date

data class LatestMessage(
    val text: String,
    val messageDate: Date
)

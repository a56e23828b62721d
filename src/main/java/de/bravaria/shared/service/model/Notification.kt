/*
 * Immutable record that pairs a name with separate last-time dates for calls, faxes and voice.
 */
package de.bravaria.shared.service.model

import java.util.Date

data class Notification(
    val name: String,
    val lastTimeCalls: Date,
    val lastTimeFaxes: Date,
    val lastTimeVoice: Date
)

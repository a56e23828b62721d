/*
 * Names the two redirect destinations, voicemail or a phone number.
 */
package de.bravaria.shared.entity.redirection

enum class RedirectSettingDestinationType { VOICEMAIL, PHONENUMBER }

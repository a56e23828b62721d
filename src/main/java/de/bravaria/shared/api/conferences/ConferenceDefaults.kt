/*
 * Pairs a default e-mail body with a list of EmailVariable values.
 */
package de.bravaria.shared.api.conferences

data class ConferenceDefaults(val eMailBody: String, val variables: List<EmailVariable>)

/*
 * Pairs a default conference e-mail body with a list of e-mail variables.
 */
package de.bravaria.api.models

import android.support.annotation.Keep

@Keep
data class ConferenceDefaults(
        val eMailBody: String,
        val variables: List<EmailVariable>
)

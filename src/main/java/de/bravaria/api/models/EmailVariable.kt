/*
 * Pairs a name with a placeholder; @Keep protects it from shrinking.
 */
package de.bravaria.api.models

import android.support.annotation.Keep

@Keep
data class EmailVariable(val name: String,val placeholder: String)

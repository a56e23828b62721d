/*
 * Holds a variable's name together with its placeholder string.
 */
package de.bravaria.shared.api.conferences

data class EmailVariable(val name: String, val placeholder: String)

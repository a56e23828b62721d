/*
 * Pairs an email variable's name with its placeholder text.
 */
package de.bravaria.api.conferences

data class EmailVariable(val name: String, val placeholder: String)

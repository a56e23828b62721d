/*
 * Sealed base for contact suggestions that keeps a name and, by default, its lowercase form.
 */
package de.bravaria.conferences

sealed class ContactSuggestion(val name: String?, val nameLowercase: String? = name?.lowercase())

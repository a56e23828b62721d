/*
 * Lists the modes passed to every contacts page when it is created.
 */
package de.bravaria.contacts

enum class ContactsMode { CONTACTS, CALL_TRANSFER, CHAT_START }

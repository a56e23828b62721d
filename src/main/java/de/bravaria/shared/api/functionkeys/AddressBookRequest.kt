/*
 * Two address book request kinds, each carrying its own name as value.
 */
package de.bravaria.shared.api.functionkeys

enum class AddressBookRequest(val value: String) {

    CONTACTLIST("CONTACTLIST"),

    CONTACTSEARCH("CONTACTSEARCH");
}

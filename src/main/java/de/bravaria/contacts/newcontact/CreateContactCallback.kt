/*
 * Lets the attribute adapter tell its owner that an attribute value was edited.
 */
package de.bravaria.contacts.newcontact

interface CreateContactCallback {

    fun contactSchemeUpdated()

}

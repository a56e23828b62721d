/*
 * Events for the new contact screen: loading state, the loaded scheme or a failure to load it,
 * form validity, and contact creation or its failure.
 */
package de.bravaria.contacts.newcontact

import de.bravaria.shared.api.contacts.model.ContactsScheme

sealed class CreateNewContactEvents {

    class Loading(val isLoading: Boolean = false) :
        CreateNewContactEvents()

    class ContactSchema(val contactScheme: ContactsScheme) : CreateNewContactEvents()
    /**
     * When a failure carries no details, res defaults to 0 and action defaults to false.
     */
    class ContactSchemaFailed(val res: Int = 0, val action: Boolean = false) : CreateNewContactEvents()

    class ContactValid(val isValid: Boolean = false) :
        CreateNewContactEvents()

    object CreateContact :
        CreateNewContactEvents()
    class CreateContactFailed(val res: Int = 0, val action: Boolean = false) : CreateNewContactEvents()

}

/*
 * Events posted to observers: a loading flag, or the filtered contacts with the search term used.
 */
package de.bravaria.contacts.local

import de.bravaria.contacts.models.LocalContactModel

sealed class LocalContactsEvents {

    class Loading(val isLoading: Boolean = false) : LocalContactsEvents()
    class LocalContactsData(val functionKey: ArrayList<LocalContactModel>, val searchTerm: String) : LocalContactsEvents()
}

/*
 * Defines the events the view model sends to the contacts screen: a loading flag, or a page of
 * contacts with its search term.
 */
package de.bravaria.contacts.bravaria

import de.bravaria.contacts.models.LocalContactModel

sealed class BravariaContactsEvents {
	class Loading(val isLoading: Boolean = false) : BravariaContactsEvents()
	class BravariaContactsData(
		val bravariaContacts: ArrayList<LocalContactModel>,
		val searchTerm: String,
		val isFirstPage: Boolean
	) : BravariaContactsEvents()
}

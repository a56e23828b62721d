/*
 * Event that carries a call type, an optional target model and the contacts tab it came from.
 */
package de.bravaria.core.mvvm

import de.bravaria.contacts.ContactsFragment

data class CallTargetEvent(
    val callType: Int,
    val model: Any?,
    val tab: ContactsFragment.ContactsTab
) : BaseEvent()

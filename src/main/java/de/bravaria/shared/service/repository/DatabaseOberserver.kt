package de.bravaria.shared.service.repository

/**
 * Callback for notifying that items with the given ids were removed.
 */
interface DatabaseOberserver {

    fun itemsGetRemoved(ids: List<String>)
}

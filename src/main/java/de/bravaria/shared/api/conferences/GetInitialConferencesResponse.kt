/*
 * Accumulates paged summaries, where a null nextPageNo means no more pages.
 */
package de.bravaria.shared.api.conferences

data class GetInitialConferencesResponse(var nextPageNo: Int? = 0,
                        val conferences: MutableList<ConferenceSummary> = ArrayList())

/*
 * Accumulates paged conference summaries plus the next page number, null when exhausted.
 */
package de.bravaria.api.conferences

data class GetInitialConferencesResponse (
        var nextPageNo: Int? = 0,
        val conferences: MutableList<ConferenceSummary> = arrayListOf()
)

/*
 * One page of conferences; nextPageNo defaults to 0 and may be null.
 */
package de.bravaria.api.models

import android.support.annotation.Keep

@Keep
data class GetInitialConferencesResponse(var nextPageNo: Int? = 0, val conferences: MutableList<ConferenceSummary> = mutableListOf())

/*
 * Declares the conference operations the app calls, each returning an RxJava Single or Completable
 * that does its work on subscription.
 */
package de.bravaria.api.conferences

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Number of summaries requested per page; a page shorter than this is treated as the last.
 */
const val PAGE_SIZE = 20

interface ConferenceManager {
    fun loadDefaults(): Single<ConferenceDefaults>
    fun loadFullConference(conferenceId: Int): Single<Conference>
    fun getConferencesList(pageNo: Int): Single<List<ConferenceSummary>>
    fun saveConference(conference: Conference): Completable
    fun startConference(conference: ConferenceSummary): Completable
    fun deleteConference(conference: ConferenceSummary): Completable
    fun getInitialConferencesList(): Single<GetInitialConferencesResponse>
}

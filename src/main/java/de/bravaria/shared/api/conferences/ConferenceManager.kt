/*
 * Declares the RxJava operations on conferences. Listing, deleting and starting work on
 * ConferenceSummary, while loading and saving use a full Conference. The initial list, later pages
 * by number, and the defaults each come back as a Single.
 */
package de.bravaria.shared.api.conferences

import io.reactivex.Completable
import io.reactivex.Single

interface ConferenceManager {
    fun getInitialConferencesList(): Single<GetInitialConferencesResponse>
    fun getConferencesList(pageNo: Int): Single<List<ConferenceSummary>>
    fun loadFullConference(conferenceId: Int): Single<Conference>
    fun saveConference(conference: Conference): Completable
    fun deleteConference(conference: ConferenceSummary): Completable
    fun startConference(conference: ConferenceSummary): Completable
    fun loadDefaults():Single<ConferenceDefaults>
}

const val PAGE_SIZE = 20

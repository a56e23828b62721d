/*
 * Wraps the conference endpoints in Rx streams. Every call except loadDefaults first resolves the
 * current user's id, because those endpoints are scoped to it. requireUserId reads a cached id
 * from Preferences and asks UserManager for the user only when none is stored.
 * getInitialConferencesList pages through getConferencesList and adds each page to one mutable
 * response until it meets a stop condition.
 */
package de.bravaria.api

import de.bravaria.api.models.Conference
import de.bravaria.api.models.ConferenceDefaults
import de.bravaria.api.models.ConferenceSummary
import de.bravaria.api.models.GetInitialConferencesResponse
import de.bravaria.config.Preferences
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Locale

object RealConferenceManager : BaseManager() {
    private val conferenceService = retrofit.create(ConferenceService::class.java)

    private fun requireUserId(): Single<Int> {
        // The value -1 means no id is stored. A fetched id is written back, so later calls skip
        // the user request.
        val storedUserId = Preferences.getInstance().getInt("de.bravaria.PREFERENCE_FILE_KEY.USER_ID", -1)
        return when (storedUserId) {
            -1 -> {
                UserManager.getUser()
                        .doOnSuccess {
                            Preferences.getInstance().setInt("de.bravaria.PREFERENCE_FILE_KEY.USER_ID", it.id)
                        }.map {
                            it.id
                        }
            }
            else -> {
                Single.just(storedUserId)
            }
        }
    }

    fun loadDefaults(): Single<ConferenceDefaults> {
        val locale = Locale.getDefault().language
        return conferenceService.getConferenceDefaults(locale)
    }

    fun loadFullConference(conferenceId: Int): Single<Conference> {
        return requireUserId().flatMap {
            conferenceService.getConference(it, conferenceId)
        }
    }

    fun getConferencesList(pageNo: Int): Single<List<ConferenceSummary>> {
        return requireUserId().flatMap {
            // Pages hold 20 items sorted by startTime, newest first. loadMoreConferences uses the
            // same 20 to detect the last page.
            conferenceService.getConferences(it, pageNo, 20,
                    "startTime", "DESC")
        }
    }

    fun saveConference(conference: Conference): Completable {
        return requireUserId().flatMapCompletable { userId ->
            when (conference.id) {
                null -> conferenceService.createNewConference(userId, conference)
                else -> conferenceService.updateConference(userId, conference.id!!, conference)
            }
        }
    }

    fun deleteConference(conference: ConferenceSummary): Completable {
        return requireUserId().flatMapCompletable {
            conferenceService.deleteConference(it, conference.id)
        }
    }

    fun getInitialConferencesList(): Single<GetInitialConferencesResponse> {
        val response = GetInitialConferencesResponse()
        return loadMoreConferences(response)
    }

    private fun loadMoreConferences(response: GetInitialConferencesResponse): Single<GetInitialConferencesResponse> {
        return getConferencesList(response.nextPageNo ?: 0).flatMap {
            // Example: page 0 returns 20 items with no isInPast among them, so nextPageNo becomes
            // 1 and page 1 is fetched. If page 1 returns 7 items, nextPageNo is set to null and
            // all 27 are emitted. A full page containing an isInPast item stops instead, with
            // nextPageNo 2, so a caller can continue from there.
            val isLastPage = it.size < 20
            val firstFuturePresent = it.any { it.isInPast }
            response.conferences.addAll(it)
            val nextPageNo = (response.nextPageNo ?: 0) + 1
            when {
                isLastPage || firstFuturePresent -> {
                    when {
                        isLastPage -> response.nextPageNo = null
                        else -> response.nextPageNo = nextPageNo
                    }
                    Single.just(response)
                }
                else -> {
                    response.nextPageNo = nextPageNo
                    loadMoreConferences(response) // load another page
                }
            }
        }
    }

}

/*
 * Runs conference operations by first getting the current user's id from UserManager and then
 * calling the matching ConferenceService endpoint with it, so each user-scoped request waits for
 * that id. Both services are injected through Koin when first used. getInitialConferencesList
 * fills one shared GetInitialConferencesResponse page by page until a short page or a page with a
 * past conference stops the loop, and leaves nextPageNo set for later paging.
 */
package de.bravaria.shared.api.conferences

import de.bravaria.shared.api.BaseManager
import de.bravaria.shared.api.user.UserManager
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.component.inject
import java.util.Locale

class ConferenceManagerImpl : BaseManager(), ConferenceManager {
    private val conferenceService: ConferenceService by inject()
    private val userManager: UserManager by inject()

    private fun requireUserId(): Single<Int> {
        return userManager.getCurrentUserId()
    }

    override fun loadDefaults(): Single<ConferenceDefaults> {
        // Sends only the language part of the device locale, for example "de" for German, and
        // needs no user id.
        return conferenceService.getConferenceDefaults(Locale.getDefault().language)
    }

    override fun loadFullConference(conferenceId: Int): Single<Conference> =
            requireUserId().flatMap { conferenceService.getConference(it, conferenceId) }



    override fun getConferencesList(pageNo: Int): Single<List<ConferenceSummary>> =
            requireUserId().flatMap { userId ->
                conferenceService.getConferences(
                        userId, pageNo, PAGE_SIZE,
                        ConferenceService.SORT_FIELD_STARTTIME,
                        ConferenceService.SORT_DIRECTION_DESC)
            }

    override fun saveConference(conference: Conference): Completable =
            requireUserId().flatMapCompletable { userId ->
                if (conference.id == null)
                    // A null id means the conference has not been stored yet, so it is created
                    // with POST; otherwise it is updated by its id with PUT.
                    conferenceService.createNewConference(userId, conference)
                else
                    conferenceService.updateConference(userId, conference.id!!, conference)
            }

    override fun startConference(conference: ConferenceSummary): Completable =
            requireUserId().flatMapCompletable { userId ->
                conferenceService.startConference(userId, conference.id)
            }

    override fun deleteConference(conference: ConferenceSummary): Completable =
            requireUserId().flatMapCompletable { userId ->
                conferenceService.deleteConference(userId, conference.id)
            }

    override fun getInitialConferencesList(): Single<GetInitialConferencesResponse> {
        val response = GetInitialConferencesResponse()
        return loadMoreConferences(response)
    }

    // Keeps loading pages until the last page or a page containing a past conference is reached
    private fun loadMoreConferences(response: GetInitialConferencesResponse): Single<GetInitialConferencesResponse> {
        // A null nextPageNo means no page has been loaded, so loading starts at page 0. For
        // example, if page 0 is full and all of it is in the future, nextPageNo becomes 1 and the
        // method calls itself. If page 1 then holds a past conference, nextPageNo stays at 2. If
        // page 1 is short instead, nextPageNo becomes null.
        return getConferencesList(response.nextPageNo ?: 0).flatMap { loadedConferences ->
            val isLastPage = loadedConferences.size < PAGE_SIZE
            var hasPastConference = false
            loadedConferences.forEach { if (it.isInPast()) hasPastConference = true }

            response.conferences.addAll(loadedConferences)
            val nextNo: Int = (response.nextPageNo ?: 0) + 1
            if (isLastPage || hasPastConference) {
                response.nextPageNo = if (isLastPage) null else nextNo
                Single.just(response)
            } else {
                response.nextPageNo = nextNo
                loadMoreConferences(response)
            }
        }
    }
}

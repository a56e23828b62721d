/*
 * Carries out conference operations by resolving the current user id and passing it, with the
 * request data, to the injected ConferenceService. Every call except loadDefaults first subscribes
 * to userManager.currentUserId and chains the service call through flatMap, so nothing reaches the
 * service until the id is emitted, and an error there fails the whole chain. saveConference picks
 * create or update by whether the conference already has an id. getInitialConferencesList fetches
 * pages recursively, adding each one to a single mutable response object that is passed from call
 * to call.
 */
package de.bravaria.api.conferences

import de.bravaria.api.BaseManager
import de.bravaria.api.user.UserManager
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.component.inject
import java.util.Locale

class ConferenceManagerImpl: BaseManager(), ConferenceManager {
    private val conferenceService by inject<ConferenceService>()
    private val userManager by inject<UserManager>()

    private fun requireUserId() = userManager.currentUserId

    override fun loadDefaults(): Single<ConferenceDefaults> {
        // Only the language code of the default locale is sent, for example "de" for a German
        // locale, without the region.
        val localeStringId = Locale.getDefault().language
        return conferenceService.getConferenceDefaults(localeStringId)
    }

    override fun loadFullConference(conferenceId: Int): Single<Conference> {
        return requireUserId().flatMap { userId ->
            conferenceService.getConference(userId, conferenceId)
        }
    }

    override fun getConferencesList(pageNo: Int): Single<List<ConferenceSummary>> =
        requireUserId().flatMap { userId ->
            conferenceService.getConferences(
                userId = userId,
                page = pageNo,
                pagesize = PAGE_SIZE,
                sortFieldName = ConferenceService.SORT_FIELD_STARTTIME,
                sortDirection = ConferenceService.SORT_DIRECTION_DESC
            )
        }

    override fun saveConference(conference: Conference): Completable = requireUserId().flatMapCompletable { userId ->
        if (conference.id == null) {
            conferenceService.createNewConference(
                userId = userId,
                conference = conference
            )
        } else {
            conferenceService.updateConference(
                userId = userId,
                conferenceId = conference.id!!,
                conference = conference
            )
        }
    }

    override fun startConference(conference: ConferenceSummary): Completable = requireUserId().flatMapCompletable { userId ->
        conferenceService.startConference(userId, conference.id)
    }

    override fun deleteConference(conference: ConferenceSummary): Completable = requireUserId().flatMapCompletable { userId ->
        conferenceService.deleteConference(userId, conference.id)
    }

    override fun getInitialConferencesList(): Single<GetInitialConferencesResponse> {
        val response = GetInitialConferencesResponse()
        return loadMoreConferences(response)
    }

    // Keeps loading pages until the last page or a page containing a past conference is reached
    private fun loadMoreConferences(response: GetInitialConferencesResponse): Single<GetInitialConferencesResponse> {
        // Paging starts at 0 when nextPageNo is null, as it is for the fresh response.
        return getConferencesList(response.nextPageNo ?: 0).flatMap {
            // A page shorter than PAGE_SIZE, e.g. 7 of 20, means the server has nothing further.
            val isLastPage = it.size < PAGE_SIZE
            // Pages are sorted by start time descending, so loading stops after the first page
            // that holds a past or terminated entry.
            val isMoreThanCurrentConferences = it.any(ConferenceSummary::isInPast)

            // The whole page is kept, including its past entries.
            response.conferences.addAll(it)
            val nextPage = (response.nextPageNo ?: 0) + 1
            if (!isLastPage && !isMoreThanCurrentConferences) {
                response.nextPageNo = nextPage
                loadMoreConferences(response)
            } else {
                // Example: page 0 has 20 upcoming entries, so it recurses with nextPageNo 1; page
                // 1 has 20 but one is past, so it stops with nextPageNo 2 for a later
                // getConferencesList call; a page of 5 stops with null.
                response.nextPageNo = if (isLastPage) {
                    null
                } else {
                    nextPage
                }

                Single.just(response)
            }
        }
    }
}

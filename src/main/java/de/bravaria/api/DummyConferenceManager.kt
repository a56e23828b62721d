/*
 * Serves canned conference data from memory with artificial delays, in the shape a conference
 * backend would return. Full Conference objects live in the mutable conferences list. allDummys
 * holds summaries built once in init from those conferences, plus 100 filler entries for paging.
 * getInitialConferencesList starts loadMoreConferences, which pulls pages from getConferencesList
 * and accumulates them into one response until a stop condition is met. saveConference and
 * deleteConference change only conferences, so the paged summaries keep their init contents.
 */
package de.bravaria.api

import de.bravaria.api.models.Conference
import de.bravaria.api.models.ConferenceAttendee
import de.bravaria.api.models.ConferenceDefaults
import de.bravaria.api.models.ConferenceRepetitionMode
import de.bravaria.api.models.ConferenceSummary
import de.bravaria.api.models.GetInitialConferencesResponse
import io.reactivex.Completable
import io.reactivex.Single
import org.threeten.bp.LocalDateTime
import java.util.concurrent.TimeUnit

object DummyConferenceManager : BaseManager() {

    private val dummyAttendees = listOf(
        ConferenceAttendee(1, "Max Mustermann", "max@muster.example", "12345 6789", false, true),
        ConferenceAttendee(2, "Erika Mustermann", "erika@muster.example", "98765 4321", true, true),
        ConferenceAttendee(3, "Franz Mustermann", "franz@muster.example", "666 777 888", false, false)
    )

    /**
     * Start times are computed from now when the object initializes. Ids 0..5 equal their list
     * positions.
     */
    val conferences = arrayListOf(
            Conference(0, "A conference in the future",
                    LocalDateTime.now().plusDays(2).let {
                        // Two days ahead plus 22 hours, so 70 hours after initialization.
                        it.plusHours(22)
                    },
                    ConferenceRepetitionMode.EVERYMONTH,
                    dummyAttendees
            ),
            Conference(1, "A conference tomorrow",
                    LocalDateTime.now().plusHours(22),
                    ConferenceRepetitionMode.EVERYMONTH,
                    dummyAttendees
            ),
            Conference(2, "A conference",
                    LocalDateTime.now().minusHours(3),
                    ConferenceRepetitionMode.ONCE,
                    dummyAttendees
            ),
            Conference(3, "A spooky conference",
                    LocalDateTime.now().let {
                        // Hour, minute and nanosecond are zeroed but seconds are kept, giving
                        // today at 00:00 with the current seconds.
                        it.withHour(0)
                                .withMinute(0)
                                .withNano(0)
                    },
                    ConferenceRepetitionMode.ONCE,
                    dummyAttendees
            ),
            Conference(4, "A conference yesterday",
                    LocalDateTime.now().minusHours(22),
                    ConferenceRepetitionMode.EVERYDAY,
                    dummyAttendees
            ),
            Conference(5, "A conference a long time ago",
                    LocalDateTime.now().minusYears(1).minusMonths(2).let {
                        // Fourteen months back, then moved 22 hours later.
                        it.plusHours(22)
                    },
                    ConferenceRepetitionMode.EVERYDAY,
                    dummyAttendees
            )
    )

    private val allDummys = ArrayList<ConferenceSummary>()

    init {
        allDummys.addAll(conferences.map {
            // A null id becomes 0. The fourth argument copies isInPast from the full conference,
            // and the third is always true.
            ConferenceSummary(it.id ?: 0, it.name, it.startTime, true, it.isInPast)
        })

        // Filler entries so that paging can be exercised
        for (i in 0 until 100) {
            // Filler ids run 6..105, so an entry's index in allDummys equals its id. With
            // PAGE_SIZE 20, id 45 is named "Conference 5 from page 3" and really sits on page
            // index 2.
            val id = i + conferences.size
            val name = "Conference ${id % 20} from page ${id / 20 + 1}"
            val date = LocalDateTime.now().minusDays(id.toLong())
            // Every filler passes false in the past position, so fillers alone never stop the
            // paging loop.
            allDummys.add(ConferenceSummary(id, name, date, true, false))
        }
    }

    /**
     * Mutates and returns the same response object across recursive steps.
     */
    fun loadMoreConferences(response: GetInitialConferencesResponse): Single<GetInitialConferencesResponse> {
        val pageno = response.nextPageNo ?: 0
        return getConferencesList(pageno)
                .flatMap { conferences ->
                    val isLastPage = conferences.size < PAGE_SIZE
                    val anyInPast = conferences.any(ConferenceSummary::isInPast)
                    response.conferences.addAll(conferences)
                    val nextPage = (response.nextPageNo ?: 0) + 1
                    // With 106 summaries, page 5 holds ids 100..105 (6 items), so paging ends
                    // there with nextPageNo null. A past entry on an earlier page stops it early.
                    if(isLastPage || anyInPast) {
                        // When stopping only because of a past entry, nextPageNo points to the
                        // following page, so a later call resumes there.
                        response.nextPageNo = if(isLastPage) null else nextPage
                        Single.just(response)
                    } else {
                        response.nextPageNo = nextPage
                        // Recursion runs through flatMap, one fetch per full page without past
                        // entries.
                        loadMoreConferences(response)
                    }
                }
    }

    fun loadDefaults(): Single<ConferenceDefaults> {
        // The result is fixed and does not depend on a locale.
        return Single.just(ConferenceDefaults("EmailBody", emptyList()))
    }

    fun getInitialConferencesList(): Single<GetInitialConferencesResponse> {
        return loadMoreConferences(GetInitialConferencesResponse())
    }

    fun getConferencesList(pageNo: Int): Single<List<ConferenceSummary>> {
        // fromCallable defers the slicing until subscription. The delay then emits on RxJava's
        // computation scheduler by default.
        return Single.fromCallable {
            // Page 5 gives from 100 and to 106 after capping. Page 6 starts at 120, which is at
            // least 106, and yields an empty list.
            val from = pageNo * PAGE_SIZE
            val to = ((pageNo + 1) * PAGE_SIZE).coerceAtMost(allDummys.size)
            if (from >= allDummys.size) {
                emptyList()
            } else {
                // subList is a view onto allDummys. addAll in loadMoreConferences then copies its
                // elements into the response.
                allDummys.subList(from, to)
            }
        }.delay(200, TimeUnit.MILLISECONDS)
    }

    fun loadFullConference(conferenceId: Int): Single<Conference> {
        // An unknown id makes the Single fail with IllegalArgumentException instead of emitting.
        return Single.fromCallable {
            conferences.firstOrNull { it.id == conferenceId } ?:
            throw IllegalArgumentException("Conference doesn't exist")
        }.delay(1, TimeUnit.MILLISECONDS)
    }

    fun saveConference(conference: Conference): Completable {
        return if (conference.id == null) {
            Completable.fromCallable {
                // The new id is one above the highest existing id, with null counted as 0. With
                // ids 0..5 a new conference gets 6, and an empty list gives 1. The id is written
                // into the passed object.
                val newId = (conferences
                        .maxBy { it.id ?: 0 }?.id ?: 0) + 1
                conference.id = newId
                conferences.add(conference)
            }
        } else {
            Completable.fromCallable {
                // An absent id yields -1, so the assignment throws and the Completable fails.
                val i = conferences.indexOfFirst { it.id == conference.id }
                conferences[i] = conference
            }
        }.delay(1, TimeUnit.SECONDS)
    }

    fun deleteConference(conference: ConferenceSummary): Completable {
        return Completable.fromCallable {
            // Removes by id from conferences only. A missing id leaves the list unchanged, and
            // completion still arrives after 500 ms.
            conferences.removeAll { it.id == conference.id }
        }.delay(500, TimeUnit.MILLISECONDS)
    }

}

/*
 * Simulates the conference backend in memory, returning Rx Singles and Completables that emit only
 * after fixed artificial delays. The mutable conferences list backs loadFullConference,
 * saveConference and deleteConference. allDummies is built once at construction from those
 * conferences plus 100 generated summaries, and it feeds the paged getConferencesList. Because
 * allDummies is a snapshot, later saves or deletes don't show up in the pages.
 * getInitialConferencesList chains page requests through loadMoreConferences, which gathers them
 * into one response.
 */
package de.bravaria.shared.api.conferences

import de.bravaria.shared.api.BaseManager
import io.reactivex.Completable
import io.reactivex.Single
import org.threeten.bp.LocalDateTime
import java.util.concurrent.TimeUnit

class DummyConferenceManager : BaseManager(), ConferenceManager {

    private val dummyAttendees = listOf(
        ConferenceAttendee(1, "Max Mustermann", "max@muster.example", "12345 6789", false, true),
        ConferenceAttendee(2, "Erika Mustermann", "erika@muster.example", "98765 4321", true, true),
        ConferenceAttendee(3, "Franz Mustermann", "franz@muster.example", "666 777 888", false, false))

    /**
     * Start times are computed relative to the moment this manager is constructed, so which ones
     * count as past depends on when it was created.
     */
    val conferences = arrayListOf(
        Conference(0, "A conference in the future",
            LocalDateTime.now().plusDays(2).plusHours(22),
            ConferenceRepetitionMode.EVERYMONTH, dummyAttendees),
        Conference(1, "A conference tomorrow",
            LocalDateTime.now().plusHours(22),
            ConferenceRepetitionMode.EVERYMONTH, dummyAttendees),
        Conference(2, "A conference",
            LocalDateTime.now().minusHours(3),
            ConferenceRepetitionMode.ONCE, dummyAttendees),
        Conference(3, "A spooky conference",
            LocalDateTime.now().withHour(0).withMinute(0).withNano(0),
            ConferenceRepetitionMode.ONCE, dummyAttendees),
        Conference(4, "A conference yesterday",
            LocalDateTime.now().minusHours(22),
            ConferenceRepetitionMode.EVERYDAY, dummyAttendees),
        Conference(5, "A conference a long time ago",
            LocalDateTime.now().minusYears(1).minusMonths(2).plusHours(22),
            ConferenceRepetitionMode.EVERYDAY, dummyAttendees)
    )

    private val allDummies: ArrayList<ConferenceSummary> = ArrayList<ConferenceSummary>().apply {
        addAll(conferences.map {
            // A conference without an id is summarised with id 0.
            ConferenceSummary(it.id ?: 0, it.name, it.startTime, true, false, it.isInPast())
        })
        addAll((0 until 100).map {
            // Generated ids continue after the fixed conferences, so with six of them the first
            // generated summary gets index 6 and starts six days back.
            val index = it + conferences.size
            ConferenceSummary(index, "Conference ${index % PAGE_SIZE} from page ${index / PAGE_SIZE + 1}",
                LocalDateTime.now().minusDays(index.toLong()),
                true, false, false)
        })
    }

    override fun loadDefaults(): Single<ConferenceDefaults> {
        return Single.just(ConferenceDefaults("EmailBody", listOf()))
    }

    override fun getInitialConferencesList(): Single<GetInitialConferencesResponse> =
        loadMoreConferences(GetInitialConferencesResponse())

    // Keeps loading pages until a short page or a page with a past conference is reached.
    private fun loadMoreConferences(response: GetInitialConferencesResponse): Single<GetInitialConferencesResponse> {
        return getConferencesList(response.nextPageNo ?: 0).flatMap {
            val belowDefaultCount = it.size < PAGE_SIZE
            val containsPastConference = it.any { conference -> conference.isInPast() }
            // The same response object is mutated and passed into each recursion, so every page
            // accumulates in it.
            response.conferences += it
            if (belowDefaultCount || containsPastConference) {
                // A null nextPageNo means no further pages. Stopping on a past conference still
                // advances the page so paging can resume: a full page 0 with a past entry yields
                // nextPageNo 1.
                response.nextPageNo = if (belowDefaultCount) null else (response.nextPageNo ?: 0) + 1
                Single.just(response)
            } else {
                response.nextPageNo = (response.nextPageNo ?: 0) + 1
                loadMoreConferences(response)
            }
        }
    }

    override fun getConferencesList(pageNo: Int): Single<List<ConferenceSummary>> =
        Single.fromCallable {
            val startIndex = pageNo * PAGE_SIZE
            val endIndex = ((pageNo + 1) * PAGE_SIZE).coerceAtMost(allDummies.size)
            // Pages past the end return an empty list, which loadMoreConferences treats as a short
            // page.
            if (startIndex >= allDummies.size) {
                emptyList()
            } else {
                allDummies.subList(startIndex, endIndex)
            }
        }.delay(200, TimeUnit.MILLISECONDS)

    override fun loadFullConference(conferenceId: Int): Single<Conference> =
        Single.fromCallable {
            // An unknown id makes the Single fail with IllegalArgumentException.
            conferences.find { it.id == conferenceId } ?: throw IllegalArgumentException(
                "Conference doesn't exist")
        }.delay(1, TimeUnit.MILLISECONDS)

    override fun saveConference(conference: Conference) =
        (if (conference.id == null) {
            // The list changes only when the Completable is subscribed, and again on every
            // resubscription.
            Completable.fromCallable {
                // A new id is the highest existing id plus one, e.g. 6 when ids run 0 to 5, or 1
                // for an empty list.
                val newId = (conferences.maxByOrNull { it.id ?: 0 }?.id ?: 0) + 1
                conference.id = newId
                conferences += conference
            }
        } else {
            Completable.fromCallable {
                val index = conferences.indexOfFirst { it.id == conference.id }
                conferences[index] = conference
            }
        }).delay(1, TimeUnit.SECONDS)


    /**
     * Does no work and only completes after half a second.
     */
    override fun startConference(conference: ConferenceSummary): Completable =
        Completable.fromCallable {}.delay(500L, TimeUnit.MILLISECONDS)

    override fun deleteConference(conference: ConferenceSummary): Completable {
        return Completable.fromCallable {
            // Removes every conference whose id matches the summary's id.
            conferences.removeAll { it.id == conference.id }
        }.delay(500, TimeUnit.MILLISECONDS)
    }
}

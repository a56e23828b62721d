/*
 * Imitates the conference backend in memory, answering each call through RxJava after a short
 * delay. Six sample conferences plus 100 generated entries form a flat summary list that
 * getConferencesList slices into pages of 20, and getInitialConferencesList gathers pages into one
 * response. Save and delete change only the mutable conferences list, which the summary list,
 * built once at construction, does not follow.
 */
package de.bravaria.api.conferences

import de.bravaria.api.BaseManager
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import org.threeten.bp.LocalDateTime

class DummyConferenceManager: BaseManager(), ConferenceManager {
    private val dummyAttendees = arrayOf(
            ConferenceAttendee(1, "Max Mustermann", "max@muster.example", "12345 6789", callMeBack = false, isVip = true),
            ConferenceAttendee(2, "Erika Mustermann", "erika@muster.example", "98765 4321", callMeBack = true, isVip = true),
            ConferenceAttendee(3, "Franz Mustermann", "franz@muster.example", "666 777 888", callMeBack = false, isVip = false)
    ).toList()

    /**
     * Start times are fixed at construction, relative to that moment.
     */
    val conferences = arrayListOf(
            Conference(0, "A conference in the future",
                    LocalDateTime.now().plusDays(2).plusHours(22),
                    ConferenceRepetitionMode.EVERYMONTH,
                    dummyAttendees),
            Conference(1, "A conference tomorrow",
                    LocalDateTime.now().plusHours(22),
                    ConferenceRepetitionMode.EVERYMONTH,
                    dummyAttendees),
            Conference(2, "A conference",
                    LocalDateTime.now().minusHours(3),
                    ConferenceRepetitionMode.ONCE,
                    dummyAttendees),
            Conference(3, "A spooky conference",
                    LocalDateTime.now().withHour(0).withMinute(0).withNano(0),
                    ConferenceRepetitionMode.ONCE,
                    dummyAttendees),
            Conference(4, "A conference yesterday",
                    LocalDateTime.now().minusHours(22),
                    ConferenceRepetitionMode.EVERYDAY,
                    dummyAttendees),
            Conference(5, "A conference a long time ago",
                    LocalDateTime.now().minusYears(1).minusMonths(2).plusHours(22),
                    ConferenceRepetitionMode.EVERYDAY,
                    dummyAttendees)
    )

    /**
     * With 6 samples and 100 generated rows this holds 106 summaries.
     */
    private val allDummies = ArrayList<ConferenceSummary>().apply {
        addAll(conferences.map {
            // A missing id becomes 0; read-only follows the conference's isInPast.
            ConferenceSummary(it.id ?: 0, it.name, it.startTime, isActive = true, false, isReadonly = it.isInPast)
        })
        addAll((0 until 100).map {
            // Generated ids continue after the samples, so i = 25 gives "Conference 5 from page 2"
            // starting 25 days ago.
            val i = it + conferences.size
            ConferenceSummary(i, "Conference ${i % 20} from page ${i/20 + 1}", LocalDateTime.now().minusDays(i.toLong()), isActive = true, false, isReadonly = false)
        })
    }

    // Pages hold 20 conferences each
    private fun loadMoreConferences(r: GetInitialConferencesResponse): Single<GetInitialConferencesResponse> = getConferencesList(r.nextPageNo ?: 0)
            .flatMap {
                // A page shorter than 20 ends the data: with 106 entries, page 5 returns only 6.
                val thisWasLastPage = it.size < 20
                val alreadyQueriedInPast = it.any { it.isInPast }
                r.conferences.addAll(it)
                val pageNoToSet = 1 + (r.nextPageNo ?: 0)
                // Either condition stops the recursion; otherwise the next page is fetched into
                // the same response object.
                if (thisWasLastPage || alreadyQueriedInPast) {
                    // Null means no pages remain; stopping on past entries keeps the next number
                    // for later paging.
                    r.nextPageNo = if (thisWasLastPage) null else pageNoToSet
                    Single.just(r)
                } else {
                    r.nextPageNo = pageNoToSet
                    loadMoreConferences(r)
                }
            }

    override fun loadDefaults(): Single<ConferenceDefaults> =
            Single.just(ConferenceDefaults("EmailBody", emptyList()))

    override fun getInitialConferencesList(): Single<GetInitialConferencesResponse> =
            loadMoreConferences(GetInitialConferencesResponse())

    override fun getConferencesList(pageNo: Int): Single<List<ConferenceSummary>> =
            Single.fromCallable {
                val startIndex = pageNo * 20
                // Clamping keeps subList in range on the last partial page; a start past the end
                // yields an empty list.
                val endIndex = ((pageNo + 1) * 20).coerceAtMost(allDummies.size)
                if (startIndex >= allDummies.size) emptyList() else allDummies.subList(startIndex, endIndex)
            }.delay(200, TimeUnit.MILLISECONDS)

    override fun loadFullConference(conferenceId: Int): Single<Conference> =
            Single.fromCallable { conferences.firstOrNull { it.id == conferenceId } ?: throw IllegalArgumentException("Conference doesn't exist") }
                    .delay(1, TimeUnit.MILLISECONDS)

    override fun saveConference(conference: Conference): Completable =
            (if (conference.id == null) Completable.fromCallable {
                // New ids are one above the largest current id, null counting as 0; with ids 0 to
                // 5 the new one is 6.
                conference.id = 1 + (0 + (conferences.maxByOrNull { it.id ?: 0}?.id ?: 0))
                conferences.add(conference)
            } else Completable.fromCallable {
                // If no stored conference has this id, indexOfFirst returns -1 and the assignment
                // throws, failing the Completable.
                conferences[conferences.indexOfFirst { it.id == conference.id }] = conference
            } ).delay(1, TimeUnit.SECONDS)

    override fun startConference(conference: ConferenceSummary): Completable = Completable.fromCallable { }.delay(500, TimeUnit.MILLISECONDS)
    override fun deleteConference(conference: ConferenceSummary): Completable =
            Completable.fromCallable {conferences.removeAll { it.id == conference.id } }.delay(500, TimeUnit.MILLISECONDS)
}

/*
 * Pulls the server's call list for the last day together with the ids of groups the user is logged
 * off from, and raises a notification for each new missed call. Both requests are zipped, so
 * entries are processed only after both succeed, and a failure of either is only logged. The
 * lastSyncMissingCall value in UserDataRepository works as a watermark: it moves forward to each
 * missed call handled, so later runs skip calls already seen.
 */
package de.bravaria.utils

import com.jalnotia.logging.LoggerFactory
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.service.repository.BravariaNotificationRepository
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.extensions.defaultSubscribeBy
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.Date

class MissingCallsHelper : KoinComponent {

    /**
     * These are resolved lazily from Koin on first access, so the components must be registered
     * before syncMissedCalls runs.
     */
    private val uciRepository by inject<UciRepository>()
    private val userDataRepository by inject<UserDataRepository>()
    private val bravariaNotificationHelper by inject<BravariaNotificationRepository>()
    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    fun syncMissedCalls() {
        // Looks back ONE_DAY (86,400,000 ms) from the server's current time.
        var lastTimeFromCallList = Date(uciRepository.currentDateInServerFormat.time - ONE_DAY)
        // Fires both requests and pairs their results; if either fails, only the error branch runs
        // and no notification is created.
        Single.zip(
            uciRepository.getCallList(lastTimeFromCallList),
            uciRepository.groupIdsLoggedOff
        ) { callList: List<CallListEntry>, groupIdsLogOff: List<String> ->
            callList to groupIdsLogOff
        }
            .defaultSubscribeBy(
                {
                    log.error(it) { "syncMissedCalls: error" }
                },
                {
                    val (callList, groupIdsLogOff) = it
                    // Sorting matters because the watermark moves with each entry: an older call
                    // handled after a newer one would fail the after check and be dropped.
                    callList.sortedBy { it.startTime }.forEach { entry ->
                        if (entry.startTime.after(userDataRepository.lastSyncMissingCall) && !userDataRepository.ownNumbers.contains(
                                entry.callerNumber
                            ) && entry.result == CallListEntryResult.MISSED) {

                            // calls to groups the user is logged off from get no notification
                            if (entry.groupId.isNullOrEmpty() || !groupIdsLogOff.contains(entry.groupId)) {
                                // A lastTimeLogOut of 0 always notifies. Otherwise only calls
                                // starting after the logout time, stored in server format
                                // already, notify.
                                val notify = if (userDataRepository.lastTimeLogOut.time != 0L) {
                                    entry.startTime.after(userDataRepository.lastTimeLogOut)
                                } else {
                                    true
                                }
                                if (notify) {
                                    bravariaNotificationHelper.createNotificationForMissingCall(
                                        entry.callerNumber,
                                        entry.callDescription,
                                        entry.startTime,
                                        entry.callerJabberId
                                    )
                                }
                            }
                            // The watermark advances even when no notification was shown, so a
                            // missed call in a logged-off group or before the logout is never
                            // reported later.
                            userDataRepository.lastSyncMissingCall = entry.startTime
                        }
                    }
                    log.info { "syncMissedCalls: success" }
                }
            )
    }

}

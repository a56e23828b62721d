/*
 * Fetches the call list from one day before the server's current time along with the logged-off
 * group ids, then walks the calls oldest first and raises a notification for each qualifying
 * missed call. Progress is kept in userDataRepository.lastSyncMissingCall, so a later run skips
 * calls it has already handled. Errors are only logged.
 */
package de.bravaria.shared.utils

import com.jalnotia.logging.LoggerFactory
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.services.ListenerService
import de.bravaria.shared.utils.extensions.ONE_DAY
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.getFormatDateToServerFormat
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.Date

class MissingCallsHelper : KoinComponent {

    private val uciRepository: UciRepository by inject()

    private val userDataRepository: UserDataRepository by inject()

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(this::class.java) }

    fun syncMissedCalls() {
        // One day before the server's current time.
        val oneDayAgoDate = Date(uciRepository.getCurrentDateInServerFormat().time - ONE_DAY)
        // zipWith waits for both requests and pairs their results, so onSuccess sees the calls as
        // first and the logged-off group ids as second.
        val callList = uciRepository.getCallList(oneDayAgoDate)
            .zipWith(uciRepository.getGroupIdsLoggedOff()) { t1: List<CallListEntry>, t2: List<String> -> t1 to t2 }
        callList.defaultSubscribeBy(onError = { log.error(it) { "syncMissedCalls: error" } }, onSuccess = { calls ->
            calls.first.sortedBy {
                it.startTime
            }.forEach { callEntry ->
                // only missed calls newer than the last synced one and not coming from an own number
                if (callEntry.startTime.after(userDataRepository.lastSyncMissingCall) &&
                    !userDataRepository.ownNumbers.contains(callEntry.callerNumber) &&
                    callEntry.result == CallListEntryResult.MISSED
                ) {
                    // Calls with no group, or whose group is not logged off, may notify. Calls for
                    // a logged-off group are skipped but still marked as synced.
                    if (callEntry.groupId.isNullOrEmpty()
                        || !calls.second.contains(callEntry.groupId)
                    ) {
                        // When lastTimeLogOut is zero, every qualifying call notifies. Otherwise
                        // the start time must be after the last logout time, which is stored in
                        // server format already.
                        if (userDataRepository.lastTimeLogOut.time == 0L || callEntry.startTime.after(
                                userDataRepository.lastTimeLogOut
                            )
                        ) {
                            // When ListenerService.get() returns null, no notification is shown,
                            // but the call still counts as synced.
                            ListenerService.get()?.showNotificationForMissedCalls(callEntry)
                        }
                    }
                    // The marker advances even when no notification was shown, so suppressed calls
                    // are not reconsidered on the next sync.
                    userDataRepository.lastSyncMissingCall = callEntry.startTime
                }
            }
            log.info { "syncMissedCalls: success" }
        })
    }
}

/*
 * Stores chat messages and removes duplicates that appear when local unsynced copies meet their
 * synced counterparts. insertAndDeleteDuplicates inserts a batch, then for each conversation
 * rescans from just before its earliest unsynced message. Through deleteDuplicatesBeginningFrom it
 * soft-deletes one message of each near-identical consecutive pair. The reads that filter on
 * deleted = 0 also keep only type 'XMPP'.
 */
package de.bravaria.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery

import de.bravaria.db.entities.DbChatMessage
import de.bravaria.db.entities.DbChatMessageWithFunctionKey

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import java.util.Calendar
import java.util.Date

import kotlin.math.abs

import timber.log.Timber

@Dao
abstract class ChatMessageDao : BaseDao<DbChatMessage> {

    /**
     * The Flowable re-emits the whole list each time a table the query reads changes.
     */
    @Transaction
    @Query(
        "SELECT * FROM DbChatMessage WHERE with_jabber_id = :with " +
                "AND deleted = 0 AND type = 'XMPP'"
    )
    abstract fun loadChatMessages(
        with: String
    ): Flowable<List<DbChatMessageWithFunctionKey>>

    /**
     * This is a soft delete: rows stay in the table with deleted = 1, which the filtering reads
     * skip.
     */
    @Query("UPDATE DbChatMessage SET deleted = 1 WHERE id IN (:ids)")
    abstract fun deleteChatMessagesWithIds(ids: List<String>)

    @Query("SELECT * FROM DbChatMessage WHERE timestamp >= :date AND with_jabber_id = :with AND type = 'XMPP' ORDER BY timestamp")
    abstract fun getChatMessagesBeginningFrom(
        date: Date,
        with: String
    ): List<DbChatMessage>

    @Query("DELETE FROM DbChatMessage WHERE  timestamp > :date")
    abstract fun deleteChatMessagesAfter(
        date: Date
    ): Completable

    fun deleteDuplicatesBeginningFrom(
        date: Date,
        with: String
    ) {
        val idsToDelete = mutableSetOf<String>()
        var lastChatMessage: DbChatMessage? = null

        // Consecutive messages with the same text less than 10 seconds apart are duplicates;
        // the unsynced one of a pair is removed
        getChatMessagesBeginningFrom(date, with).forEach { chatMessage ->
            lastChatMessage?.run {
                if (chatMessage.text == text) {
                    if (abs(chatMessage.date.time - this.date.time) < 1000 * 10) {
                        // Example: "hi" unsynced at 12:00:00, then "hi" synced at 12:00:05,
                        // removes the first one; if both are synced, neither is removed. Only
                        // neighbours in timestamp order are compared.
                        if (!synced) {
                            idsToDelete.add(_id)
                        } else if (!chatMessage.synced) {
                            idsToDelete.add(chatMessage._id)
                        }
                    }
                }
            }
            lastChatMessage = chatMessage
        }

        if (idsToDelete.isNotEmpty()) {
            Timber.d("found ${idsToDelete.size} duplicates to delete")
            deleteChatMessagesWithIds(idsToDelete.toList())
        }
    }

    @Query("SELECT date FROM DbChatMessage WHERE with_jabber_id = :with AND deleted = 0 AND type = 'XMPP' AND synced = 0 ORDER BY timestamp ASC LIMIT 1 OFFSET 0")
    abstract fun getEarliestNotSynchronizedMessageDate(with: String): Date?


    @Query("SELECT * FROM DbChatMessage WHERE with_jabber_id = :with AND deleted = 0 AND type = 'XMPP' ORDER BY timestamp  DESC LIMIT 1")
    abstract fun getLatestMessage(with: String): Single<DbChatMessage>

    @Query("DELETE FROM DbChatMessage")
    abstract fun deleteAllChatMessages(): Completable

    fun insertAndDeleteDuplicates(chatMessages: List<DbChatMessage>) {
        insertAllSynchronously(chatMessages)

        chatMessages.map {
            it.with
        }.distinct().forEach {
            // Conversations with no unsynced message are skipped.
            val startTime = getEarliestNotSynchronizedMessageDate(it) ?: return@forEach

            val calendar = Calendar.getInstance()
            calendar.time = startTime
            // Starting 20 seconds earlier lets a synced copy just before the first unsynced
            // message be compared with it. For example, if the earliest unsynced message is at
            // 12:00:30, the scan starts at 12:00:10.
            calendar.add(Calendar.SECOND, -20)

            deleteDuplicatesBeginningFrom(calendar.time, it)

            val cal = Calendar.getInstance()
            cal.add(Calendar.SECOND, 10)
            // Hard-deletes every message, in any conversation, timestamped more than 10 seconds
            // after the current time, and blocks until done.
            deleteChatMessagesAfter(cal.time).blockingAwait()
        }
    }

    /**
     * The caller builds the SQL, and Room runs it as given and maps the single result column to
     * Int.
     */
    @RawQuery
    abstract fun countUnreadMessages(query: SupportSQLiteQuery): Int

    /**
     * Removes only rows whose hostname is 'LOCAL' or empty and whose date is after the given one.
     */
    @Query("DELETE FROM DbChatMessage WHERE with_jabber_id = :with AND date > :date AND (hostname = 'LOCAL' OR hostname = '')")
    abstract fun deleteNotSynchronizedMessages(with: String, date: Date): Completable

}

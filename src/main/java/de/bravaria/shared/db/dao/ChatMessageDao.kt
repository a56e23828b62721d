/*
 * Stores chat messages and removes duplicates that appear when an unsynchronized local copy and a
 * synchronized copy of the same message both exist. insertAndDeleteDuplicates inserts a batch and
 * finds each partner that still has unsynchronized messages. For each one,
 * deleteDuplicatesBeginningFrom scans from shortly before the earliest unsynchronized message, and
 * then unsynchronized messages dated in the future are dropped. Duplicate detection only compares
 * neighbours in date order.
 */
package de.bravaria.shared.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.shared.db.entities.DbChatMessage
import de.bravaria.shared.db.entities.DbChatMessageWithFunctionKey
import de.bravaria.shared.utils.log.DefaultLogCategory
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * See [deleteDuplicatesBeginningFrom] and [insertAndDeleteDuplicates].
 */
@Dao
abstract class ChatMessageDao : BaseDao<DbChatMessage> {
    /**
     * Created on first use, and tagged with the concrete class and the core log category.
     */
    val log: LoggerImplementationKt by lazy {
        LoggerFactory.getDefaultLogger().getLoggerKt(javaClass, DefaultLogCategory.CORE)
    }

    /**
     * Get all [DbChatMessageWithFunctionKey] for provided [with] jabberId.
     */
    @Query("SELECT * FROM DbChatMessage LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id) WHERE with_id IS :with ORDER BY date ASC")
    abstract fun loadChatMessages(with: String): Flowable<List<DbChatMessageWithFunctionKey>>

    /**
     * Checks for duplicates only between unsynchronized messages and synchronized ones,
     * if two messages have the same text and the time difference is below 10 seconds,
     * the unsynchronized one gets deleted
     */
    open fun deleteDuplicatesBeginningFrom(date: Date, with: String) {
        // A set, so a message flagged in two overlapping pairs is deleted only once.
        val idsToDelete = LinkedHashSet<String>()
        var lastMessage: DbChatMessage? = null
        getChatMessagesBeginningFrom(date, with).forEach { message ->
            lastMessage?.let { other ->
                if (message.text == other.text && abs(message.date.time - other.date.time) < 10000L) {
                    // When both messages are unsynchronized the earlier one goes. When both are
                    // synchronized, nothing is deleted.
                    if (!other.synced) {
                        idsToDelete.add(other._id)
                    } else if (!message.synced) {
                        idsToDelete.add(message._id)
                    }
                }
            }
            lastMessage = message
        }

        if (idsToDelete.isNotEmpty()) {
            log.debug { "found ${idsToDelete.size} duplicates to delete" }
            deleteChatMessagesWithIds(idsToDelete.toList())
        }
    }

    /**
     * Insert list of [chatMessages].
     * Afterwards delete duplicates for every chat partner which has not synchronized messages.
     */
    open fun insertAndDeleteDuplicates(chatMessages: List<DbChatMessage>) {
        insertAllSynchronously(chatMessages)
        chatMessages.map { it.with }.distinct().forEach { chatPartnerId ->
            getEarliestNotSynchronizedMessageDate(chatPartnerId)?.let { earliestDate ->
                val from = Calendar.getInstance().apply {
                    time = earliestDate
                    // The scan starts 20 s before the earliest unsynchronized message, so a
                    // synchronized copy dated slightly earlier is still compared. For example,
                    // 12:00:30 gives a start of 12:00:10.
                    add(Calendar.SECOND, -20)
                }.time
                deleteDuplicatesBeginningFrom(from, chatPartnerId)
                val until = Calendar.getInstance().apply {
                    // Uses the device clock: now plus 10 s.
                    add(Calendar.SECOND, 10)
                }.time
                // Removes unsynchronized messages of every chat partner dated after now plus 10
                // s, not only this partner's.
                deleteChatMessagesAfter(until).blockingAwait()
            }
        }
    }

    /**
     * The caller builds the counting query, and it must return a single integer column.
     */
    @RawQuery
    abstract fun countUnreadMessages(query: SupportSQLiteQuery): Int

    /**
     * Returns null when the partner has no unsynchronized messages, which skips that partner's
     * cleanup.
     */
    @Query("SELECT date FROM DbChatMessage WHERE synced == 0 AND with_id IS :with ORDER BY date ASC LIMIT 1")
    abstract fun getEarliestNotSynchronizedMessageDate(with: String): Date?

    @Query("SELECT * FROM DbChatMessage WHERE date >= :date AND with_id IS :with ORDER BY date ASC")
    abstract fun getChatMessagesBeginningFrom(date: Date, with: String): List<DbChatMessage>

    @Query("DELETE FROM DbChatMessage WHERE _id IN (:ids)")
    abstract fun deleteChatMessagesWithIds(ids: List<String>)

    @Query("DELETE FROM DbChatMessage WHERE synced = 0 AND date > :date")
    abstract fun deleteChatMessagesAfter(date: Date): Completable

    /**
     * Only rows whose date equals the given date exactly are removed.
     */
    @Query("DELETE FROM DbChatMessage WHERE synced = 0 AND with_id IS :with AND date = :date")
    abstract fun deleteNotSynchronizedMessages(
        with: String,
        date: Date
    ): Completable

    @Query("DELETE FROM DbChatMessage")
    abstract fun deleteAllChatMessages(): Completable

    /**
     * Room's Single fails with an error instead of emitting when the partner has no messages.
     */
    @Query("SELECT * FROM DbChatMessage WHERE with_id IS :with ORDER BY date DESC LIMIT 1")
    abstract fun getLatestMessage(with: String): Single<DbChatMessage>
}

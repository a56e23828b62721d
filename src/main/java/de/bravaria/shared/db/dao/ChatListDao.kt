/*
 * Maintains one chat-list row per conversation, written as journal entries of type CHAT_LIST and
 * read back through DbChatList. setLastReceivedMessage compares an incoming message with the row's
 * stored latest message, inserts a row when none exists, and then updates the text, the date and
 * optionally the names. insertAndDeleteDuplicates bulk-inserts rows, then walks all rows and keeps
 * only the newest per jabber id. The inserts and deletes are inherited from JournalEntryDao, while
 * the queries here read and update DbChatList directly.
 */
package de.bravaria.shared.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.shared.db.entities.DbChatList
import de.bravaria.shared.db.entities.DbChatListWithFunctionKey
import de.bravaria.shared.db.entities.DbChatMessage
import de.bravaria.shared.db.entities.DbJournalEntry
import de.bravaria.shared.service.model.JournalEntryType
import de.bravaria.shared.utils.LatestMessage
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import org.koin.core.component.KoinComponent

/**
 * Gets correct lastMessage and lastMessageDate for newly inserted chatMessage
 * Deletes duplicates
 */
@Dao
abstract class ChatListDao : JournalEntryDao(), KoinComponent {

    /**
     * Resolved from Koin only on first access.
     */
    private val gson: Gson by lazy { getKoin().get() }

    /**
     * Keeps the chat list row of [with] pointing at its newest message; the row's callDescription
     * and start time are read as its stored latest message.
     */
    open fun setLastReceivedMessage(
        lastStoredMessage: DbChatMessage,
        with: String, names: String?) {
        // A message with empty text changes nothing: no row is inserted or updated.
        if (lastStoredMessage.text.isNotEmpty()) {
            val chatList = getChatList(with)
            var newerMessage = false
            val latestMessage: LatestMessage = if (chatList != null) {
                try {
                    val storedMessage: LatestMessage? = LatestMessage(chatList.callDescription, chatList.startTime)
                    // The stored message wins when its date is equal to or later than the incoming
                    // one. For example, stored 10:05 with incoming 10:04 keeps the stored text and
                    // leaves newerMessage false, while incoming 10:06 replaces it.
                    if (storedMessage != null && !storedMessage.messageDate.before(lastStoredMessage.date)) {
                        storedMessage
                    } else {
                        newerMessage = true
                        LatestMessage(
                            lastStoredMessage.text,
                            lastStoredMessage.date
                        )
                    }
                } catch (e: JsonSyntaxException) {
                    // If building the stored message throws JsonSyntaxException, the incoming
                    // message is treated as newer.
                    newerMessage = true
                    LatestMessage(
                        lastStoredMessage.text,
                        lastStoredMessage.date
                    )
                }
            } else {
                newerMessage = true
                LatestMessage(lastStoredMessage.text, lastStoredMessage.date)
            }

            // newerMessage is always true when no row exists, so every conversation without a row
            // gets one here.
            if (chatList == null && (names != null || newerMessage)) {
                // The row id is the message time in milliseconds as text. jabberId comes from the
                // message's own with, not from the with parameter that the updates below match on.
                insertSynchronously(
                    DbJournalEntry(
                        startTimeMilliseconds = latestMessage.messageDate.time,
                        startTime = latestMessage.messageDate,
                        callDescription = latestMessage.text,
                        jabberId = lastStoredMessage.with,
                        names = names,
                        type = JournalEntryType.CHAT_LIST,
                        _id = latestMessage.messageDate.time.toString()
                    )
                )
            }

            // This runs even right after the insert. When names are given, they are written
            // together with the latest message even if the stored message was kept.
            if (names != null) {
                updateLastMessageAndNames(with, names, latestMessage.text, latestMessage.messageDate)
            } else if (newerMessage) {
                updateLastMessage(with, latestMessage.text, latestMessage.messageDate)
            }
        }
    }

    /**
     * Insert all [entries] and delete duplicates for chatList main screen, the newest ChatList will stay on the list.
     */
    open fun insertAndDeleteDuplicates(entries: List<DbJournalEntry>) {
        // Inserted with REPLACE, so entries whose keys already exist overwrite the stored rows
        // before duplicates are resolved.
        insertAllSynchronously(entries)
        val allItems = getAllChatLists()

        // Holds the newest row seen so far for each jabber id while the loaded list is walked.
        // Deletions only touch the database, not this list.
        val itemsByJabberId = HashMap<String, DbChatList>()
        allItems.forEach { dbChatList ->
            val jabberId = dbChatList.jabberId
            itemsByJabberId[jabberId].let { item ->
                if (item != null && !item.startTime.before(dbChatList.startTime)) {
                    deleteEntryWithId(JournalEntryType.CHAT_LIST, dbChatList._id)
                } else {
                    // The current row is newer, so it replaces the kept one and the older row is
                    // deleted.
                    itemsByJabberId[jabberId] = dbChatList
                    if (item != null) {
                        deleteEntryWithId(JournalEntryType.CHAT_LIST, item._id)

                        // Keeps the old text when the newer row has none. For example, rows at
                        // 10:00 "hi" and 10:05 "" leave the 10:05 row with "hi" and its own 10:05
                        // date. The update matches every row with that with_id.
                        if (dbChatList.callDescription.isEmpty() && item.callDescription.isNotEmpty()) {
                            updateLastMessage(jabberId, item.callDescription, dbChatList.startTime)
                        }
                    }
                }
            }
        }
    }

    /**
     * Get all items saved in [DbChatList] table.
     */
    @Query("SELECT * FROM DbChatList")
    abstract fun getAllChatLists(): List<DbChatList>

    /**
     * Observe all items from [DbChatListWithFunctionKey] and receive table changes.
     */
    @Query(SELECTION + " " + ORDER)
    abstract fun observeChatListsWithFunctionKeys(): DataSource.Factory<Int, DbChatListWithFunctionKey>

    /**
     * Filter items in [DbChatListWithFunctionKey] which contain [searchTerm].
     */
    @Query("$SELECTION WHERE from_to_name LIKE :searchTerm $ORDER")
    abstract fun searchChatListsWithFunctionKeys(searchTerm: String): DataSource.Factory<Int, DbChatListWithFunctionKey>


    /**
     *  Database access functions
     */
    @Query("SELECT * FROM DbChatList WHERE with_id = :with")
    abstract fun getChatList(with: String): DbChatList?

    @Query("UPDATE DbChatList SET callDescription = :lastMessage, start_time = :lastMessageDate WHERE with_id = :with")
    abstract fun updateLastMessage(
        with: String,
        lastMessage: String,
        lastMessageDate: Date
    )

    /**
     * Also replaces from_to_name, for callers that supply names.
     */
    @Query("UPDATE DbChatList SET callDescription = :lastMessage, start_time = :lastMessageDate, from_to_name = :names WHERE with_id = :with")
    abstract fun updateLastMessageAndNames(
        with: String,
        names: String,
        lastMessage: String,
        lastMessageDate: Date
    )

    @Query("DELETE FROM DbChatList")
    abstract fun deleteAllChatLists(): Completable

    @Query("SELECT nickname FROM FUNCTION_KEY_TABLE WHERE jabber_id = :jabberId AND function_key_type = :functionKeyType")
    abstract fun getNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): String

    @Query("SELECT * FROM DbChatList WHERE with_id = :with")
    abstract fun loadChatLists(with: String): Single<List<DbChatList>>

    companion object {
        // The left join keeps chat lists whose fk_jabber_id is empty, with null function key
        // columns.
        private const val SELECTION =
            "SELECT * FROM DbChatList LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id)"
        private const val ORDER = "ORDER BY start_time DESC"
    }
}

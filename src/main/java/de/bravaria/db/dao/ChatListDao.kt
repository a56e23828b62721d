/*
 * Keeps chat-list rows for conversations and serves paged, searchable chat lists joined with
 * function keys. setLastReceivedMessage writes a conversation's newest message text and date into
 * its row, and inserts a CHAT_LIST journal entry when no row exists. insertAndDeleteDuplicates
 * collapses several rows for one jabber id into the newest one. Inserts and deletes come from
 * JournalEntryDao and BaseDao, while reads and updates address DbChatList, and the writing methods
 * block the calling thread.
 */
package de.bravaria.db.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import de.bravaria.Main
import de.bravaria.db.entities.DbChatList
import de.bravaria.db.entities.DbChatListWithFunctionKey
import de.bravaria.db.entities.DbChatMessage
import de.bravaria.db.entities.DbJournalEntry
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.service.model.JournalEntryType
import de.bravaria.utils.LatestMessage

import com.google.gson.JsonSyntaxException

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

@Dao
abstract class ChatListDao: JournalEntryDao() {

    companion object {
        /**
         * Rows without a function key still appear, and keys with an empty fk_jabber_id never
         * attach.
         */
        private const val SELECTION =
            "SELECT * FROM DbChatList LEFT JOIN FUNCTION_KEY_TABLE ON (fk_jabber_id IS NOT \"\" AND jabber_id = fk_jabber_id)"
        private const val ORDER = "ORDER BY start_time DESC"
    }

    /**
     * Does nothing for a message with empty text. The stored latest message is kept unless the new
     * one is strictly newer. A non-null names always
     * rewrites the row.
     */
    fun setLastReceivedMessage(
        lastStoredMessage: DbChatMessage,
        with: String,
        names: String?
    ) {
        val gson = Main.get().gson
        if (lastStoredMessage.text.isNotEmpty()) {
            var isNewMessage = false
            // Because getChatList uses LIMIT 1, only one row is read when a jabber id has several;
            // insertAndDeleteDuplicates is what reduces them to one.
            val list = getChatList(with)

            // The chat list stores its latest message text in the call description and its date in the start time
            val theLastMessageFromList = if (list != null) {
                try {
                    val message = LatestMessage(list.callDescription, list.startTime)

                    // Example: with a stored date of 10:00, a new message at 10:05 wins. A new
                    // message at 09:55, or at exactly 10:00, keeps the stored one and leaves
                    // isNewMessage false.
                    if (message == null || message.messageDate.before(lastStoredMessage.date)) {
                        isNewMessage = true
                        LatestMessage(lastStoredMessage.text, lastStoredMessage.date)
                    } else {
                        message
                    }
                } catch (e: JsonSyntaxException) {
                    isNewMessage = true
                    LatestMessage(lastStoredMessage.text, lastStoredMessage.date)
                }
            } else {
                isNewMessage = true
                LatestMessage(lastStoredMessage.text, lastStoredMessage.date)
            }

            // Inserts only when no row exists for with. The new entry's _id is the message time in
            // milliseconds as text, and its jabberId comes from the message's own with field.
            if (list == null && (names != null || isNewMessage)) {
                insertSynchronously(
                    DbJournalEntry(
                        jabberId = lastStoredMessage.with,
                        callDescription = theLastMessageFromList.text,
                        type = JournalEntryType.CHAT_LIST,
                        startTime = theLastMessageFromList.messageDate,
                        origStartTime = theLastMessageFromList.messageDate.time,
                        _id = theLastMessageFromList.messageDate.time.toString(),
                        names = names
                    )
                )
            }

            // These updates also run right after an insert above, and they match rows by jabber_id
            // = with. When names is present, both fields are rewritten even if the stored message
            // is kept. When names is null and the message is older, nothing is written.
            if (names != null) {
                updateLastMessageAndNames(
                    with = with,
                    names = names,
                    lastMessage = theLastMessageFromList.text,
                    lastMessageDate = theLastMessageFromList.messageDate
                )
            } else if (isNewMessage) {
                updateLastMessage(
                    with = with,
                    lastMessage = theLastMessageFromList.text,
                    lastMessageDate = theLastMessageFromList.messageDate
                )
            }
        }
    }

    /**
     * Inserts with REPLACE, then scans every chat list, not only the inserted ones. It keeps the
     * newest row per jabber id and deletes the others from the journal table by type CHAT_LIST and
     * id.
     */
    fun insertAndDeleteDuplicates(entries: List<DbJournalEntry>) {
        insertAllSynchronously(entries)

        val allChatLists = getAllChatLists()

        val map = HashMap<String, DbChatList>()

        // Keep only the newest chat list per jabber id
        allChatLists.forEach {
            val with = it.jabberId
            val lastElement = map[with]

            // On a tie the row seen first is kept, since before is false for equal dates. Example:
            // A at 10:00 with text "hi", then B at 11:00 with empty text; A is deleted and B gets
            // last_message "hi" dated 11:00.
            if (lastElement == null || lastElement.startTime.before(it.startTime)) {
                map[with] = it

                if (lastElement != null) {
                    deleteEntryWithId(JournalEntryType.CHAT_LIST, lastElement._id)
                    if (it.callDescription.isEmpty() && lastElement.callDescription.isNotEmpty()) {
                        updateLastMessage(with, lastElement.callDescription, it.startTime)
                    }
                }
            } else {
                deleteEntryWithId(JournalEntryType.CHAT_LIST, it._id)
            }
        }
    }

    /**
     * orig_start_time is set to the same date as start_time, and every row with that jabber_id is
     * updated.
     */
    @Query(
        "UPDATE DbChatList " +
                "SET last_message = :lastMessage, start_time = :lastMessageDate, orig_start_time = :lastMessageDate, names = :names " +
                "WHERE jabber_id = :with"
    )
    abstract fun updateLastMessageAndNames(
        with: String,
        names: String,
        lastMessage: String,
        lastMessageDate: Date
    )

    @Query(
        "UPDATE DbChatList " +
                "SET last_message = :lastMessage, start_time = :lastMessageDate, orig_start_time = :lastMessageDate " +
                "WHERE jabber_id = :with"
    )
    abstract fun updateLastMessage(
        with: String,
        lastMessage: String,
        lastMessageDate: Date
    )

    @Transaction
    @Query("$SELECTION $ORDER")
    abstract fun observeChatListsWithFunctionKeys(): DataSource.Factory<Int, DbChatListWithFunctionKey>

    @Transaction
    @Query("$SELECTION WHERE names LIKE ('%' || :searchTerm || '%') $ORDER")
    abstract fun searchChatListsWithFunctionKeys(searchTerm: String): DataSource.Factory<Int, DbChatListWithFunctionKey>

    @Query("SELECT * FROM DbChatList WHERE jabber_id = :with LIMIT 1")
    abstract fun getChatList(with: String): DbChatList?

    @Query("SELECT * FROM DbChatList WHERE jabber_id = :with")
    abstract fun loadChatLists(with: String): Single<List<DbChatList>>

    @Query("SELECT * FROM DbChatList")
    abstract fun getAllChatLists(): List<DbChatList>

    @Query("DELETE FROM DbChatList")
    abstract fun deleteAllChatLists(): Completable

    @Query("SELECT fk_name FROM FUNCTION_KEY_TABLE WHERE fk_jabber_id = :jabberId AND fk_type = :functionKeyType")
    abstract fun getNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): String
}

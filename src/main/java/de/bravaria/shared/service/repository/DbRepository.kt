/*
 * Declares the local database access used by the service layer: function keys, internal numbers,
 * phones to ignore, chat lists, messages and statuses, and call, voicemail and fax journal
 * entries. Most methods return RxJava types, so their work does not start until something
 * subscribes. The methods named Synchronously, getNameFromJabberId, countUnreadMessages and logout
 * return directly, so the caller blocks until they finish. The observe methods pair each stored
 * entry with a FunctionKey that may be null, pass that pair through a caller's mapper, and deliver
 * the mapped results as paged lists.
 */
package de.bravaria.shared.service.repository

import androidx.paging.PagedList
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.shared.db.entities.DbFunctionKey
import de.bravaria.shared.db.entities.DbPhonesToIgnore
import de.bravaria.shared.service.model.ChatList
import de.bravaria.shared.service.model.ChatMessage
import de.bravaria.shared.service.model.ChatStatus
import de.bravaria.shared.service.model.InternalNumber
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date

interface DbRepository {

    fun addDatabaseObserver(databaseObserver: DatabaseOberserver)

    fun removeDatabaseObserver(databaseOberserver: DatabaseOberserver)

    /**
     * Each image hash in the map may be null, and the map is inserted together with the keys.
     */
    fun insertFunctionKeys(
        functionKeys: List<FunctionKey>,
        lastLoadedImagesHashes: Map<String, String?>
    ): Completable

    fun deleteAllInternalNumbersSynchronously()

    fun insertInternalNumbersSynchronously(list: List<InternalNumber>)

    fun getAllInternalNumbers(): Single<List<InternalNumber>>

    fun getPhonesToIgnore(): Single<List<DbPhonesToIgnore>>

    fun insertPhonesToIgnoreSynchronously(list: List<DbPhonesToIgnore>)

    fun deletePhonesToIgnoreSynchronously()

    fun loadImageForFunctionKey(functionKey: FunctionKey): Completable

    /**
     * Each emitted list pairs a message with a FunctionKey, which may be null.
     */
    fun loadMessages(with: String): Flowable<List<Pair<ChatMessage, FunctionKey?>>>

    /**
     * This is the blocking form of loadNameFromJabberId; here a null result stands where the Maybe
     * would complete empty.
     */
    fun getNameFromJabberId(
        jabberId: String,
        functionKeyType: FunctionKeyType
    ): String?

    val databaseVersion: Int

    fun getChatListEntry(with: String): Single<ChatList>

    fun getLatestChatMessage(with: String): Single<ChatMessage>

    /**
     * As a Maybe, it emits at most one name, and it may complete without any.
     */
    fun loadNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): Maybe<String>

    fun setLastReceivedMessage(with: String, names: String?): Completable

    fun getAllCurrentChatStatusesByUserId(userId: String): Flowable<List<ChatStatus>>

    fun getAllFunctionKeys(): Single<List<DbFunctionKey>>

    fun insertChatStatus(dbChatStatus: ChatStatus): Completable

    fun deleteChatStatus(id: String): Completable

    fun deleteAllFromFunctionKey(): Completable

    fun deleteAllFromJournalEntry(): Completable

    fun deleteAllInternalNumbers(): Completable

    fun deleteAllChatMessages(): Completable

    fun deleteAllChatLists(): Completable

    fun deletePhonesToIgnore(): Completable

    fun insertOrUpdateFunctionKey(functionKey: FunctionKey): Completable

    fun insertOrUpdateFunctionKeys(functionKeyList: List<FunctionKey>): Completable

    /**
     * If no hash is given, null is passed as the default.
     */
    fun updateLastLoadedImageHash(jabberId: String, lastLoadedImageHash: String? = null): Completable

    fun removeJournalEntries(journalEntries: List<String>): Completable

    fun insertVoiceMessages(voicemailListEntries: List<VoicemailListEntry>): Completable

    fun insertFaxes(faxListEntries: List<FaxListEntry>): Completable

    fun insertCalls(callListEntries: List<CallListEntry>): Completable

    fun insertAndSyncVoiceMessages(voicemailListEntries: List<VoicemailListEntry>): Completable

    fun insertAndSyncFaxes(faxListEntries: List<FaxListEntry>): Completable

    fun insertAndSyncCalls(callListEntries: List<CallListEntry>): Completable

    fun insertOrUpdateCall(call: CallListEntry): Completable

    fun deleteNotSynchronizedChatMessages(with: String, date: Date): Completable

    fun insertChatMessage(chatMessage: ChatMessage): Completable

    fun insertChatMessagesAndDeleteDuplicates(chatMessages: List<ChatMessage>): Completable

    fun insertChatLists(chatLists: List<ChatList>): Completable

    fun resetDb(): Completable

    fun logout()

    /**
     * The result is returned directly, so calling this on the main thread blocks it for the whole
     * database query.
     */
    fun countUnreadMessages(userJabberId: String, lastTimeChatSeen: Long): Int

    /**
     * The first element of each pair is typed Any, so the mapper must handle every entry type that
     * this combined stream can deliver.
     */
    fun <Model> observeAllEntriesWithFunctionKeys(
        mapper: (Pair<Any, FunctionKey?>) -> Model,
        searchTerm: String? = null,
        groupIds: List<String>? = null
    ): Flowable<PagedList<Model>>

    fun <Model> observeChatListsWithFunctionKeys(
        mapper: (Pair<ChatList, FunctionKey?>) -> Model,
        searchTerm: String? = null
    ): Flowable<PagedList<Model>>

    /**
     * Unlike the search term and group ids, callFilter has no default, so every caller must pass
     * it, even when the value is null.
     */
    fun <Model> observeCallsWithFunctionKeys(
        mapper: (Pair<CallListEntry, FunctionKey?>) -> Model,
        searchTerm: String? = null,
        groupIds: List<String>? = null,
        callFilter: Pair<CallListEntryDirection, CallListEntryResult>?,
    ): Flowable<PagedList<Model>>

    fun <Model> observeVoiceMessagesWithFunctionKeys(
        mapper: (Pair<VoicemailListEntry, FunctionKey?>) -> Model,
        searchTerm: String? = null,
        groupIds: List<String>? = null
    ): Flowable<PagedList<Model>>

    fun <Model> observeFaxesWithFunctionKeys(
        mapper: (Pair<FaxListEntry, FunctionKey?>) -> Model,
        searchTerm: String? = null,
        groupIds: List<String>? = null
    ): Flowable<PagedList<Model>>

    fun loadChatLists(with: String): Single<List<ChatList>>
}

/*
 * Declares the local store the app reads and writes for function keys, call, voicemail and fax
 * journals, chat lists, messages and statuses, internal numbers and phones to ignore. Most
 * operations return RxJava types for callers to subscribe to, while the methods named
 * Synchronously return Unit. The observe methods page joined rows: each entry arrives paired with
 * a FunctionKey, and the caller's mapper turns that pair into the Model item held in the
 * PagedList.
 */
package de.bravaria.service.repository

import androidx.paging.PagedList

import de.bravaria.db.entities.DbFunctionKey
import de.bravaria.db.entities.DbPhonesToIgnore
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.service.model.ChatList
import de.bravaria.service.model.ChatMessage
import de.bravaria.service.model.ChatStatus
import de.bravaria.service.model.InternalNumber

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.Date

import kotlin.Pair

interface DbRepository {

    fun getDatabaseVersion(): Int

    /**
     * Omitting lastLoadedImageHash passes null for that jabberId.
     */
    fun updateLastLoadedImageHash(jabberId: String, lastLoadedImageHash: String? = null): Completable

    fun logout()

    fun loadImageForFunctionKey(functionKey: FunctionKey): Completable

    /**
     * lastLoadedImagesHashes supplies hashes by String key alongside the function keys being
     * inserted.
     */
    fun insertFunctionKeys(functionKeys: List<FunctionKey>, lastLoadedImagesHashes: Map<String, String>): Completable

    fun insertOrUpdateFunctionKeys(functionKeyList: List<FunctionKey>): Completable

    fun insertOrUpdateFunctionKey(functionKey: FunctionKey): Completable

    fun insertCalls(callListEntries: List<CallListEntry>): Completable

    fun insertAndSyncCalls(callListEntries: List<CallListEntry>): Completable

    fun insertVoiceMessages(voicemailListEntries: List<VoicemailListEntry>): Completable

    fun insertAndSyncVoiceMessages(voicemailListEntries: List<VoicemailListEntry>): Completable

    fun insertFaxes(faxListEntries: List<FaxListEntry>): Completable

    fun insertAndSyncFaxes(faxListEntries: List<FaxListEntry>): Completable

    fun insertOrUpdateFax(fax: FaxListEntry): Completable

    /**
     * The remove methods take String identifiers rather than entry objects.
     */
    fun removeCalls(callListEntries: List<String>): Completable

    fun removeVoiceMessages(voicemailListEntries: List<String>): Completable

    fun removeFaxes(faxListEntries: List<String>): Completable

    /**
     * callFilter pairs a direction and a result, either of which may be null; searchTerm and
     * groupIds default to null.
     */
    fun <Model> observeCallsWithFunctionKeys(
        mapper: (Pair<CallListEntry, FunctionKey>) -> Model,
        searchTerm: String? = null,
        groupIds: List<String>? = null,
        callFilter: Pair<CallListEntryDirection?, CallListEntryResult?>
    ): Flowable<PagedList<Model>>

    fun <Model> observeVoiceMessagesWithFunctionKeys(
        mapper: (Pair<VoicemailListEntry, FunctionKey>) -> Model,
        searchTerm: String? = null,
        groupIds: List<String>? = null): Flowable<PagedList<Model>>

    fun <Model> observeFaxesWithFunctionKeys(
        mapper: (Pair<FaxListEntry, FunctionKey>) -> Model,
        searchTerm: String? = null,
        groupIds: List<String>? = null
    ): Flowable<PagedList<Model>>

    /**
     * Entries of several journal types share one list here, so the mapper receives Any and must
     * check which type it got.
     */
    fun <Model> observeAllEntriesWithFunctionKeys(
        mapper: (Pair<Any, FunctionKey>) -> Model,
        searchTerm: String? = null,
        groupIds: List<String>? = null
    ): Flowable<PagedList<Model>>

    fun insertChatLists(chatLists: List<ChatList>): Completable

    fun getChatListEntry(with: String): Single<ChatList>

    fun insertChatMessagesAndDeleteDuplicates(chatMessages: List<ChatMessage>): Completable

    fun insertChatMessage(chatMessage: ChatMessage): Completable

    fun loadChatLists(with: String): Single<List<ChatList>>

    fun loadMessages(with: String): Flowable<List<Pair<ChatMessage, FunctionKey>>>

    fun deleteNotSynchronizedChatMessages(with: String, date: Date): Completable

    fun deleteAllChatLists(): Completable

    fun deleteAllChatMessages(): Completable

    fun setLastReceivedMessage(with: String, names: String): Completable

    fun <Model> observeChatListsWithFunctionKeys(
        mapper: (Pair<ChatList, FunctionKey>) -> Model,
        searchTerm: String? = null): Flowable<PagedList<Model>>

    /**
     * Returns String? directly, while loadNameFromJabberId takes the same parameters and returns a
     * Maybe.
     */
    fun getNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): String?

    fun loadNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): Maybe<String>

    fun getLatestChatMessage(with: String): Single<ChatMessage>

    fun insertChatStatus(dbChatStatus: ChatStatus): Completable

    fun getAllCurrentChatStatusesByUserId(userId: String): Flowable<MutableList<ChatStatus>>

    /**
     * Returns a plain Int, so the count is computed before the call returns; lastTimeChatSeen is a
     * Long time value.
     */
    fun countUnreadMessages(userJabberId: String, lastTimeChatSeen: Long): Int

    fun deleteChatStatus(id: String): Completable

    fun deleteAllFromJournalEntry(): Completable

    fun deleteAllFromFunctionKey(): Completable

    fun deleteAllInternalNumbers(): Completable

    fun getAllFunctionKeys(): Single<List<DbFunctionKey>>

    fun getAllInternalNumbers(): Single<List<InternalNumber>>

    /**
     * Returns Unit rather than a Completable, so the insert happens before the call returns.
     */
    fun insertInternalNumbersSynchronously(internalNumbers: List<InternalNumber>)

    fun deleteAllInternalNumbersSynchronously()

    fun getPhonesToIgnore(): Single<List<DbPhonesToIgnore>>

    fun insertPhonesToIgnoreSynchronously(phonesToIgnore: List<DbPhonesToIgnore>)

    fun deletePhonesToIgnore(): Completable

    /**
     * Same pattern as the deletions above: the Synchronously form returns Unit,
     * deletePhonesToIgnore returns a Completable.
     */
    fun deletePhonesToIgnoreSynchronously()

    fun resetDb(): Completable
}

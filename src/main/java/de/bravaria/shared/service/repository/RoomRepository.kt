/*
 * Stores and reads the app's calls, faxes, voice messages, chats, function keys and lookup tables
 * through Room DAOs taken from the database, converting between service or UCI models and Db
 * entities in both directions. Paged lists come from a DataSource factory chosen by search term,
 * group ids and call filter; each row is mapped with the caller's mapper, fetched on the io
 * scheduler and delivered on the ui scheduler with one shared page config. Journal timestamps are
 * converted with the server time zone from UserDataRepository, or a fixed default. Function key
 * writes keep the previously stored image hash and, when it differs, fetch the image over UCI and
 * store it through StorageManager. Registered observers are told about journal entry removals
 * before the delete runs.
 */
package de.bravaria.shared.service.repository

import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.toFlowable
import androidx.sqlite.db.SimpleSQLiteQuery
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.shared.db.BravariaDatabase
import de.bravaria.shared.db.entities.DbCallWithFunctionKey
import de.bravaria.shared.db.entities.DbChatListWithFunctionKey
import de.bravaria.shared.db.entities.DbChatMessage
import de.bravaria.shared.db.entities.DbChatStatus
import de.bravaria.shared.db.entities.DbFaxWithFunctionKey
import de.bravaria.shared.db.entities.DbFunctionKey
import de.bravaria.shared.db.entities.DbInternalNumber
import de.bravaria.shared.db.entities.DbJournalEntry
import de.bravaria.shared.db.entities.DbJournalEntryWithFunctionKey
import de.bravaria.shared.db.entities.DbPhonesToIgnore
import de.bravaria.shared.db.entities.DbVoiceMessageWithFunctionKey
import de.bravaria.shared.service.model.ChatList
import de.bravaria.shared.service.model.ChatMessage
import de.bravaria.shared.service.model.ChatStatus
import de.bravaria.shared.service.model.InternalNumber
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.jabberId
import de.bravaria.shared.utils.managers.StorageManager
import de.bravaria.shared.utils.rxjava.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

/**
 * The database and scheduler provider arrive through the constructor, while the UCI, user data and
 * storage dependencies are resolved through Koin.
 */
class RoomRepository(
    private val db: BravariaDatabase,
    private val schedulerProvider: SchedulerProvider
) :
    DbRepository, KoinComponent {

    /**
     * Koin's inject is lazy, so these are resolved on first access and must be registered in Koin
     * by then.
     */
    private val uciRepository: UciRepository by inject()
    private val userDataRepository: UserDataRepository by inject()
    private val storageManager: StorageManager by inject()

    /**
     * Each DAO is read from db only on first use and then reused.
     */
    private val callDao by lazy { db.callDao }
    private val faxDao by lazy { db.faxDao }
    private val functionKeyDao by lazy { db.functionKeyDao }
    private val chatMessageDao by lazy { db.chatMessageDao }
    private val chatListDao by lazy { db.chatListDao }
    private val voiceMessageDao by lazy { db.voiceMessageDao }
    private val journalEntryDao by lazy { db.journalEntryDao }
    private val chatStatusDao by lazy { db.chatStatusDao }
    private val internalNumbersDao by lazy { db.internalNumberDao }
    private val phonesToIgnoreDao by lazy { db.phonesToIgnoreDao }

    /**
     * Listeners added through addDatabaseObserver; add does not check for duplicates, and only
     * removeJournalEntries notifies them.
     */
    private val observers = mutableListOf<DatabaseOberserver>()

    /**
     * Fixed value reported through DbRepository; it is not read from db here.
     */
    override val databaseVersion: Int = 15

    /**
     * Counts conversations, not messages: a conversation is counted when its newest message after
     * lastTimeChatSeen was not sent by userJabberId.
     */
    override fun countUnreadMessages(userJabberId: String, lastTimeChatSeen: Long): Int {
        // SQLite takes the bare sender column from the row holding MAX(date). Example: with
        // lastTimeChatSeen 1000, partner A has messages at 1500 from A and at 1600 from the user,
        // so A's newest sender is the user and A is not counted. lastTimeChatSeen is placed into
        // the SQL text, while the jabber id is bound as a parameter.
        val query = SimpleSQLiteQuery(
            "SELECT COUNT(a.with) FROM (SELECT b.with, b.sender, MAX(b.date) FROM CHAT_MESSAGE_TABLE b WHERE b.date > $lastTimeChatSeen GROUP BY b.with) AS a WHERE a.sender!=?",
            arrayOf<Any?>(userJabberId)
        )

        // The DAO returns a plain Int, so the query runs on the calling thread.
        return chatMessageDao.countUnreadMessages(query)
    }

    override fun getAllCurrentChatStatusesByUserId(userId: String): Flowable<List<ChatStatus>> {
        // Every emission of the status table is converted to ChatStatus models.
        return chatStatusDao.getAllStatusesByUserId(userId).map { it.map { it.toChatStatus() } }
    }

    override fun insertChatStatus(dbChatStatus: ChatStatus) = chatStatusDao.insertIgnoreId(
        DbChatStatus.fromChatStatus(
            dbChatStatus
        )
    )

    override fun deleteChatStatus(id: String) = chatStatusDao.deleteStatus(id)

    override fun deleteAllFromFunctionKey(): Completable {
        return functionKeyDao.deleteAllNotifications()
    }

    override fun deleteAllFromJournalEntry(): Completable {
        return journalEntryDao.deleteAllNotifications()
    }

    /**
     * Only this read is reactive; the two Synchronously methods below run their DAO work on the
     * caller's thread.
     */
    override fun getAllInternalNumbers(): Single<List<InternalNumber>> = internalNumbersDao.getInternalNumbers().map { it.map { it.toInternalNumber() } }

    override fun deleteAllInternalNumbersSynchronously() = internalNumbersDao.clearTableSynchronously()

    override fun deleteAllInternalNumbers() = internalNumbersDao.clearTable()

    override fun insertInternalNumbersSynchronously(list: List<InternalNumber>) = internalNumbersDao.insertAllSynchronously(list.map { DbInternalNumber.fromInternalNumber(it) })

    override fun getAllFunctionKeys(): Single<List<DbFunctionKey>> = functionKeyDao.getAllFunctionKeys()

    /**
     * Returns null when the DAO finds no name; otherwise commas are removed, so "Doe, John"
     * becomes "Doe John".
     */
    override fun getNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): String? {
        return functionKeyDao.getNameFromJabberId(jabberId, functionKeyType)
            ?.replace(",", "")
    }

    /**
     * Reactive form of getNameFromJabberId: the Maybe completes empty when there is no name, and
     * commas are removed the same way.
     */
    override fun loadNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): Maybe<String> = functionKeyDao.loadNameFromJabberId(jabberId, functionKeyType)
        .map { name -> name.replace(",", "") }

    override fun getLatestChatMessage(with: String): Single<ChatMessage> = chatMessageDao.getLatestMessage(with).map { it.toChatMessage() }

    /**
     * Each message is paired with its function key, which may be null.
     */
    override fun loadMessages(with: String): Flowable<List<Pair<ChatMessage, FunctionKey?>>> = chatMessageDao.loadChatMessages(with).map { it.map { it.toChatMessageWithFunctionKey() } }

    /**
     * A null or empty searchTerm means no search. With a search, an empty groupIds list is treated
     * like null; without a search, null selects all entries and an empty list selects only the
     * user's own entries.
     */
    override fun <T> observeAllEntriesWithFunctionKeys(
        mapper: (Pair<Any, FunctionKey?>) -> T,
        searchTerm: String?,
        groupIds: List<String>?
    ): Flowable<PagedList<T>> {
        val dataSourceFactory: DataSource.Factory<Int, DbJournalEntryWithFunctionKey> = if (!searchTerm.isNullOrEmpty() ) {
            // Wrapped in % for a LIKE match, so "ann" also matches "Joanna".
            val withWildcard = "%$searchTerm%"
            if (!groupIds.isNullOrEmpty()) {
                journalEntryDao.searchEntriesWithFunctionKeysForGroup(withWildcard, groupIds)
            } else {
                journalEntryDao.searchEntriesWithFunctionKeys(withWildcard)
            }
        } else {
            if (groupIds != null) {
                if (groupIds.isEmpty()) {
                    journalEntryDao.observeEntriesWithFunctionKeysForOwn()
                } else {
                    journalEntryDao.observeEntriesWithFunctionKeysForGroup(groupIds)
                }
            } else {
                journalEntryDao.observeEntriesWithFunctionKeys()
            }
        }
        // Every loaded row is first turned into a model pair and then passed to the caller's
        // mapper, so the PagedList holds mapper results.
        val mapped = dataSourceFactory.map { mapper(it.toModelWithFunctionKey()) }
        // Paging starts at row 0 with pages of PAGE_SIZE. Pages are fetched on io and delivered on
        // ui, and a new PagedList is emitted whenever Room invalidates the source.
        return mapped.toFlowable(
            config = PAGING_CONFIG,
            initialLoadKey = 0,
            fetchScheduler = schedulerProvider.io(),
            notifyScheduler = schedulerProvider.ui()
        )
    }

    /**
     * Same selection as the journal list, except that an empty groupIds list is treated like null
     * in both branches.
     */
    override fun <Model> observeFaxesWithFunctionKeys(
        mapper: (Pair<FaxListEntry, FunctionKey?>) -> Model,
        searchTerm: String?,
        groupIds: List<String>?
    ): Flowable<PagedList<Model>> {
        val dataSourceFactory: DataSource.Factory<Int, DbFaxWithFunctionKey> =
            if (!searchTerm.isNullOrEmpty()) {
                val withWildcard = "%$searchTerm%"
                if (!groupIds.isNullOrEmpty()) {
                    faxDao.searchFaxesWithFunctionKeysForGroup(withWildcard, groupIds)
                } else {
                    faxDao.searchFaxesWithFunctionKeys(withWildcard)
                }
            } else {
                if (!groupIds.isNullOrEmpty()) {
                    faxDao.observeFaxesWithFunctionKeysForGroup(groupIds)
                } else {
                    faxDao.observeFaxesWithFunctionKeys()
                }
            }
        val mapped = dataSourceFactory.map { mapper(it.toFaxListEntryWithFunctionKey()) }
        return mapped.toFlowable(
            config = PAGING_CONFIG,
            initialLoadKey = 0,
            fetchScheduler = schedulerProvider.io(),
            notifyScheduler = schedulerProvider.ui()
        )
    }

    /**
     * The filter applies only when callFilter is non-null; its Pair holds non-null types, so
     * direction and result are either both set or both absent. Search, group and filter give eight
     * DAO queries.
     */
    override fun <Model> observeCallsWithFunctionKeys(
        mapper: (Pair<CallListEntry, FunctionKey?>) -> Model,
        searchTerm: String?,
        groupIds: List<String>?,
        callFilter: Pair<CallListEntryDirection, CallListEntryResult>?
    ): Flowable<PagedList<Model>> {
        val direction = callFilter?.first
        val result = callFilter?.second
        val dataSourceFactory: DataSource.Factory<Int, DbCallWithFunctionKey> =
            if (!searchTerm.isNullOrEmpty()) {
                val withWildcard = "%$searchTerm%"
                if (!groupIds.isNullOrEmpty()) {
                    if (direction != null && result != null) {
                        callDao.searchCallsWithFunctionKeysWithDirectionForGroup(
                            withWildcard,
                            groupIds,
                            direction,
                            result
                        )
                    } else {
                        callDao.searchCallsWithFunctionKeysForGroup(withWildcard, groupIds)
                    }
                } else {
                    if (direction != null && result != null) {
                        callDao.searchCallsWithFunctionKeysWithDirection(
                            withWildcard,
                            direction,
                            result
                        )
                    } else {
                        callDao.searchCallsWithFunctionKeys(withWildcard)
                    }
                }
            } else {
                if (!groupIds.isNullOrEmpty()) {
                    if (direction != null && result != null) {
                        callDao.observeCallsWithFunctionKeysWithDirectionForGroup(
                            groupIds,
                            direction,
                            result
                        )
                    } else {
                        callDao.observeCallsWithFunctionKeysForGroup(groupIds)
                    }
                } else {
                    if (direction != null && result != null) {
                        callDao.observeCallsWithFunctionKeysWithDirection(direction, result)
                    } else {
                        callDao.observeCallsWithFunctionKeys()
                    }
                }
            }
        val mapped = dataSourceFactory.map { mapper(it.toCallListEntryWithFunctionKey()) }
        return mapped.toFlowable(
            config = PAGING_CONFIG,
            initialLoadKey = 0,
            fetchScheduler = schedulerProvider.io(),
            notifyScheduler = schedulerProvider.ui()
        )
    }

    /**
     * Voice messages follow the same search and group selection as faxes.
     */
    override fun <Model> observeVoiceMessagesWithFunctionKeys(
        mapper: (Pair<VoicemailListEntry, FunctionKey?>) -> Model,
        searchTerm: String?,
        groupIds: List<String>?
    ): Flowable<PagedList<Model>> {
        val dataSourceFactory: DataSource.Factory<Int, DbVoiceMessageWithFunctionKey> =
            if (!searchTerm.isNullOrEmpty()) {
                val withWildcard = "%$searchTerm%"
                if (!groupIds.isNullOrEmpty()) {
                    voiceMessageDao.searchVoiceMessagesWithFunctionKeysForGroup(
                        withWildcard,
                        groupIds
                    )
                } else {
                    voiceMessageDao.searchVoiceMessagesWithFunctionKeys(withWildcard)
                }
            } else {
                if (!groupIds.isNullOrEmpty()) {
                    voiceMessageDao.observeVoiceMessagesWithFunctionKeysForGroup(groupIds)
                } else {
                    voiceMessageDao.observeVoiceMessagesWithFunctionKeys()
                }
            }

        val mapped = dataSourceFactory.map { mapper(it.toVoicemailListEntryWithFunctionKey()) }
        return mapped.toFlowable(
            config = PAGING_CONFIG,
            initialLoadKey = 0,
            fetchScheduler = schedulerProvider.io(),
            notifyScheduler = schedulerProvider.ui()
        )
    }

    /**
     * Chat lists can only be searched; there is no group filter.
     */
    override fun <Model> observeChatListsWithFunctionKeys(
        mapper: (Pair<ChatList, FunctionKey?>) -> Model,
        searchTerm: String?
    ): Flowable<PagedList<Model>> {
        val dataSourceFactory: DataSource.Factory<Int, DbChatListWithFunctionKey> =
            if (!searchTerm.isNullOrEmpty()) {
                val withWildcard = "%$searchTerm%"
                chatListDao.searchChatListsWithFunctionKeys(withWildcard)
            } else {
                chatListDao.observeChatListsWithFunctionKeys()
            }
        val mapped = dataSourceFactory.map { mapper(it.toChatListWithFunctionKey()) }
        return mapped.toFlowable(
            config = PAGING_CONFIG,
            initialLoadKey = 0,
            fetchScheduler = schedulerProvider.io(),
            notifyScheduler = schedulerProvider.ui()
        )
    }

    override fun loadChatLists(with: String): Single<List<ChatList>> {
        return chatListDao.loadChatLists(with).map { it.map { it.toChatList() } }
    }

    override fun getChatListEntry(with: String): Single<ChatList> {
        // The DAO read is deferred until subscription and runs on the subscribing thread.
        return Single.fromCallable { chatListDao.getChatList(with) }.map { it.toChatList() }
    }

    /**
     * Entries are converted as soon as this is called, using the server time zone at that moment,
     * before the Completable is subscribed.
     */
    override fun insertCalls(callListEntries: List<CallListEntry>): Completable {
        return journalEntryDao.insertAll(callListEntries.map { DbJournalEntry.from(it, getServerTimeZone()) })
    }

    /**
     * Conversion is eager, but the synchronous insertAndSyncEntries call runs only on
     * subscription, inside fromAction.
     */
    override fun insertAndSyncCalls(callListEntries: List<CallListEntry>): Completable {
        val entries = callListEntries.map { DbJournalEntry.from(it, getServerTimeZone()) }
        return Completable.fromAction { journalEntryDao.insertAndSyncEntries(entries) }
    }

    /**
     * Chat lists are stored as DbJournalEntry without a time zone, through the chat list DAO's
     * duplicate-removing insert.
     */
    override fun insertChatLists(chatLists: List<ChatList>): Completable {
        val entries = chatLists.map { DbJournalEntry.from(it) }
        return Completable.fromAction { chatListDao.insertAndDeleteDuplicates(entries) }
    }

    override fun insertFaxes(faxListEntries: List<FaxListEntry>): Completable {
        return journalEntryDao.insertAll(faxListEntries.map { DbJournalEntry.from(it, getServerTimeZone()) })
    }

    /**
     * Observers are notified right away, before the returned Completable is subscribed and whether
     * or not the delete later succeeds.
     */
    override fun removeJournalEntries(journalEntries: List<String>): Completable {
        observers.forEach {
            it.itemsGetRemoved(journalEntries)
        }
        return journalEntryDao.deleteItemByIds(journalEntries)
    }

    override fun insertAndSyncFaxes(faxListEntries: List<FaxListEntry>): Completable {
        val entries = faxListEntries.map { DbJournalEntry.from(it, getServerTimeZone()) }
        return Completable.fromAction { journalEntryDao.insertAndSyncEntries(entries) }
    }

    override fun insertFunctionKeys(
        functionKeys: List<FunctionKey>,
        lastLoadedImagesHashes: Map<String, String?>
    ): Completable {
        // Each key gets the hash stored under its id in lastLoadedImagesHashes, or null when the
        // id is missing.
        return functionKeyDao.insertFunctionKeys(functionKeys.map { functionKey ->
            DbFunctionKey.fromFunctionKey(functionKey, lastLoadedImagesHashes[functionKey.id])
        })
    }

    override fun insertVoiceMessages(voicemailListEntries: List<VoicemailListEntry>): Completable {
        return journalEntryDao.insertAll(voicemailListEntries.map { DbJournalEntry.from(it, getServerTimeZone()) })
    }

    override fun insertAndSyncVoiceMessages(voicemailListEntries: List<VoicemailListEntry>): Completable {
        val entries = voicemailListEntries.map { DbJournalEntry.from(it, getServerTimeZone()) }
        return Completable.fromAction { journalEntryDao.insertAndSyncEntries(entries) }
    }

    /**
     * A negative row id from the DAO becomes an IllegalStateException error; any other value
     * completes.
     */
    override fun insertOrUpdateCall(call: CallListEntry): Completable
        = journalEntryDao.insertOrUpdateEntry(DbJournalEntry.from(call, getServerTimeZone()))
            .flatMapCompletable { rowId ->
                if (rowId < 0) {
                    Completable.error(IllegalStateException("Insertion/updating call list entry failed"))
                } else {
                    Completable.complete()
                }
            }

    /**
     * Read on every call, so a time zone set later in UserDataRepository applies to later
     * conversions.
     */
    private fun getServerTimeZone(): String {
        return userDataRepository.serverTimeZoneId ?: SERVER_TIMEZONE_DEFAULT
    }

    /**
     * If a key with this jabberId is stored, its lastLoadedImageHash is kept and the image reloads
     * only when the new imageHash differs. Example: stored "a", new "b" reloads; stored "a", new
     * "a" does not. With no stored key, the toSingle default inserts a fresh entity and loads an
     * image only if imageHash is non-blank.
     */
    override fun insertOrUpdateFunctionKey(functionKey: FunctionKey): Completable {
        return functionKeyDao.getFunctionKeyWithJabberId(functionKey.jabberId)
            .map {
                val dbFunctionKey = DbFunctionKey.fromFunctionKey(functionKey)
                    .copy(lastLoadedImageHash = it.lastLoadedImageHash)
                // A stored null hash with a new empty hash counts as changed;
                // loadImageForFunctionKey then deletes the thumbnail and writes null again.
                val imageHashChanged = it.lastLoadedImageHash != functionKey.imageHash
                dbFunctionKey to imageHashChanged
            }
            .toSingle(
                DbFunctionKey.fromFunctionKey(functionKey) to functionKey.imageHash.isNotBlank()
            )
            .flatMapCompletable { (dbFunctionKey, imageHashChanged) ->
                functionKeyDao.insertOrUpdateFunctionKey(dbFunctionKey)
                    .flatMapCompletable { rowId ->
                        if (rowId < 0) {
                            Completable.error(IllegalStateException("Insertion of function key entry failed"))
                        } else {
                            Completable.complete()
                        }
                    }.andThen(if (imageHashChanged) loadImageForFunctionKey(functionKey) else {
                        Completable.complete()
                    })
            }
    }

    /**
     * Batch form of insertOrUpdateFunctionKey: every lookup finishes and toList collects the
     * pairs, then one bulk insert runs before the image loads. An empty input inserts an empty
     * list and completes.
     */
    override fun insertOrUpdateFunctionKeys(functionKeyList: List<FunctionKey>): Completable {
        return Observable.fromIterable(functionKeyList)
            .flatMap { functionKey ->
                functionKeyDao.getFunctionKeyWithJabberId(functionKey.jabberId)
                    .map { stored ->
                        val dbFunctionKey = DbFunctionKey.fromFunctionKey(functionKey)
                            .copy(lastLoadedImageHash = stored.lastLoadedImageHash)
                        // Same rule as the single-key version: the stored hash is kept, and a
                        // differing new hash marks the key for an image load.
                        val imageHashChanged = stored.lastLoadedImageHash != functionKey.imageHash
                        dbFunctionKey to imageHashChanged
                    }
                    .toSingle(
                        DbFunctionKey.fromFunctionKey(functionKey) to functionKey.imageHash.isNotBlank()
                    ).toObservable()
            }
            .toList()
            .flatMapCompletable { list ->
                functionKeyDao.insertFunctionKeys(list.map { it.first }).andThen(
                    Completable.merge(
                        list.map {
                            // Image loads run concurrently through merge, and any failing load
                            // fails the whole Completable.
                            if (it.second) {
                                // The load uses the key rebuilt from the stored entity, not the
                                // original FunctionKey object.
                                loadImageForFunctionKey(it.first.toFunctionKey())
                            } else {
                                Completable.complete()
                            }
                        }
                    )
                )
            }
    }

    override fun insertChatMessage(chatMessage: ChatMessage): Completable {
        return chatMessageDao.insertIgnoreId(DbChatMessage.fromChatMessage(chatMessage))
    }

    override fun deleteAllChatMessages(): Completable = chatMessageDao.deleteAllChatMessages()

    override fun deleteAllChatLists(): Completable = chatListDao.deleteAllChatLists()

    override fun insertChatMessagesAndDeleteDuplicates(chatMessages: List<ChatMessage>): Completable {
        // The duplicate-removing DAO insert is deferred until subscription.
        return Completable.fromCallable {
            chatMessageDao.insertAndDeleteDuplicates(chatMessages.map { DbChatMessage.fromChatMessage(it) })
        }
    }

    override fun deleteNotSynchronizedChatMessages(with: String, date: Date): Completable {
        return chatMessageDao.deleteNotSynchronizedMessages(with, date)
    }

    override fun setLastReceivedMessage(with: String, names: String?): Completable {
        // The newest message with this partner is read first, then handed with names to the chat
        // list DAO, so the list entry reflects that message.
        return chatMessageDao.getLatestMessage(with).flatMapCompletable {
            Completable.fromCallable {
                chatListDao.setLastReceivedMessage(it, with, names)
            }
        }
    }

    override fun resetDb(): Completable {
        return Completable.fromCallable {
            // Room refuses clearAllTables on the main thread, so the subscriber must choose a
            // background scheduler.
            db.clearAllTables()
        }
    }

    override fun updateLastLoadedImageHash(jabberId: String, lastLoadedImageHash: String?): Completable {
        return functionKeyDao.updateLastLoadedImageHash(jabberId, lastLoadedImageHash)
    }

    override fun loadImageForFunctionKey(functionKey: FunctionKey): Completable {
        // A null or blank hash means the key has no image: the thumbnail file named by jabberId is
        // deleted and the stored hash is reset to null.
        return if (functionKey.imageHash.isNullOrBlank()) {
            Completable.fromCallable {
                storageManager.deleteThumbnailFileForName(functionKey.jabberId)
            }.andThen(updateLastLoadedImageHash(functionKey.jabberId, null))
        } else {
            Single.fromCallable {
                // The UCI request runs inside fromCallable, so it is sent only on subscription and
                // on the subscribing thread.
                uciRepository.log.trace { "Executing UCI request" }
                uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java)
                    .getImageForKey(functionKey.id)
            }.doOnSuccess {
                // The thumbnail is written under the hash from the response, and only when that
                // hash is non-empty.
                if (!it.hash.isNullOrEmpty()) {
                    storageManager.writeThumbnailToInnerMemory(it.hash, it.data)
                }
            }
                .ignoreElement()
                .andThen(if (functionKey.jabberId.isNotEmpty() && !functionKey.imageHash.isNullOrEmpty()) {
                    updateLastLoadedImageHash(functionKey.jabberId, functionKey.imageHash)
                } else {
                    Completable.complete()
                })
        }
    }

    override fun getPhonesToIgnore(): Single<List<DbPhonesToIgnore>> = phonesToIgnoreDao.getPhonesToIgnore()

    override fun insertPhonesToIgnoreSynchronously(list: List<DbPhonesToIgnore>) = phonesToIgnoreDao.insertAllSynchronously(list)

    override fun deletePhonesToIgnoreSynchronously() = phonesToIgnoreDao.clearTableSynchronously()

    override fun deletePhonesToIgnore() = phonesToIgnoreDao.clearTable()

    /**
     * Starts five independent deletes and returns without waiting for them; phones-to-ignore and
     * chat statuses are left in place.
     */
    override fun logout() {
        deleteAllChatMessages().defaultSubscribeBy()
        deleteAllChatLists().defaultSubscribeBy()
        deleteAllFromFunctionKey().defaultSubscribeBy()
        deleteAllFromJournalEntry().defaultSubscribeBy()
        deleteAllInternalNumbers().defaultSubscribeBy()
    }

    /**
     * The observer receives later removeJournalEntries notifications until it is removed.
     */
    override fun addDatabaseObserver(databaseObserver: DatabaseOberserver) {
        observers.add(databaseObserver)
    }

    override fun removeDatabaseObserver(databaseOberserver: DatabaseOberserver) {
        observers.remove(databaseOberserver)
    }

    companion object {
        /**
         * Used whenever UserDataRepository has no server time zone id.
         */
        const val SERVER_TIMEZONE_DEFAULT = "Europe/Berlin"
        private const val PAGE_SIZE = 40
        /**
         * Shared by every paged list; with placeholders off, a PagedList grows only as pages load.
         */
        private val PAGING_CONFIG = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(PAGE_SIZE)
            .build()
    }
}

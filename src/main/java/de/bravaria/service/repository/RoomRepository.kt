/*
 * Stores and reads the app's local data in a Room database. Each method converts between UCI or
 * service models and entity types, then hands the work to one of the lazily obtained DAOs, mostly
 * returning RxJava types. List screens get paged Flowables whose query is chosen from the search
 * term, the group ids and, for calls, a call filter, with a caller-supplied mapper applied to
 * every row. Journal-entry writes stamp entries with the server time zone from UserDataRepository.
 * Function-key writes decide per key whether its image must be fetched again through UciRepository
 * and stored as a thumbnail.
 */
package de.bravaria.service.repository

import androidx.paging.PagedList
import androidx.paging.toFlowable
import androidx.sqlite.db.SimpleSQLiteQuery

import de.bravaria.Main
import de.bravaria.db.BravariaDatabase
import de.bravaria.db.entities.DbChatMessage
import de.bravaria.db.entities.DbChatStatus
import de.bravaria.db.entities.DbFunctionKey
import de.bravaria.db.entities.DbInternalNumber
import de.bravaria.db.entities.DbJournalEntry
import de.bravaria.db.entities.DbPhonesToIgnore
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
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
import de.bravaria.utils.StorageManager
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.jabberId
import de.bravaria.utils.rxjava.SchedulerProvider

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Receives the database and scheduler provider through the constructor, while the two other
 * repositories come from Koin, which is why the class implements KoinComponent.
 */
class RoomRepository(private val db: BravariaDatabase,
                     private val schedulerProvider: SchedulerProvider) : DbRepository, KoinComponent {

    /**
     * Resolved from Koin on first access, not at construction; only loadImageForFunctionKey uses
     * it.
     */
    private val uciRepository: UciRepository by inject()
    /**
     * Supplies the server time zone id for journal entries; every such read falls back to
     * SERVER_TIMEZONE_DEFAULT when it returns null.
     */
    private val userDataRepository: UserDataRepository by inject()
    /**
     * Each DAO is taken from the database on first use and cached afterwards; Kotlin's lazy is
     * synchronized by default, so concurrent first calls share one instance.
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
     * Exposed through DbRepository; nothing in this class reads it.
     */
    override val databaseVersion = 13

    /**
     * Counts the chats whose latest message newer than [lastTimeChatSeen] was not sent by [userJabberId].
     */
    override fun countUnreadMessages(userJabberId: String, lastTimeChatSeen: Long): Int {
        // The inner query keeps one row per conversation partner among messages newer than the
        // cutoff. SQLite fills the bare sender column from the row holding MAX(date), so the outer
        // filter sees who sent each partner's newest message. Example: partner A has messages at
        // time 5 from A and at time 9 from the user, with a cutoff of 4; A's row carries the user
        // as sender and is not counted. The cutoff is a Long spliced into the text, while the
        // jabber id is bound as a parameter.
        val query =
                SimpleSQLiteQuery("SELECT COUNT(a.with) " +
                        "FROM (SELECT b.with, b.sender, MAX(b.date) " +
                        "FROM CHAT_MESSAGE_TABLE b " +
                        "WHERE b.date > $lastTimeChatSeen GROUP BY b.with) AS a " +
                        "WHERE a.sender!=?", arrayOf<Any>(userJabberId))
        return chatMessageDao.countUnreadMessages(query)
    }

    /**
     * Re-emits a freshly mapped list every time the DAO's Flowable emits for that user.
     */
    override fun getAllCurrentChatStatusesByUserId(userId: String): Flowable<List<ChatStatus>> =
            chatStatusDao.getAllStatusesByUserId(userId).map { chatStatuses ->
                chatStatuses.map { it.toChatStatus() }
            }

    /**
     * Converts the service-model status into its entity before handing it to the DAO.
     */
    override fun insertChatStatus(dbChatStatus: ChatStatus): Completable =
            chatStatusDao.insertIgnoreId(DbChatStatus.fromChatStatus(dbChatStatus))

    override fun deleteChatStatus(id: String): Completable =
            chatStatusDao.deleteStatus(id)

    override fun deleteAllFromFunctionKey() =
        functionKeyDao.deleteAllNotifications()

    override fun deleteAllFromJournalEntry() =
            journalEntryDao.deleteAllNotifications()

    override fun getAllInternalNumbers(): Single<List<InternalNumber>> =
        internalNumbersDao.getInternalNumbers().map { internalNumbers ->
            internalNumbers.map { it.toInternalNumber() }
        }

    /**
     * Runs on the caller's thread, unlike deleteAllInternalNumbers below, which returns a
     * Completable that the caller must subscribe to.
     */
    override fun deleteAllInternalNumbersSynchronously() =
            internalNumbersDao.clearTableSynchronously()

    override fun deleteAllInternalNumbers() =
            internalNumbersDao.clearTable()

    /**
     * Maps every model to its entity first, then inserts the whole list in a single DAO call on
     * the caller's thread.
     */
    override fun insertInternalNumbersSynchronously(list: List<InternalNumber>) {
        val dbInternalNumbers = list.map { DbInternalNumber.fromInternalNumber(it) }
        internalNumbersDao.insertAllSynchronously(dbInternalNumbers)
    }

    override fun getAllFunctionKeys(): Single<List<DbFunctionKey>> =
        functionKeyDao.getAllFunctionKeys()

    /**
     * Removes every comma from the stored name, so "Doe, John" becomes "Doe John"; a null from the
     * DAO stays null.
     */
    override fun getNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): String? =
        functionKeyDao.getNameFromJabberId(jabberId, functionKeyType)?.replace(",", "")

    /**
     * Same comma stripping, but deferred; map runs only on a found value, so an empty Maybe stays
     * empty.
     */
    override fun loadNameFromJabberId(jabberId: String, functionKeyType: FunctionKeyType): Maybe<String> =
        functionKeyDao.loadNameFromJabberId(jabberId, functionKeyType).map { it.replace(",","") }

    override fun getLatestChatMessage(with: String): Single<ChatMessage> =
        chatMessageDao.getLatestMessage(with).map { it.toChatMessage() }

    /**
     * Each DAO row becomes a message paired with its joined function key, and the whole list is
     * rebuilt on every DAO emission.
     */
    override fun loadMessages(with: String): Flowable<List<Pair<ChatMessage, FunctionKey>>> =
            chatMessageDao.loadChatMessages(with).map { items ->
                items.map { it.toChatMessageWithFunctionKey() }
            }

    /**
     * Picks a Room DataSource.Factory and maps each row through the caller's mapper. It then turns
     * the result into a Flowable of PagedList that starts at key 0 with PAGING_CONFIG and no
     * boundary callback, fetching on the io scheduler and delivering on the ui scheduler. The
     * other observe methods below end with the same pipeline.
     */
    override fun <T> observeAllEntriesWithFunctionKeys(mapper: (Pair<Any?, FunctionKey>) -> T, searchTerm: String?,
                                                       groupIds: List<String>?): Flowable<PagedList<T>> =
            when {
                // A non-empty search term is wrapped for LIKE matching, so "abc" becomes "%abc%".
                // The group-filtered search is taken only when groupIds has at least one element,
                // so null and an empty list both search all entries.
                !searchTerm.isNullOrEmpty() -> {
                    val searchTermForQuery = "%$searchTerm%"
                    when {
                        !groupIds.isNullOrEmpty() -> journalEntryDao.searchEntriesWithFunctionKeysForGroup(searchTermForQuery, groupIds)
                        else -> journalEntryDao.searchEntriesWithFunctionKeys(searchTermForQuery)
                    }
                }
                else -> when {
                    // Without a search term the three group cases differ: an empty list selects
                    // the own-entries query, a non-empty one filters by those groups, and null
                    // falls through to all entries.
                    groupIds != null && groupIds.isEmpty() -> journalEntryDao.observeEntriesWithFunctionKeysForOwn()
                    groupIds != null && groupIds.isNotEmpty() -> journalEntryDao.observeEntriesWithFunctionKeysForGroup(groupIds)
                    else -> journalEntryDao.observeEntriesWithFunctionKeys()
                }
            }.map { mapper(it.toModelWithFunctionKey()) }
                    .toFlowable(PAGING_CONFIG, 0, null,
                            schedulerProvider.io(), schedulerProvider.ui())

    /**
     * Same selection as observeAllEntriesWithFunctionKeys, except that an empty groupIds list is
     * treated like null here, because faxes have no own-only query.
     */
    override fun <Model> observeFaxesWithFunctionKeys(mapper: (Pair<FaxListEntry, FunctionKey>) -> Model,
                                                      searchTerm: String?, groupIds: List<String>?): Flowable<PagedList<Model>> =
            when {
                !searchTerm.isNullOrEmpty() -> {
                    val searchTermForQuery = "%$searchTerm%"
                    when {
                        !groupIds.isNullOrEmpty() -> faxDao.searchFaxesWithFunctionKeysForGroup(searchTermForQuery, groupIds)
                        else -> faxDao.searchFaxesWithFunctionKeys(searchTermForQuery)
                    }
                }
                else -> when {
                    !groupIds.isNullOrEmpty() -> faxDao.observeFaxesWithFunctionKeysForGroup(groupIds)
                    else -> faxDao.observeFaxesWithFunctionKeys()
                }
            }.map { mapper(it.toFaxListEntryWithFunctionKey()) }
                    .toFlowable(PAGING_CONFIG, 0, null,
                            schedulerProvider.io(), schedulerProvider.ui())

    /**
     * Adds a call filter on top of the search and group choice. The direction-and-result query
     * variants are used whenever a callFilter pair is passed, and a null callFilter means every
     * direction and result.
     */
    override fun <Model> observeCallsWithFunctionKeys(mapper: (Pair<CallListEntry, FunctionKey>) -> Model,
                                                      searchTerm: String?, groupIds: List<String>?,
                                                      callFilter: Pair<CallListEntryDirection, CallListEntryResult>?): Flowable<PagedList<Model>> {
        val direction = callFilter?.first
        val result = callFilter?.second
        return when {
            !searchTerm.isNullOrEmpty() -> {
                val searchTermForQuery = "%$searchTerm%"
                when {
                    // As for faxes, an empty groupIds list counts as no group filter in both the
                    // search branch and the observe branch.
                    !groupIds.isNullOrEmpty() -> {
                        when {
                            direction == null || result == null -> callDao.searchCallsWithFunctionKeysForGroup(searchTermForQuery, groupIds)
                            else -> callDao.searchCallsWithFunctionKeysWithDirectionForGroup(searchTermForQuery, groupIds,
                                direction, result)
                        }
                    }
                    else -> when {
                        direction == null || result == null -> callDao.searchCallsWithFunctionKeys(searchTermForQuery)
                        else -> callDao.searchCallsWithFunctionKeysWithDirection(searchTermForQuery, direction, result)
                    }
                }
            }
            else -> when {
                !groupIds.isNullOrEmpty() -> {
                    when {
                        direction == null || result == null -> callDao.observeCallsWithFunctionKeysForGroup(groupIds)
                        else -> callDao.observeCallsWithFunctionKeysWithDirectionForGroup(groupIds, direction, result)
                    }
                }
                else -> when {
                    direction == null || result == null -> callDao.observeCallsWithFunctionKeys()
                    else -> callDao.observeCallsWithFunctionKeysWithDirection(direction, result)
                }
            }
        }.map { mapper(it.toCallListEntryWithFunctionKey()) }
            .toFlowable(PAGING_CONFIG, 0, null,
                schedulerProvider.io(), schedulerProvider.ui())
    }

    /**
     * Follows the fax pattern: the search term becomes a LIKE pattern, groups filter only when the
     * list is non-empty, and each row becomes a voicemail entry paired with its function key
     * before the caller's mapper sees it.
     */
    override fun <Model> observeVoiceMessagesWithFunctionKeys(mapper: (Pair<VoicemailListEntry, FunctionKey>) -> Model,
                                                              searchTerm: String?, groupIds: List<String>?): Flowable<PagedList<Model>> =
            when {
                !searchTerm.isNullOrEmpty() -> {
                    val searchTermForQuery = "%$searchTerm%"
                    when {
                        !groupIds.isNullOrEmpty() -> voiceMessageDao.searchVoiceMessagesWithFunctionKeysForGroup(searchTermForQuery, groupIds)
                        else -> voiceMessageDao.searchVoiceMessagesWithFunctionKeys(searchTermForQuery)
                    }
                }
                else -> when {
                    !groupIds.isNullOrEmpty() -> voiceMessageDao.observeVoiceMessagesWithFunctionKeysForGroup(groupIds)
                    else -> voiceMessageDao.observeVoiceMessagesWithFunctionKeys()
                }
            }.map { mapper(it.toVoicemailListEntryWithFunctionKey()) }
                    .toFlowable(PAGING_CONFIG, 0, null,
                            schedulerProvider.io(), schedulerProvider.ui())

    /**
     * Chat lists have no group filter; only the search term decides between the LIKE query and the
     * full list.
     */
    override fun <Model> observeChatListsWithFunctionKeys(mapper: (Pair<ChatList, FunctionKey>) -> Model,
                                                          searchTerm: String?): Flowable<PagedList<Model>> =
            (if (!searchTerm.isNullOrEmpty()) {
                val searchTermForQuery = "%$searchTerm%"
                chatListDao.searchChatListsWithFunctionKeys(searchTermForQuery)
            } else chatListDao.observeChatListsWithFunctionKeys())
                    .map { mapper(it.toChatListWithFunctionKey()) }
                    .toFlowable(PAGING_CONFIG, 0, null,
                            schedulerProvider.io(), schedulerProvider.ui())

    override fun loadChatLists(with: String): Single<List<ChatList>> =
        chatListDao.loadChatLists(with).map { items ->
            items.map { it.toChatList() }
        }

    /**
     * fromCallable defers the synchronous DAO read until subscription. In RxJava 2 a null returned
     * by the callable arrives as a NullPointerException error rather than as an emission.
     */
    override fun getChatListEntry(with: String): Single<ChatList> =
        Single.fromCallable { chatListDao.getChatList(with) }.map { it.toChatList() }

    /**
     * The time zone is read once, when the method is called rather than when the Completable is
     * subscribed, and it applies to every entry in the batch.
     */
    override fun insertCalls(callListEntries: List<CallListEntry>): Completable {
        val serverTimeZoneId = userDataRepository.getServerTimeZoneId() ?: SERVER_TIMEZONE_DEFAULT
        return journalEntryDao.insertAll(callListEntries.map {
            DbJournalEntry.from(it, serverTimeZoneId)
        })
    }

    /**
     * Calls, faxes and voice messages are all removed through journalEntryDao by id, so the three
     * remove methods run the same delete.
     */
    override fun removeCalls(callListEntries: List<String>): Completable =
            journalEntryDao.deleteItemByIds(callListEntries)

    /**
     * Entities are built eagerly, but insertAndSyncEntries runs synchronously inside fromAction,
     * only on subscription and on the subscriber's scheduler.
     */
    override fun insertAndSyncCalls(callListEntries: List<CallListEntry>): Completable {
        val serverTimeZoneId = userDataRepository.getServerTimeZoneId() ?: SERVER_TIMEZONE_DEFAULT
        val dbJournalEntries = callListEntries.map { DbJournalEntry.from(it, serverTimeZoneId) }
        return Completable.fromAction { journalEntryDao.insertAndSyncEntries(dbJournalEntries) }
    }

    /**
     * Chat lists are also converted to journal entries. They go through the chat-list DAO's
     * insert-and-delete-duplicates step, deferred until subscription.
     */
    override fun insertChatLists(chatLists: List<ChatList>): Completable {
        val dbJournalEntries = chatLists.map { DbJournalEntry.from(it) }
        return Completable.fromAction { chatListDao.insertAndDeleteDuplicates(dbJournalEntries) }
    }

    override fun insertFaxes(faxListEntries: List<FaxListEntry>): Completable {
        val serverTimeZoneId = userDataRepository.getServerTimeZoneId() ?: SERVER_TIMEZONE_DEFAULT
        return journalEntryDao.insertAll(faxListEntries.map {
            DbJournalEntry.from(it, serverTimeZoneId)
        })
    }

    override fun removeFaxes(faxListEntries: List<String>): Completable =
            journalEntryDao.deleteItemByIds(faxListEntries)

    override fun insertAndSyncFaxes(faxListEntries: List<FaxListEntry>): Completable {
        val serverTimeZoneId = userDataRepository.getServerTimeZoneId() ?: SERVER_TIMEZONE_DEFAULT
        val dbJournalEntries = faxListEntries.map { DbJournalEntry.from(it, serverTimeZoneId) }
        return Completable.fromAction { journalEntryDao.insertAndSyncEntries(dbJournalEntries) }
    }

    /**
     * Looks up each key's previously loaded image hash by the key's id; ids missing from the map,
     * or mapped to null, store a null hash.
     */
    override fun insertFunctionKeys(functionKeys: List<FunctionKey>, lastLoadedImagesHashes: Map<String, String?>): Completable =
            functionKeyDao.insertFunctionKeys(functionKeys.map {
                DbFunctionKey.fromFunctionKey(it, lastLoadedImagesHashes[it.id])
            })

    override fun insertVoiceMessages(voicemailListEntries: List<VoicemailListEntry>): Completable {
        val serverTimeZoneId = userDataRepository.getServerTimeZoneId() ?: SERVER_TIMEZONE_DEFAULT
        return journalEntryDao.insertAll(voicemailListEntries.map {
            DbJournalEntry.from(it, serverTimeZoneId)
        })
    }

    override fun removeVoiceMessages(voicemailListEntries: List<String>): Completable =
            journalEntryDao.deleteItemByIds(voicemailListEntries)

    override fun insertAndSyncVoiceMessages(voicemailListEntries: List<VoicemailListEntry>): Completable {
        val serverTimeZoneId = userDataRepository.getServerTimeZoneId() ?: SERVER_TIMEZONE_DEFAULT
        val dbJournalEntries = voicemailListEntries.map { DbJournalEntry.from(it, serverTimeZoneId) }
        return Completable.fromAction { journalEntryDao.insertAndSyncEntries(dbJournalEntries) }
    }

    /**
     * The server time zone is resolved while the argument is built, that is, at call time. A
     * negative row id from the insert turns the result into an IllegalStateException error, while
     * zero or any positive id completes.
     */
    override fun insertOrUpdateFax(fax: FaxListEntry): Completable =
            journalEntryDao.insert(DbJournalEntry.from(fax,
                userDataRepository.getServerTimeZoneId()
                    ?: SERVER_TIMEZONE_DEFAULT
            ))
                    .flatMapCompletable { id ->
                        when {
                            id >= 0 -> Completable.complete()
                            else -> Completable.error(IllegalStateException("Insertion of fax list entry failed"))
                        }
                    }

    /**
     * Decides whether the image must be reloaded. If a row exists for the jabber id, the new
     * entity keeps the stored lastLoadedImageHash and counts as changed when that hash differs
     * from the incoming imageHash; stored "x" and incoming "y" means changed. If no row exists,
     * the Maybe is empty and toSingle supplies a fresh entity that counts as changed only when
     * imageHash is not blank.
     */
    override fun insertOrUpdateFunctionKey(functionKey: FunctionKey): Completable =
            functionKeyDao.getFunctionKeyWithJabberId(functionKey.jabberId)
                    .map { dbFunctionKey ->
                        val isItemChanged = dbFunctionKey.lastLoadedImageHash != functionKey.imageHash
                        val item = DbFunctionKey.fromFunctionKey(functionKey)
                                .copy(lastLoadedImageHash = dbFunctionKey.lastLoadedImageHash)
                        item to isItemChanged
                    }
                    .toSingle(DbFunctionKey.fromFunctionKey(functionKey) to functionKey.imageHash.isNotBlank())
                    .flatMapCompletable { functionKeyAndChanged ->
                        val (item, isItemChanged) = functionKeyAndChanged
                        // andThen subscribes to the image load only after this write completes, so
                        // a failed write or a negative id skips the load entirely.
                        val completable = functionKeyDao.insertOrUpdateFunctionKey(item)
                                .flatMapCompletable { id ->
                                    when {
                                        id >= 0 -> Completable.complete()
                                        else -> Completable.error(IllegalStateException("Insertion of function key entry failed"))
                                    }
                                }
                        when {
                            isItemChanged -> completable.andThen(loadImageForFunctionKey(functionKey))
                            else -> completable
                        }
                    }

    /**
     * Batch form of insertOrUpdateFunctionKey. The changed flag is computed per key the same way,
     * then all entities are written in one insertFunctionKeys call before any image is loaded.
     */
    override fun insertOrUpdateFunctionKeys(functionKeyList: List<FunctionKey>): Completable =
            Observable.fromIterable(functionKeyList)
                    .flatMap {
                        functionKeyDao.getFunctionKeyWithJabberId(it.jabberId)
                                .map { dbFunctionKey ->
                                    val isItemChanged = dbFunctionKey.lastLoadedImageHash != it.imageHash
                                    val item = DbFunctionKey.fromFunctionKey(it)
                                            .copy(lastLoadedImageHash = dbFunctionKey.lastLoadedImageHash)
                                    item to isItemChanged
                                }
                                .toSingle(DbFunctionKey.fromFunctionKey(it) to it.imageHash.isNotBlank()).toObservable()
                    }
                    .toList()
                    .flatMapCompletable {
                        // Each pair holds an entity next to its own flag, so after unzip the two
                        // lists stay index-aligned even if flatMap emits keys in a different order
                        // than the input.
                        val (items, imageChanges) = it.unzip()
                        val completable = functionKeyDao.insertFunctionKeys(items)
                        // Reloads images only for changed keys, converting each entity back to a
                        // FunctionKey. The loads are merged to run concurrently, and one failing
                        // load fails the whole Completable.
                        val imageList = items.mapIndexed { index, dbFunctionKey ->
                            val isItemChanged = imageChanges[index]
                            when {
                                isItemChanged -> loadImageForFunctionKey(dbFunctionKey.toFunctionKey())
                                else -> Completable.complete()
                            }
                        }
                        completable.andThen(Completable.merge(imageList))
                    }

    override fun insertChatMessage(chatMessage: ChatMessage): Completable =
        chatMessageDao.insertIgnoreId(DbChatMessage.fromChatMessage(chatMessage))

    override fun deleteAllChatMessages() =
            chatMessageDao.deleteAllChatMessages()

    override fun deleteAllChatLists() =
            chatListDao.deleteAllChatLists()

    /**
     * Converts the whole list and passes it to the DAO in one call on subscription; the
     * Completable discards whatever the DAO returns.
     */
    override fun insertChatMessagesAndDeleteDuplicates(chatMessages: List<ChatMessage>) =
            Completable.fromCallable {
                chatMessageDao.insertAndDeleteDuplicates(chatMessages.map { DbChatMessage.fromChatMessage(it) })
            }

    override fun deleteNotSynchronizedChatMessages(with: String, date: Date): Completable =
            chatMessageDao.deleteNotSynchronizedMessages(with, date)

    /**
     * Reads the newest message for the partner first, and only then writes it, with the optional
     * names, into that partner's chat-list row. If the read fails, nothing is written.
     */
    override fun setLastReceivedMessage(with: String, names: String?): Completable =
            chatMessageDao.getLatestMessage(with)
                    .flatMapCompletable { latestMessage ->
                        Completable.fromCallable {
                            chatListDao.setLastReceivedMessage(latestMessage, with, names)
                        }
                    }

    /**
     * Room's clearAllTables refuses to run on the main thread, so this must be subscribed on a
     * background scheduler. It empties every table, whereas logout clears only five.
     */
    override fun resetDb(): Completable =
        Completable.fromCallable { db.clearAllTables() }

    /**
     * Also called by loadImageForFunctionKey to record or clear the hash once the thumbnail has
     * changed.
     */
    override fun updateLastLoadedImageHash(jabberId: String, lastLoadedImageHash: String?) =
            functionKeyDao.updateLastLoadedImageHash(jabberId, lastLoadedImageHash)

    /**
     * For a key with a non-blank imageHash, the image is fetched by key id through the UCI
     * function-key requests when subscribed. The thumbnail is written under the hash returned with
     * the image, and skipped when that hash is empty. The key's stored hash is updated afterwards,
     * but only if the key has a jabber id.
     */
    override fun loadImageForFunctionKey(functionKey: FunctionKey): Completable =
            if (!functionKey.imageHash.isNullOrBlank()) {
                Single.fromCallable {
                    // The UCI call blocks on whichever scheduler subscribes, so the thread is
                    // logged for tracing.
                    Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
                    uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java).getImageForKey(functionKey.id)
                }
                        .doOnSuccess {
                            if (!it.hash.isNullOrEmpty())
                                StorageManager.writeThumbnailToInnerMemory(Main.get(), it.hash!!, it.data)
                        }
                        .ignoreElement()
                        .andThen(
                                if (functionKey.jabberId.isNotEmpty()) when {
                                    !functionKey.imageHash.isNullOrEmpty() -> updateLastLoadedImageHash(functionKey.jabberId, functionKey.imageHash)
                                    else -> Completable.complete()
                                }
                                else Completable.complete())

            } else Completable.fromCallable {
                // Without an image hash, the thumbnail file named after the jabber id is deleted
                // and the stored hash is set to null. A later insertOrUpdate with a non-blank hash
                // therefore counts as a change.
                StorageManager.deleteThumbnailFileForName(Main.get(), functionKey.jabberId)
            }.andThen(updateLastLoadedImageHash(functionKey.jabberId, null))

    override fun getPhonesToIgnore(): Single<List<DbPhonesToIgnore>> {
        return phonesToIgnoreDao.getPhonesToIgnore()
    }

    /**
     * The Synchronously variants run on the caller's thread, whereas deletePhonesToIgnore returns
     * a Completable instead.
     */
    override fun insertPhonesToIgnoreSynchronously(list: List<DbPhonesToIgnore>) {
        phonesToIgnoreDao.insertAllSynchronously(list)
    }

    override fun deletePhonesToIgnoreSynchronously() {
        phonesToIgnoreDao.clearTableSynchronously()
    }

    override fun deletePhonesToIgnore(): Completable {
        return phonesToIgnoreDao.clearTable()
    }

    /**
     * Starts five independent subscriptions without waiting for or ordering them, so the tables
     * may still be emptying when logout returns. Chat statuses and phones to ignore are not
     * cleared here.
     */
    override fun logout() {
        deleteAllChatMessages().defaultSubscribeBy()
        deleteAllChatLists().defaultSubscribeBy()
        deleteAllFromFunctionKey().defaultSubscribeBy()
        deleteAllFromJournalEntry().defaultSubscribeBy()
        deleteAllInternalNumbers().defaultSubscribeBy()
    }

    //<editor-fold desc="Companion Object">
    companion object {
        /**
         * Forty rows per page. With placeholders disabled, a PagedList holds only loaded rows, so
         * its size grows as pages arrive instead of reporting the full count.
         */
        private const val PAGE_SIZE = 40
        /**
         * Used by every journal-entry write whenever UserDataRepository has no server time zone
         * id.
         */
        const val SERVER_TIMEZONE_DEFAULT = "Europe/Berlin"
        private val PAGING_CONFIG = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(PAGE_SIZE)
                .build()
    }
    //</editor-fold>
}

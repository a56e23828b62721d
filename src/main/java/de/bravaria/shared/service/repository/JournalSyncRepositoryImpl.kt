/*
 * Brings the local database in line with the server: function keys and the call, fax and voicemail
 * journals come through UCI requests, and chat lists and messages come through ChatModel. syncAll
 * runs the four journal syncs in parallel on the io scheduler. When they end, it emits a timestamp
 * on lastFinishedSyncAll and sets both initial-sync flags. syncChat first stores the newest
 * message of each chat list and only then fetches the full histories, which wait on waitForSyncAll
 * before they are written. Each journal sync picks a start date from stored flags and dates, reads
 * every page through allPages and moves its stored date forward only once the database insert has
 * completed.
 */
package de.bravaria.shared.service.repository

import androidx.annotation.VisibleForTesting
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.shared.models.chat.ChatModel
import de.bravaria.shared.service.model.ChatList
import de.bravaria.shared.service.model.ChatMessage
import de.bravaria.shared.service.model.getUniqueCommunicationPartner
import de.bravaria.shared.utils.extensions.completeOnErrorAndLog
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.jabberId
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

/**
 * Besides the two finish subjects, the class holds no state; sync dates and first-sync flags are
 * read from and written to userDataRepository.
 */
class JournalSyncRepositoryImpl(
    private val dbRepository: DbRepository,
    private val uciRepository: UciRepository,
    private val userDataRepository: UserDataRepository
) : JournalSyncRepository {

    private val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    companion object {
        /**
         * Page size for every journal request; a page that comes back with exactly this many
         * entries makes allPages ask for the next one.
         */
        const val GET_COUNT = 500
    }

    /**
     * BehaviorSubjects replay their latest timestamp, so a waiter that subscribes after a sync
     * finished completes at once; they are vars because resetSync replaces them.
     */
    private var lastFinishedSyncAll = BehaviorSubject.create<Long>()
    private var lastFinishedSyncChat = BehaviorSubject.create<Long>()

    override fun syncAll(): Completable {
        return Completable.merge(
            listOf(
                syncFunctionKeys().subscribeOn(Schedulers.io()),
                syncCalls().subscribeOn(Schedulers.io()),
                syncFaxes().subscribeOn(Schedulers.io()),
                syncVoicemails().subscribeOn(Schedulers.io())
            )
        )
            .doFinally {
                // doFinally runs on completion, error or disposal alike, so waiters on
                // waitForSyncAll are released even when a sync did not complete.
                lastFinishedSyncAll.onNext(System.currentTimeMillis())
                // With both flags true, later journal syncs start from their stored last-sync
                // dates instead of from 2011.
                userDataRepository.initialSync = true
                userDataRepository.initialSyncWithServerTime = true
            }
    }

    override fun syncChat(): Completable {
        // This branch emits nothing on lastFinishedSyncChat, so a pending
        // waitForSyncAllAndSyncChat depends on an earlier emission or on its 10-second timeout.
        return if (!ChatModel.isLoggedIn) {
            log.error { "ChatModel is not logged in" }
            Completable.complete()
        } else {
            loadChatMessages()
        }
    }

    private fun loadChatMessages(): Completable {
        return ChatModel.loadChatLists()
            .flatMapCompletable { chatLists ->
                if (chatLists.isEmpty()) {
                    // Even with no chat lists, the doFinally below still emits a chat-finished
                    // timestamp.
                    Completable.complete()
                } else {
                    // The reduced list drives the quick first pass, while the full chatLists is
                    // still handed to syncAllChatMessages afterwards.
                    val chatListsUniqueCommunicationPartner = chatLists.getUniqueCommunicationPartner()
                    val loadMessages = loadRecentMessagesForChatList(chatListsUniqueCommunicationPartner)
                    val loadFunctionKeys = loadFunctionKeysAndStoreToDb(chatListsUniqueCommunicationPartner)
                        .toSingleDefault("")
                    // zip waits for both the recent messages and the function-key store, then
                    // keeps only the messages; each chat list is given the first message whose
                    // with matches its own, or null if there is none.
                    Single.zip(loadMessages, loadFunctionKeys, BiFunction { messages: List<ChatMessage>, _: String -> messages })
                        .flatMapCompletable { allMessages ->
                            insertMostRecentChatLists(
                                chatListsUniqueCommunicationPartner.map { cl ->
                                    cl.withLastMessage(allMessages.firstOrNull { it.with == cl.with })
                                },
                                allMessages
                            )
                                .doOnComplete { lastFinishedSyncChat.onNext(System.currentTimeMillis()) }
                                .andThen(syncAllChatMessages(chatLists))
                        }
                }
            }
            .doFinally { lastFinishedSyncChat.onNext(System.currentTimeMillis()) }
            .completeOnErrorAndLog()
    }

    /**
     * Loads the full history of every chat list, waits up to 10 seconds for a journal sync to have
     * finished, then stores all messages as one flattened list. flatMap may interleave the
     * per-list results, but toList collects them all before the insert. On error the stored chat
     * date is reset to the epoch, Date(0).
     */
    @VisibleForTesting
    internal fun syncAllChatMessages(chatLists: List<ChatList>): Completable {
        return Observable.fromIterable(chatLists)
            .flatMap { chatList ->
                ChatModel
                    .loadChatMessages(chatList.with, chatList.starts)
                    .toObservable()
            }
            .toList()
            .flatMapCompletable { chatMessages ->
                waitForSyncAll()
                    .andThen(dbRepository.insertChatMessagesAndDeleteDuplicates(chatMessages.flatten()))
            }
            .doOnComplete {
                // the next chat sync starts one day back
                userDataRepository.lastSyncChat = Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time
                log.debug { "syncAllChatMessages: lastSyncChat = ${userDataRepository.lastSyncChat}" }
            }
            .doOnError { error ->
                log.error(error) { "syncAllChatMessages" }
                userDataRepository.lastSyncChat = Date(0)
            }
    }

    /**
     * fetches the function keys of the chat partners in the given chat lists and
     * writes them into the db
     */
    private fun loadFunctionKeysAndStoreToDb(chatListsWithLastMessages: List<ChatList>): Completable {
        // distinct ensures each chat partner's function keys are requested once, even when several
        // chat lists share the same with value; all results are flattened into one list for
        // insertFunctionKeysAndUpdateImages.
        return Observable.fromIterable(chatListsWithLastMessages)
            .map { chatList -> chatList.with }
            .distinct()
            .flatMap { chatId -> uciRepository.getFunctionKeyFromUci(chatId).toObservable() }
            .toList()
            .map { it.flatten() }
            .flatMapCompletable(::insertFunctionKeysAndUpdateImages)
    }

    /**
     * fetches most recent message for each of the given chat lists
     */
    private fun loadRecentMessagesForChatList(chatListsUnique: List<ChatList>): Single<List<ChatMessage>> =
        Observable.fromIterable(chatListsUnique)
            .flatMap { chatList ->
                ChatModel.loadMostRecentMessage(chatList.with, chatList.starts).toObservable()
            }
            .toList()

    @VisibleForTesting
    internal fun insertMostRecentChatLists(
        chatListsWithLastMessages: List<ChatList>,
        allMessages: List<ChatMessage>,
    ): Completable {
        // andThen makes the chat lists go into the database before their messages are inserted.
        return dbRepository.insertChatLists(chatListsWithLastMessages)
            .andThen(dbRepository.insertChatMessagesAndDeleteDuplicates(allMessages))
    }

    override fun syncCalls(): Completable {
        // The UCI requests below run blocking on the subscribing thread, which is an io thread
        // when this is called from syncAll.
        return Single.fromCallable {
            uciRepository.log.trace { "executeUciRequestWithResult" }
            val jouRequests = uciRepository.getRequestsWithInit(UciCallListRequests::class.java)
            // The full history is read when this is the first call sync or when either
            // initial-sync flag is false; otherwise the sync resumes from lastSyncCalls.
            val lastSyncFromDate = Calendar.getInstance().let { calendar ->
                if (userDataRepository.isFirstSyncCalls || !userDataRepository.initialSyncWithServerTime || !userDataRepository.initialSync) {
                    // Kotlin turns this into Calendar.set(2011, 0, 0); because the calendar is
                    // lenient, day 0 of January 2011 rolls back to 31 December 2010, and the time
                    // of day stays unchanged.
                    calendar[2011, 0] = 0
                    // The flag is cleared as soon as the start date has been chosen, before any
                    // page has been requested.
                    userDataRepository.isFirstSyncCalls = false
                } else {
                    calendar.time = userDataRepository.lastSyncCalls
                }
                return@let calendar.time
            }
            // Pages of at most GET_COUNT entries, from offset 0.
            allPages { offset ->
                jouRequests.getCallList(
                    getCurrentDateInServerFormat(),
                    lastSyncFromDate,
                    null,
                    null,
                    "",
                    null,
                    null,
                    offset,
                    GET_COUNT
                ).entries
            }
        }
            .flatMapCompletable(dbRepository::insertAndSyncCalls)
            .doOnComplete {
                // getCurrentDateInServerFormat is called again here, so the stored date is
                // slightly later than the end date passed to the requests.
                userDataRepository.lastSyncCalls = getCurrentDateInServerFormat()
            }
            .completeOnErrorAndLog()
    }

    override fun syncFaxes(): Completable {
        // Same start-date rule and paging as syncCalls, here driven by isFirstSyncFaxes and
        // lastSyncFax.
        return Single.fromCallable {
            uciRepository.log.trace { "executeUciRequestWithResult" }
            val jouRequests = uciRepository.getRequestsWithInit(UciFaxListRequests::class.java)
            val lastSyncFromDate = Calendar.getInstance().let { calendar ->
                if (userDataRepository.isFirstSyncFaxes || !userDataRepository.initialSyncWithServerTime || !userDataRepository.initialSync) {
                    calendar[2011, 0] = 0
                    userDataRepository.isFirstSyncFaxes = false
                } else {
                    calendar.time = userDataRepository.lastSyncFax
                }
                return@let calendar.time
            }
            allPages { offset ->
                jouRequests.getFaxList(
                    getCurrentDateInServerFormat(),
                    lastSyncFromDate,
                    null,
                    "",
                    null,
                    null,
                    offset,
                    GET_COUNT
                ).entries
            }
        }
            .flatMapCompletable(dbRepository::insertAndSyncFaxes)
            .doOnComplete {
                userDataRepository.lastSyncFax = getCurrentDateInServerFormat()
            }
            .completeOnErrorAndLog()
    }

    override fun syncVoicemails(): Completable {
        // Same start-date rule and paging as syncCalls, here driven by isFirstSyncVoicemails and
        // lastSyncVoice.
        return Single.fromCallable {
            uciRepository.log.trace { "executeUciRequestWithResult" }
            val jouRequests = uciRepository.getRequestsWithInit(UciVoicemailListRequests::class.java)
            val lastSyncFromDate = Calendar.getInstance().let { calendar ->
                if (userDataRepository.isFirstSyncVoicemails || !userDataRepository.initialSyncWithServerTime || !userDataRepository.initialSync) {
                    calendar[2011, 0] = 0
                    userDataRepository.isFirstSyncVoicemails = false
                } else {
                    calendar.time = userDataRepository.lastSyncVoice
                }
                return@let calendar.time
            }
            allPages { offset ->
                jouRequests.getVoicemailList(
                    getCurrentDateInServerFormat(),
                    lastSyncFromDate,
                    "",
                    null,
                    null,
                    null,
                    offset,
                    GET_COUNT
                ).entries
            }
        }
            .flatMapCompletable(dbRepository::insertAndSyncVoiceMessages)
            .doOnComplete { userDataRepository.lastSyncVoice = getCurrentDateInServerFormat() }
            .completeOnErrorAndLog()
    }

    /**
     * Requests page after page of at most GET_COUNT entries, from offset 0, until a shorter one
     * comes, so more than GET_COUNT new entries are all fetched before the stored date moves past
     * them.
     */
    private fun <T> allPages(page: (offset: Int) -> List<T>): List<T> {
        // Example with GET_COUNT 500: pages of 500, 500 and 120 entries are requested at offsets
        // 0, 500 and 1000, which gives 1120 entries in all. With exactly 1000 entries, a third
        // request at offset 1000 returns an empty page and the loop stops. An empty first page
        // returns an empty list.
        val entries = ArrayList<T>()
        do {
            val next = page(entries.size)
            entries.addAll(next)
        } while (next.size == GET_COUNT)
        return entries
    }

    /**
     * Builds a wall-clock time in the server's zone, falling back to Europe/Berlin when no zone id
     * is stored. toDate reads those local fields in the JVM's default zone, so the Date shows the
     * server's local time. Joda's forID throws for an unknown zone id.
     */
    @VisibleForTesting
    internal fun getCurrentDateInServerFormat(): Date =
        LocalDateTime(DateTimeZone.forID(userDataRepository.serverTimeZoneId ?: "Europe/Berlin")).toDate()

    private fun syncFunctionKeys(): Completable {
        // Fetches every function key from the server and hands the list to the same
        // insert-and-image path that the chat sync uses.
        return Single.fromCallable {
            uciRepository.log.trace { "executeUciRequestWithResult" }
            uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java).getFunctionKeys()
        }.flatMapCompletable { functionKeys ->
            insertFunctionKeysAndUpdateImages(functionKeys)
        }.completeOnErrorAndLog()
    }

    /**
     * Stores the given function keys together with each stored key's last loaded image hash, keyed
     * by _id. It also collects the keys whose image needs loading: those with a non-blank jabberId
     * whose hash differs from the stored key found under their chatId. Keys with no stored match
     * are kept, and a missing stored hash counts as an empty string.
     */
    @VisibleForTesting
    internal fun insertFunctionKeysAndUpdateImages(functionKeys: List<FunctionKey>): Completable {

        return dbRepository.getAllFunctionKeys().flatMapCompletable { localFunctionKeys ->

            val localFunctionKeysMap = localFunctionKeys.associateBy {
                it.jabberId
            }

            val localFunctionKeysByIdMap = localFunctionKeys.associateBy { dbFunctionKey ->
                dbFunctionKey._id
            }

            val lastLoadedImageMap = localFunctionKeysByIdMap.mapValues {
                it.value.lastLoadedImageHash
            }

            val updatedImageHashes = functionKeys
                .filterNot { functionKey -> functionKey.jabberId.isBlank() }
                .filterNot { functionKey ->
                    localFunctionKeysMap[functionKey.chatId]
                        ?.let { (it.lastLoadedImageHash ?: "") == functionKey.imageHash } ?: false
                }

            if (updatedImageHashes.isNotEmpty()) {
                log.trace {
                    val keys = updatedImageHashes.joinToString("\n\t", prefix = "\n\t") { functionKey ->
                        "${functionKey.jabberId} : ${functionKey.imageHash}"
                    }
                    "Updating images for function keys: $keys  "
                }
            }

            return@flatMapCompletable dbRepository.insertFunctionKeys(functionKeys, lastLoadedImageMap)
                .doFinally {
                    // The image loads start after the insert ends, whether it succeeded or not.
                    // They are subscribed separately, so their errors are only logged and never
                    // reach the returned Completable.
                    Observable.fromIterable(updatedImageHashes)
                        .flatMapCompletable { functionKey ->
                            dbRepository.loadImageForFunctionKey(functionKey)
                        }
                        .defaultSubscribeBy({ error -> log.error(error) { "" } })
                }
        }
    }

    override fun waitForSyncAllAndSyncChat(): Completable {
        // Completes once both subjects have emitted at least once; after 10 seconds the timeout
        // error is swallowed, so callers go on regardless.
        return Completable.merge(
            listOf(
                lastFinishedSyncAll.firstOrError().ignoreElement(),
                lastFinishedSyncChat.firstOrError().ignoreElement()
            )
        )
            .timeout(10000, TimeUnit.MILLISECONDS)
            .onErrorComplete()
    }

    override fun waitForSyncAll(): Completable {
        // Same 10-second wait as above, but only for the journal sync; syncAllChatMessages uses it
        // before writing messages.
        return lastFinishedSyncAll.firstOrError().ignoreElement()
            .timeout(10000, TimeUnit.MILLISECONDS)
            .onErrorComplete()
    }

    override fun resetSync() {
        // Completing the old subject makes any still-waiting firstOrError fail with
        // NoSuchElementException, which onErrorComplete turns into completion; new waiters then
        // wait for the next sync.
        lastFinishedSyncAll.onComplete()
        lastFinishedSyncAll = BehaviorSubject.create()
        lastFinishedSyncChat.onComplete()
        lastFinishedSyncChat = BehaviorSubject.create()
    }
}

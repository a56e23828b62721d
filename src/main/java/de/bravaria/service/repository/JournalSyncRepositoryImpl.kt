/*
 * Keeps the local database in step with the server: function keys, calls, faxes and voicemails are
 * fetched through uciRepository, chat lists and messages through ChatModel, and all are written
 * through dbRepository. Call, fax and voicemail syncs each pick a start date from
 * userDataRepository, page through results in blocks of GET_COUNT, store them, and only then save
 * the current server time as the next start. Two BehaviorSubjects record when a full sync and a
 * chat sync last finished. The wait methods block on those subjects for up to ten seconds, and the
 * full chat message insert waits on the first. resetSync swaps in fresh subjects, so later waits
 * block until the next sync finishes.
 */
package de.bravaria.service.repository

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.chat.ChatModel
import de.bravaria.db.entities.DbFunctionKey
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.service.model.ChatList
import de.bravaria.service.model.ChatMessage
import de.bravaria.service.model.getUniqueCommunicationPartner
import de.bravaria.utils.extensions.completeOnErrorAndLog
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.getJabberId

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

import timber.log.Timber

class JournalSyncRepositoryImpl(
    private val dbRepository: DbRepository,
    private val uciRepository: UciRepository,
    private val userDataRepository: UserDataRepository,
) : JournalSyncRepository {

    companion object {
        /**
         * Passed as the count argument of every list request.
         */
        const val GET_COUNT = 500
    }

    private val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }
    /**
     * Replays its latest finish time to late subscribers, so a wait started after syncAll has
     * ended completes at once; it is a var because resetSync replaces it.
     */
    private var lastFinishedSyncAll = BehaviorSubject.create<Long>()
    private var lastFinishedSyncChat = BehaviorSubject.create<Long>()

    override fun syncAll(): Completable {
        // The four syncs run in parallel on the io scheduler; merge completes when all four do, or
        // errors on the first error and disposes the rest.
        return Completable.merge(
            listOf(
                syncFunctionKeys().subscribeOn(Schedulers.io()),
                syncCalls().subscribeOn(Schedulers.io()),
                syncFaxes().subscribeOn(Schedulers.io()),
                syncVoicemails().subscribeOn(Schedulers.io())
            )
        ).doFinally {
            // doFinally runs after completion, error or disposal, so waiters are released even
            // when a sync fails. Setting both initial flags lets later call, fax and voicemail
            // syncs start from their stored last-sync dates instead of the fixed early date.
            lastFinishedSyncAll.onNext(System.currentTimeMillis())
            userDataRepository.initialSync = true
            userDataRepository.initialSyncWithServerTime = true
        }
    }

    override fun syncChat(): Completable {
        // When not logged in, nothing is emitted to lastFinishedSyncChat, so unless an earlier
        // chat sync already emitted, waitForSyncAllAndSyncChat ends only by its ten-second
        // timeout.
        return if (!ChatModel.isLoggedIn()) {
            Timber.e("ChatModel is not logged in")
            Completable.complete()
        } else {
            loadChatMessages()
        }
    }

    private fun loadChatMessages(): Completable {
        return ChatModel.loadChatLists().flatMapCompletable { chatLists ->
            if (chatLists.isEmpty()) return@flatMapCompletable Completable.complete()
            val uniqueCommunicationPartnerChatLists = chatLists.getUniqueCommunicationPartner()

            // Recent messages and the partners' function keys load together; the Completable
            // becomes a Single with a throwaway value only so zip can wait for both, and that
            // value is dropped.
            Single.zip(
                loadRecentMessagesForChatList(uniqueCommunicationPartnerChatLists),
                loadFunctionKeysAndStoreToDb(uniqueCommunicationPartnerChatLists).toSingleDefault("")
            ) { messages, _ ->
                messages
            }.flatMapCompletable { mostRecentMessages: List<ChatMessage> ->
                val chatListsWithLastMessages = uniqueCommunicationPartnerChatLists.map {
                    // Each chat list takes the first recent message with the same partner, or
                    // null; e.g. lists for A and B with messages only from A leave B's last
                    // message null.
                    it.withLastMessage(
                        mostRecentMessages.firstOrNull { message ->
                            message.with == it.with
                        }
                    )
                }

                // The chat finish time is emitted once lists and recent messages are stored,
                // before the slower full message sync, so waiters can go on with that data;
                // doFinally emits again at the very end.
                insertMostRecentChatLists(
                    chatListsWithLastMessages = chatListsWithLastMessages,
                    allMessages = mostRecentMessages
                ).doOnComplete {
                    lastFinishedSyncChat.onNext(System.currentTimeMillis())
                }.andThen(syncAllChatMessages(chatLists))
            }
        }.doFinally {
            lastFinishedSyncChat.onNext(System.currentTimeMillis())
        }.completeOnErrorAndLog()
    }


    private fun syncAllChatMessages(chatLists: List<ChatList>): Completable {
        return Observable.fromIterable(chatLists)
            .flatMap {
                // flatMap subscribes to every chat list's load at once and merges results in
                // arrival order, not list order; this uses the full chatLists passed in, not the
                // deduplicated ones.
                ChatModel.loadChatMessages(
                    chatJid = it.with,
                    startInput = it.starts
                ).toObservable()
            }
            .toList()
            .flatMapCompletable {
                // Inserting waits until syncAll has finished or ten seconds pass, using whichever
                // subject is current when this runs.
                waitForSyncAll().andThen(dbRepository.insertChatMessagesAndDeleteDuplicates(it.flatten()))
            }
            .doOnComplete {
                // On success the chat sync point is set one calendar day before now, not to now.
                val yesterdayCal = Calendar.getInstance()
                yesterdayCal.add(Calendar.DATE, -1)
                userDataRepository.lastSyncChat = yesterdayCal.time
                log.debug { "syncAllChatMessages: lastSyncChat = ${userDataRepository.lastSyncChat}" }
            }.doOnError {
                log.error(it) { "syncAllChatMessages" }
                // On failure the sync point drops back to the epoch, and the error still travels
                // up the chain.
                userDataRepository.lastSyncChat = Date(0L)
            }
    }

    private fun loadFunctionKeysAndStoreToDb(chatListsWithLastMessages: List<ChatList>): Completable {
        // Each distinct partner id is requested once, and the per-partner lists are flattened into
        // one list before storing.
        return Observable.fromIterable(chatListsWithLastMessages)
            .map { it.with }
            .distinct()
            .flatMap {
                uciRepository.getFunctionKeyFromUci(it).toObservable()
            }
            .toList()
            .map { it.flatten() }
            .flatMapCompletable {
                insertFunctionKeysAndUpdateImages(it)
            }
    }

    private fun loadRecentMessagesForChatList(chatListsUnique: List<ChatList>): Single<List<ChatMessage>> {
        return Observable.fromIterable(chatListsUnique)
            .flatMap {
                // Requests run concurrently, so the list order follows completion; the matching
                // above therefore goes by partner, not by index.
                ChatModel.loadMostRecentMessage(
                    chatJid = it.with,
                    startInput = it.starts
                ).toObservable()
            }
            .toList()
    }

    private fun insertMostRecentChatLists(
        chatListsWithLastMessages: List<ChatList>,
        allMessages: List<ChatMessage>,
    ): Completable {
        // The message insert is only subscribed after the chat list insert completes.
        return dbRepository.insertChatLists(chatListsWithLastMessages)
            .andThen(dbRepository.insertChatMessagesAndDeleteDuplicates(allMessages))
    }

    override fun syncCalls(): Completable {
        // fromCallable defers the blocking UCI request until subscription, so it runs on whatever
        // scheduler subscribeOn picked, such as io in syncAll.
        val completable = Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            // Holds the exact start of the first request, so every later page asks for the same
            // window.
            lateinit var start: Date
            return@fromCallable uciRepository
                .getRequestsWithInit(UciCallListRequests::class.java)
                .getCallList(
                    getCurrentDateInServerFormat(),
                    Calendar.getInstance().apply {
                        // The stored date is used only after the first call sync and once syncAll
                        // has set both initial flags; otherwise set(2011, 0, 0) gives day zero of
                        // January, which lenient Calendar rolls to 31 December 2010 at the current
                        // time of day, and the first-sync flag is cleared.
                        if (!userDataRepository.isFirstSyncCalls && userDataRepository.initialSyncWithServerTime && userDataRepository.initialSync) {
                            time = userDataRepository.lastSyncCalls
                        } else {
                            set(2011, 0, 0)
                            userDataRepository.isFirstSyncCalls = false
                        }
                    }.time.also { start = it },
                    null, null, "", null, null, 0, GET_COUNT
                ).entries.withNextPages { offset ->
                    uciRepository.getRequestsWithInit(UciCallListRequests::class.java)
                        .getCallList(getCurrentDateInServerFormat(), start, null, null, "", null, null, offset, GET_COUNT).entries
                }
        }
        // lastSyncCalls moves to the current server time only after the database insert completes,
        // so a failed fetch or insert leaves the old start date for the next run.
        return completable
            .flatMapCompletable {
                dbRepository.insertAndSyncCalls(it)
            }
            .doOnComplete {
                userDataRepository.lastSyncCalls = getCurrentDateInServerFormat()
            }
            .completeOnErrorAndLog()
    }

    override fun syncFaxes(): Completable {
        val completable = Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            lateinit var start: Date
            return@fromCallable uciRepository
                .getRequestsWithInit(UciFaxListRequests::class.java)
                .getFaxList(
                    getCurrentDateInServerFormat(),
                    Calendar.getInstance().apply {
                        // Same start-date rule as for calls, using the fax first-sync flag and
                        // lastSyncFax.
                        if (!userDataRepository.isFirstSyncFaxes && userDataRepository.initialSyncWithServerTime && userDataRepository.initialSync) {
                            time = userDataRepository.lastSyncFax
                        } else {
                            set(2011, 0, 0)
                            userDataRepository.isFirstSyncFaxes = false
                        }
                    }.time.also { start = it },
                    null, "", null, null, 0, GET_COUNT
                ).entries.withNextPages { offset ->
                    uciRepository.getRequestsWithInit(UciFaxListRequests::class.java)
                        .getFaxList(getCurrentDateInServerFormat(), start, null, "", null, null, offset, GET_COUNT).entries
                }
        }
        return completable
            .flatMapCompletable {
                dbRepository.insertAndSyncFaxes(it)
            }
            .doOnComplete {
                // Set only once the faxes are stored, like lastSyncCalls.
                userDataRepository.lastSyncFax = getCurrentDateInServerFormat()
            }
            .completeOnErrorAndLog()
    }

    override fun syncVoicemails(): Completable {
        val completable = Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            lateinit var start: Date
            return@fromCallable uciRepository
                .getRequestsWithInit(UciVoicemailListRequests::class.java)
                .getVoicemailList(
                    getCurrentDateInServerFormat(),
                    Calendar.getInstance().apply {
                        // Same start-date rule as for calls, using the voicemail first-sync flag
                        // and lastSyncVoice.
                        if (!userDataRepository.isFirstSyncVoicemails && userDataRepository.initialSyncWithServerTime && userDataRepository.initialSync) {
                            time = userDataRepository.lastSyncVoice
                        } else {
                            set(2011, 0, 0)
                            userDataRepository.isFirstSyncVoicemails = false
                        }
                    }.time.also { start = it },
                    "", null, null, null, 0, GET_COUNT
                ).entries.withNextPages { offset ->
                    uciRepository.getRequestsWithInit(UciVoicemailListRequests::class.java)
                        .getVoicemailList(getCurrentDateInServerFormat(), start, "", null, null, null, offset, GET_COUNT).entries
                }
        }
        return completable
            .flatMapCompletable {
                dbRepository.insertAndSyncVoiceMessages(it)
            }
            .doOnComplete {
                // Set only once the voicemails are stored, like lastSyncCalls.
                userDataRepository.lastSyncVoice = getCurrentDateInServerFormat()
            }
            .completeOnErrorAndLog()
    }

    /**
     * Adds to a full first page of GET_COUNT entries page after page, until a shorter one comes, so
     * more than GET_COUNT new entries are all fetched before the stored date moves past them.
     */
    private fun <T> MutableList<T>.withNextPages(page: (offset: Int) -> List<T>): MutableList<T> = apply {
        var next: List<T> = this
        while (next.size == GET_COUNT) {
            // The offset is the count already gathered: a first page of 500 asks for offset 500, a
            // second full page asks for 1000, and a page of 120 then ends the loop with 1120
            // entries.
            next = page(size)
            addAll(next)
        }
    }

    private fun syncFunctionKeys(): Completable {
        val completable = Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            // All function keys come from one request, without paging.
            return@fromCallable uciRepository
                .getRequestsWithInit(UciFunctionKeyRequests::class.java)
                .functionKeys
        }.flatMapCompletable { loadedFunctionKeys: List<FunctionKey> ->
            insertFunctionKeysAndUpdateImages(loadedFunctionKeys).completeOnErrorAndLog()
        }
        return completable.completeOnErrorAndLog()
    }

    private fun insertFunctionKeysAndUpdateImages(functionKeys: List<FunctionKey>): Completable {
        return dbRepository.getAllFunctionKeys()
            .flatMapCompletable { dbFunctionKeys: List<DbFunctionKey> ->
                val dbFunctionKeysMap = dbFunctionKeys.associateBy { it.jabberId }
                // load lastLoadedImageHashList
                val lastLoadedImageHashList =
                    dbFunctionKeys.associate { it._id to it.lastLoadedImageHash }

                // get changed functionKeys
                val changedFunctionKeys = functionKeys.filter {
                    it.getJabberId().isNotBlank()
                }.filter {
                    val dbFunctionKey = dbFunctionKeysMap[it.chatId]
                    // A key counts as changed when it has no stored match or a different hash;
                    // orEmpty makes a null stored hash compare as an empty string.
                    dbFunctionKey == null || dbFunctionKey.lastLoadedImageHash.orEmpty() != it.imageHash
                }

                if (changedFunctionKeys.isNotEmpty()) {
                    Timber.v(
                        "Updating images for function keys: " + changedFunctionKeys.joinToString(
                            prefix = "\n\t",
                            separator = "\n\t"
                        ) {
                            "${it.getJabberId()} : ${it.imageHash}"
                        } + "  "
                    )
                }

                dbRepository.insertFunctionKeys(functionKeys, lastLoadedImageHashList)
                    .doFinally {
                        Observable.fromIterable(changedFunctionKeys)
                            .flatMapCompletable {
                                dbRepository.loadImageForFunctionKey(it)
                            }
                            .defaultSubscribeBy(onError = { Timber.e(it) })
                    }
            }
    }


    override fun waitForSyncAllAndSyncChat(): Completable {
        // Each wait takes the first value its subject holds or later gets; merge completes once
        // both have one, and onErrorComplete turns the ten-second timeout or any other error into
        // completion.
        return Completable.merge(
            listOf(
                lastFinishedSyncAll.firstOrError().ignoreElement(),
                lastFinishedSyncChat.firstOrError().ignoreElement()
            )
        ).timeout(10_000L, TimeUnit.MILLISECONDS).onErrorComplete()
    }

    override fun waitForSyncAll(): Completable {
        // If resetSync completes the subject without a value, firstOrError errors and
        // onErrorComplete turns that into completion too.
        return lastFinishedSyncAll
            .firstOrError()
            .ignoreElement()
            .timeout(10_000L, TimeUnit.MILLISECONDS)
            .onErrorComplete()
    }

    override fun resetSync() {
        // Completing the old subjects releases anyone still waiting on them; the new ones hold no
        // value, so later waits block until the next sync emits or the timeout passes.
        lastFinishedSyncAll.onComplete()
        lastFinishedSyncAll = BehaviorSubject.create()
        lastFinishedSyncChat.onComplete()
        lastFinishedSyncChat = BehaviorSubject.create()
    }

    private fun getCurrentDateInServerFormat(): Date {
        // The LocalDateTime is the wall-clock time in the server zone, or in Europe/Berlin when
        // none is stored; toDate reads that wall-clock time in the device's default zone, so when
        // the two zones differ the Date is not the current instant.
        val currentDateTime = LocalDateTime(DateTimeZone.forID(userDataRepository.serverTimeZoneId ?: "Europe/Berlin"))
        return currentDateTime.toDate()
    }
}

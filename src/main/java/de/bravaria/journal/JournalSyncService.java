/*
 * Pulls the user's call, fax and voicemail journals, function keys and chat archive from the
 * server into the local database, driven by boolean intent extras. Each intent first checks the
 * stored login, then runs either one manual sync chosen by the extras or a full pass over
 * everything. Each list fetch starts from a stored per-list date, pages through results GET_COUNT
 * at a time, inserts them through DbRepository and moves the stored date to ten seconds before
 * now. A second one-page fetch from a fixed early start is then handed to the repository's sync
 * methods. Chat uses XMPP archive stanzas: a list request, then one retrieve request per returned
 * chat, and the stored chat time is set one day before the newest chat.
 */
package de.bravaria.journal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.bravaria.Main;
import de.bravaria.chat.ChatListIQ;
import de.bravaria.chat.ChatNewController;
import de.bravaria.config.Log;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests;
import de.bravaria.integration.uci.java.v30.types.CallList;
import de.bravaria.integration.uci.java.v30.types.FaxList;
import de.bravaria.integration.uci.java.v30.types.VoicemailList;
import de.bravaria.service.model.ChatList;
import de.bravaria.service.repository.DbRepository;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * IntentService handles queued intents one at a time on a background worker thread and stops
 * itself when the queue is empty, so the blocking UCI requests below do not run on the main
 * thread.
 */
public class JournalSyncService extends IntentService {
    /**
     * Used both as the log tag and as the tag passed to UciUtils.handleUCIException.
     */
    private static final String TAG = "JournalSyncService";

    /**
     * Koin resolves the repository on the first getValue() call rather than when the service is
     * constructed.
     */
    private Lazy<DbRepository> dbRepositoryLazy = KoinJavaComponent.inject(DbRepository.class);
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);

    /**
     * Page size for every list request, and also the marker for a full page: a page of exactly
     * this size makes the paging loops request another one. The deleted-entry syncs fetch at most
     * this many entries.
     */
    private static final int GET_COUNT = 500;

    /**
     * Milliseconds subtracted from the current time when storing the last sync date, so the next
     * incremental fetch reaches ten seconds back.
     */
    private static long LAST_SYNC_TRESHOLD = 10_000;

    /**
     * Intent extra keys read as booleans in onHandleIntent; a missing key counts as false.
     */
    public static final String MANUAL_SYNC = "manual_sync";
    public static final String SYNC_ALL = "sync_all";
    public static final String SYNC_CALLS = "sync_calls";
    /**
     * The *_FINISHED values are broadcast actions sent through LocalBroadcastManager, so receivers
     * register for these strings. SYNC_CHAT_FINISHED is public, unlike most of the others, so
     * receivers outside this package can refer to it.
     */
    static final String SYNC_CALLS_FINISHED = "sync_calls_finished";
    static final String SYNC_FAX = "sync_fax";
    static final String SYNC_FAX_FINISHED = "sync_fax_finished";
    static final String SYNC_VOICE = "sync_voice";
    static final String SYNC_VOICE_FINISHED = "sync_voice_finished";
    static final String SYNC_CHAT = "sync_chat";
    public static final String SYNC_CHAT_FINISHED = "sync_chat_finished";
    static final String SYNC_ALL_FINISHED = "sync_all_finished";

    /**
     * Starts the service with no extras, which selects the full pass. Because SYNC_ALL is absent,
     * that pass ends without any finished broadcast.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, JournalSyncService.class);
        start(context, intent);
    }

    /**
     * Android throws IllegalStateException from startService when the app may not start a
     * background service. In that case the exception is only logged and no sync runs.
     */
    public static void start(Context context, Intent intent) {
        try {
            Timber.e("Starting: " + TAG);
            context.startService(intent);
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public JournalSyncService() {
        super("JournalSyncService");
    }

    /**
     * Runs on the worker thread. When the manual flag is set, it handles exactly one list, chosen
     * by the extras. Otherwise it runs function keys, calls, faxes, voicemail, chat and the
     * deleted-entry syncs in that order.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Without a login, nothing is fetched and no finished broadcast is sent, so a receiver
        // waiting for one gets nothing.
        if (!userDataRepositoryLazy.getValue().isLogged()) {
            return;
        }

        boolean manualSync = intent.getBooleanExtra(MANUAL_SYNC, false);
        boolean syncAll = intent.getBooleanExtra(SYNC_ALL, false);
        boolean syncCalls = intent.getBooleanExtra(SYNC_CALLS, false);
        boolean syncFaxes = intent.getBooleanExtra(SYNC_FAX, false);
        boolean syncVoices = intent.getBooleanExtra(SYNC_VOICE, false);
        boolean syncChat = intent.getBooleanExtra(SYNC_CHAT, false);

        // The else-if chain means that if several list flags are set, only the first one in the
        // order calls, faxes, voicemail, chat runs. A manual intent with none of them set does
        // nothing. SYNC_ALL is ignored on this path.
        if (manualSync) {
            if (syncCalls) {
                try {
                    Date startDate = userDataRepositoryLazy.getValue().getLastSyncCalls();

                    // The request covers the span from the stored date to the current time. It
                    // starts at offset 0 and asks for at most GET_COUNT entries; the other filter
                    // arguments are passed as null or empty.
                    CallList calls = CommunicationController.getInstance().getRequests(UciCallListRequests.class).getCallList(new Date(), startDate, null, null, "", null, null, 0, GET_COUNT);
                    // A full page is followed by the next one, so more than GET_COUNT new entries are all
                    // fetched before the stored date moves past them. The same holds for each list below.
                    CallList page = calls;
                    // The offset is the size of the growing first list, so each request starts
                    // after the entries already collected. With 730 new calls, the first page
                    // holds 500, offset 500 returns 230, and that short page ends the loop. With
                    // exactly 500 calls, one extra request comes back empty.
                    while (page.getEntries().size() == GET_COUNT) {
                        page = CommunicationController.getInstance().getRequests(UciCallListRequests.class).getCallList(new Date(), startDate, null, null, "", null, null, calls.getEntries().size(), GET_COUNT);
                        calls.getEntries().addAll(page.getEntries());
                    }
                    Timber.d("onHandleIntentManual: date: %s", startDate);
                    Timber.d("onHandleIntentManual: calls size %s", calls.getEntries().size());
                    // When nothing new arrived, neither the insert nor the stored date change
                    // happens, so the next sync reuses the same start date.
                    if (calls.getEntries().size() > 0) {
                        dbRepositoryLazy.getValue().insertCalls(calls.getEntries())
                                .doOnComplete(() -> Timber.d("onHandleIntentManual: calls Inserted: %s", calls.getEntries().size()))
                                .subscribe(() -> {
                                }, Timber::e);
                        // The stored date is set to the current time minus LAST_SYNC_TRESHOLD. At
                        // currentTimeMillis 1_000_000, the stored value is 990_000, so the next
                        // fetch overlaps the last ten seconds.
                        userDataRepositoryLazy.getValue().setLastSyncCalls(new Date(System.currentTimeMillis() - LAST_SYNC_TRESHOLD));
                    }
                } catch (UciException e) {
                    // A failure on the first request or on any later page lands here. Nothing
                    // collected so far is inserted and the stored date stays unchanged, but the
                    // deleted-entry sync and the broadcast below still run.
                    UciUtils.handleUCIException(e, TAG);
                }
                // This call sits outside the try block, so it runs even when the incremental fetch
                // failed.
                syncDeletedCalls();
                final Intent syncCallsFinished = new Intent(SYNC_CALLS_FINISHED);
                Log.d(TAG, "Broadcast Call manual sync finished");
                LocalBroadcastManager.getInstance(this).sendBroadcast(syncCallsFinished);
            } else if (syncFaxes) {
                try {
                    Date startDate = userDataRepositoryLazy.getValue().getLastSyncFax();
                    FaxList faxList = CommunicationController.getInstance().getRequests(UciFaxListRequests.class).getFaxList(new Date(), startDate, null, "", null, null, 0, GET_COUNT);
                    FaxList page = faxList;
                    while (page.getEntries().size() == GET_COUNT) {
                        page = CommunicationController.getInstance().getRequests(UciFaxListRequests.class).getFaxList(new Date(), startDate, null, "", null, null, faxList.getEntries().size(), GET_COUNT);
                        faxList.getEntries().addAll(page.getEntries());
                    }
                    Log.d(TAG, "onHandleIntent: fax size " + faxList.getEntries().size());
                    if (faxList.getEntries().size() > 0) {
                        dbRepositoryLazy.getValue().insertFaxes(faxList.getEntries())
                                .doOnComplete(() -> Timber.d("onHandleIntent: fax Inserted: %s", faxList.getEntries().size()))
                                .subscribe(() -> {
                                }, Timber::e);
                        userDataRepositoryLazy.getValue().setLastSyncFax(new Date(System.currentTimeMillis() - LAST_SYNC_TRESHOLD));
                    }
                } catch (UciException e) {
                    UciUtils.handleUCIException(e, TAG);
                }
                syncDeletedFaxes();
                final Intent syncFaxFinished = new Intent(SYNC_FAX_FINISHED);
                Log.d(TAG, "Broadcast fax manual sync finished");
                LocalBroadcastManager.getInstance(this).sendBroadcast(syncFaxFinished);
            } else if (syncVoices) {
                try {
                    Date startDate = userDataRepositoryLazy.getValue().getLastSyncVoicemail();
                    VoicemailList voicemailList = CommunicationController.getInstance().getRequests(UciVoicemailListRequests.class).getVoicemailList(new Date(), startDate, "", null, null, null, 0, GET_COUNT);
                    VoicemailList page = voicemailList;
                    while (page.getEntries().size() == GET_COUNT) {
                        page = CommunicationController.getInstance().getRequests(UciVoicemailListRequests.class).getVoicemailList(new Date(), startDate, "", null, null, null, voicemailList.getEntries().size(), GET_COUNT);
                        voicemailList.getEntries().addAll(page.getEntries());
                    }
                    Log.d(TAG, "onHandleIntent: voices size " + voicemailList.getEntries().size());
                    if (voicemailList.getEntries().size() > 0) {
                        dbRepositoryLazy.getValue().insertVoiceMessages(voicemailList.getEntries())
                                .doOnComplete(() -> Timber.d("onHandleIntent: voices Inserted: %s", voicemailList.getEntries().size()))
                                .subscribe(() -> {
                                }, Timber::e);
                        userDataRepositoryLazy.getValue().setLastSyncVoicemail(new Date(System.currentTimeMillis() - LAST_SYNC_TRESHOLD));
                    }
                } catch (UciException e) {
                    UciUtils.handleUCIException(e, TAG);
                }
                syncDeletedVoices();
                final Intent syncCallsFinished = new Intent(SYNC_VOICE_FINISHED);
                Log.d(TAG, "Broadcast voice manual sync finished");
                LocalBroadcastManager.getInstance(this).sendBroadcast(syncCallsFinished);
            } else if (syncChat) {
                // getInstance() can return null, so it is checked before isLoggedIn(). When either
                // check fails, nothing is sent, but the chat finished broadcast below still goes
                // out.
                if (ChatNewController.getInstance() != null && ChatNewController.getInstance().isLoggedIn()) {

                    // An anonymous Stanza subclass that writes the archive list request as raw
                    // XML, using the id from getStanzaId().
                    final Stanza chatStanza = new Stanza() {

                        public String toString() {
                            // toString builds the same request without the start attribute; the
                            // start date appears only in toXML.
                            return "<iq id='" + getStanzaId() + "' type='get'>" + "<list xmlns='urn:xmpp:archive'>" + "<set xmlns='http://jabber.org/protocol/rsm'>"
                                    + "</set>" + "</list>" + "</iq>";
                        }

                        // Formats the stored chat time with the same pattern as the full sync
                        // below, so both branches put the same format into the start attribute. A
                        // formatted date is never empty, so the attribute is always added.
                        public CharSequence toXML() {
                             // The stored chat time is read each time the XML is built, so the
                             // value current at send time is used.
                             String startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).format(userDataRepositoryLazy.getValue().getLastTimeChat());
                             if (StringUtils.isNotEmpty(startDate)){
                                 startDate = " start='" + startDate + "'";
                             }
                            return "<iq id='" + getStanzaId() + "' type='get'>"
                                    + "<list xmlns='urn:xmpp:archive'" + startDate + ">"
                                    + "<set xmlns='http://jabber.org/protocol/rsm'>"
                                    + "</set>" + "</list>"
                                    + "</iq>";
                        }
                    };
                    // Only NotConnectedException is caught here. It is logged, and the chat
                    // finished broadcast is sent anyway.
                    try {
                        // Request the chat list from the archive
                        ChatNewController.getInstance().sendStanza(chatStanza, new StanzaFilter() {
                            @Override
                            public boolean accept(Stanza stanza) {
                                // The filter lets every stanza through; the listener narrows them
                                // itself with the instanceof check.
                                return true;
                            }
                        }, new StanzaListener() {
                            @Override
                            public void processPacket(final Stanza stanza) throws SmackException.NotConnectedException {

                                // Stanzas of any other type are ignored.
                                if (stanza instanceof ChatListIQ) {
                                    final ChatListIQ msg = (ChatListIQ) stanza;

                                    // A null or empty list returns before sorting and before the
                                    // stored chat time changes, so the next list request keeps the
                                    // same start date.
                                    if (msg.getChatData() == null || msg.getChatData().isEmpty()) {
                                        return;
                                    }

                                    // Newest chat first
                                    Collections.sort(msg.getChatData(), new Comparator<ChatList>() {
                                        @Override
                                        public int compare(ChatList lhs, ChatList rhs) {
                                            // The arguments are compared in reverse order, which
                                            // sorts the list descending. If A starts before B,
                                            // compare(A, B) is positive, so B comes first. The
                                            // sort changes the list from msg in place, and that
                                            // same list is then inserted and looped over.
                                            return rhs.getStarts().compareTo(lhs.getStarts());
                                        }
                                    });

                                    // The whole sorted list is inserted. Errors are only logged,
                                    // and the steps below do not depend on the insert's outcome.
                                    dbRepositoryLazy.getValue()
                                            .insertChatLists(msg.getChatData())
                                            .subscribe(()->{}, Timber::e);

                                    // After the descending sort, index 0 is the newest chat. The
                                    // emptiness check above guarantees that this element exists.
                                    final Date dateLastChat = msg.getChatData().get(0).getStarts();

                                    Calendar calendar = new GregorianCalendar();
                                    calendar.setTime(dateLastChat);
                                    // Subtracts one calendar day and rolls across month
                                    // boundaries. A newest start on day 15 at 09:30 is stored as
                                    // day 14 at 09:30, so the next list request asks again from
                                    // one day before the newest chat.
                                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                                    final Date dateLastTimeChat = calendar.getTime();

                                    // This is the value that the toXML methods of both chat list
                                    // stanzas read when they build their start attribute.
                                    userDataRepositoryLazy.getValue().setLastTimeChat(dateLastTimeChat);

                                    // A single formatter is captured by every retrieve stanza
                                    // created in the loop below.
                                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                                    // One retrieve request is sent per chat, in newest-first
                                    // order. Each anonymous stanza captures its own cd.
                                    for (final ChatList cd : msg.getChatData()) {
                                        Stanza retrievePacket = new Stanza() {

                                            public String toString() {
                                                // Formats the start with the same pattern as the
                                                // full-sync branch. Both toString and toXML must
                                                // stay identical because they build the same
                                                // request.
                                                return "<iq type='get' id='" + getStanzaId() + "'>"
                                                        + "<retrieve xmlns='urn:xmpp:archive' " + "with='" + cd.getWith()
                                                        + "' " + "start='" + sdf.format(cd.getStarts()) + "'>"
                                                        + "<set xmlns='http://jabber.org/protocol/rsm'></set>"
                                                        + "</retrieve>" + "</iq>";
                                            }

                                            // Builds the retrieve request from the chat's with
                                            // value and its start time formatted by sdf.
                                            public CharSequence toXML() {
                                                return "<iq type='get' id='" + getStanzaId() + "'>"
                                                        + "<retrieve xmlns='urn:xmpp:archive' " + "with='" + cd.getWith()
                                                        + "' " + "start='" + sdf.format(cd.getStarts()) + "'>"
                                                        + "<set xmlns='http://jabber.org/protocol/rsm'></set>"
                                                        + "</retrieve>" + "</iq>";
                                            }
                                        };
                                        // Get Specific Chat History.
                                        ChatNewController.getInstance().sendStanza(retrievePacket, new StanzaFilter() {

                                            @Override
                                            public boolean accept(Stanza stanza) {
                                                return true;
                                            }
                                        }, new StanzaListener() {

                                            // The listener for retrieve replies is empty, so
                                            // nothing in this class stores or reacts to those
                                            // replies.
                                            @Override
                                            public void processPacket(Stanza stanza) {

                                            }
                                        });
                                    }
                                }
                            }
                        });

                    } catch (SmackException.NotConnectedException e) {
                        // Only the exception message is logged; there is no retry.
                        Log.d(TAG, e.getMessage());
                    }
                }
                // Sent on every manual chat path once sendStanza returns, whether the controller
                // was missing, not logged in or not connected. Nothing here waits for the
                // listener's work.
                broadcastChatSyncFinished();
            }
        } else {
            // Each section of the full pass has its own try block, so a UCI failure in one section
            // does not stop the sections after it.
            try {
                // This is the only request lookup that uses getRequestsWithInit with the
                // application context. The later lookups call plain getRequests.
                UciFunctionKeyRequests requestFunctionKeys = CommunicationController.getInstance().getRequestsWithInit(this.getApplicationContext(), UciFunctionKeyRequests.class);
                List functionKeys = requestFunctionKeys.getFunctionKeys();
                Log.d(TAG, "onHandleIntent: " + functionKeys);

                // The raw list is inserted as is, and its size is logged on completion. Errors are
                // only logged.
                dbRepositoryLazy.getValue().insertFunctionKeys(functionKeys)
                        .doOnComplete(() -> Timber.d("onHandleIntent: function keys Inserted: %s", functionKeys.size()))
                        .subscribe(() -> {
                        }, Timber::e);
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
            // The calls, faxes and voicemail sections repeat the manual branches' logic: stored
            // start date, paging until a short page, insert, and a new stored date set
            // LAST_SYNC_TRESHOLD before now.
            try {
                Date startDate = userDataRepositoryLazy.getValue().getLastSyncCalls();
                CallList calls = CommunicationController.getInstance().getRequests(UciCallListRequests.class).getCallList(new Date(), startDate, null, null, "", null, null, 0, GET_COUNT);
                CallList page = calls;
                while (page.getEntries().size() == GET_COUNT) {
                    page = CommunicationController.getInstance().getRequests(UciCallListRequests.class).getCallList(new Date(), startDate, null, null, "", null, null, calls.getEntries().size(), GET_COUNT);
                    calls.getEntries().addAll(page.getEntries());
                }
                Log.d(TAG, "onHandleIntent: " + calls);
                Log.d(TAG, "onHandleIntent: calls " + calls.getEntries());
                if (calls.getEntries().size() > 0) {
                    dbRepositoryLazy.getValue().insertCalls(calls.getEntries())
                            .doOnComplete(() -> Timber.d("onHandleIntent: calls Inserted: %s", calls.getEntries().size()))
                            .subscribe(() -> {
                            }, Timber::e);
                    // Only reached when at least one call arrived, so an empty result keeps the
                    // old start date.
                    userDataRepositoryLazy.getValue().setLastSyncCalls(new Date(System.currentTimeMillis() - LAST_SYNC_TRESHOLD));
                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
            try {
                Date startDate = userDataRepositoryLazy.getValue().getLastSyncFax();
                FaxList faxList = CommunicationController.getInstance().getRequests(UciFaxListRequests.class).getFaxList(new Date(), startDate, null, "", null, null, 0, GET_COUNT);
                FaxList page = faxList;
                while (page.getEntries().size() == GET_COUNT) {
                    page = CommunicationController.getInstance().getRequests(UciFaxListRequests.class).getFaxList(new Date(), startDate, null, "", null, null, faxList.getEntries().size(), GET_COUNT);
                    faxList.getEntries().addAll(page.getEntries());
                }
                Log.d(TAG, "onHandleIntent: fax size " + faxList.getEntries().size());
                if (faxList.getEntries().size() > 0) {
                    dbRepositoryLazy.getValue().insertFaxes(faxList.getEntries())
                            .doOnComplete(() -> Timber.d("onHandleIntent: fax Inserted: %s", faxList.getEntries().size()))
                            .subscribe(() -> {
                            }, Timber::e);
                    userDataRepositoryLazy.getValue().setLastSyncFax(new Date(System.currentTimeMillis() - LAST_SYNC_TRESHOLD));
                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }
            try {
                Date startDate = userDataRepositoryLazy.getValue().getLastSyncVoicemail();
                VoicemailList voicemailList = CommunicationController.getInstance().getRequests(UciVoicemailListRequests.class).getVoicemailList(new Date(), startDate, "", null, null, null, 0, GET_COUNT);
                VoicemailList page = voicemailList;
                while (page.getEntries().size() == GET_COUNT) {
                    page = CommunicationController.getInstance().getRequests(UciVoicemailListRequests.class).getVoicemailList(new Date(), startDate, "", null, null, null, voicemailList.getEntries().size(), GET_COUNT);
                    voicemailList.getEntries().addAll(page.getEntries());
                }
                Log.d(TAG, "onHandleIntent: voices size " + voicemailList.getEntries().size());
                if (voicemailList.getEntries().size() > 0) {
                    dbRepositoryLazy.getValue().insertVoiceMessages(voicemailList.getEntries())
                            .doOnComplete(() -> Timber.d("onHandleIntent: voices Inserted: %s", voicemailList.getEntries().size()))
                            .subscribe(() -> {
                            }, Timber::e);
                    userDataRepositoryLazy.getValue().setLastSyncVoicemail(new Date(System.currentTimeMillis() - LAST_SYNC_TRESHOLD));
                }
            } catch (UciException e) {
                UciUtils.handleUCIException(e, TAG);
            }

            // The chat part matches the manual chat branch, except that it sends no chat finished
            // broadcast and prints the stack trace when not connected.
            if (ChatNewController.getInstance() != null && ChatNewController.getInstance().isLoggedIn()) {

                final Stanza chatStanza = new Stanza() {

                    public String toString() {
                        return "<iq id='" + getStanzaId() + "' type='get'>" + "<list xmlns='urn:xmpp:archive'>" + "<set xmlns='http://jabber.org/protocol/rsm'>"
                                + "</set>" + "</list>" + "</iq>";
                    }

                    // Reads the stored chat time at build time, which the list listener below
                    // moves to one day before the newest chat.
                    public CharSequence toXML() {

                        final Date dateLastTimeChat = userDataRepositoryLazy.getValue().getLastTimeChat();

                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

                        String outDate = sdf.format(dateLastTimeChat);
                        if (StringUtils.isNotEmpty(outDate)){
                            outDate = " start='" + outDate + "'";
                        }
                        return "<iq id='" + getStanzaId() + "' type='get'>"
                                + "<list xmlns='urn:xmpp:archive'" + outDate + ">"
                                + "<set xmlns='http://jabber.org/protocol/rsm'>"
                                + "</set>" + "</list>"
                                + "</iq>";
                    }
                };
                try {
                    // Request the chat list from the archive
                    ChatNewController.getInstance().sendStanza(chatStanza, new StanzaFilter() {
                        @Override
                        public boolean accept(Stanza stanza) {
                            return true;
                        }
                    }, new StanzaListener() {
                        @Override
                        public void processPacket(final Stanza stanza) throws SmackException.NotConnectedException {

                            // The reply is handled exactly as in the manual branch: sorted newest
                            // first, inserted, the stored time set one day before the newest
                            // start, then one retrieve request per chat.
                            if (stanza instanceof ChatListIQ) {
                                final ChatListIQ msg = (ChatListIQ) stanza;

                                if (msg.getChatData() == null || msg.getChatData().isEmpty()) {
                                    return;
                                }

                                // Newest chat first
                                Collections.sort(msg.getChatData(), new Comparator<ChatList>() {
                                    @Override
                                    public int compare(ChatList lhs, ChatList rhs) {
                                        return rhs.getStarts().compareTo(lhs.getStarts());
                                    }
                                });

                                dbRepositoryLazy.getValue().insertChatLists(msg.getChatData()).subscribe(()->{}, Timber::e);

                                final Date dateLastChat = msg.getChatData().get(0).getStarts();

                                Calendar calendar = new GregorianCalendar();
                                calendar.setTime(dateLastChat);
                                calendar.add(Calendar.DAY_OF_MONTH, -1);
                                final Date dateLastTimeChat = calendar.getTime();

                                userDataRepositoryLazy.getValue().setLastTimeChat(dateLastTimeChat);

                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                                for (final ChatList cd : msg.getChatData()) {
                                    Stanza retrievePacket = new Stanza() {

                                        public String toString() {
                                            return "<iq type='get' id='" + getStanzaId() + "'>"
                                                    + "<retrieve xmlns='urn:xmpp:archive' " + "with='" + cd.getWith()
                                                    + "' " + "start='" + sdf.format(cd.getStarts()) + "'>"
                                                    + "<set xmlns='http://jabber.org/protocol/rsm'></set>"
                                                    + "</retrieve>" + "</iq>";
                                        }

                                        public CharSequence toXML() {
                                            return "<iq type='get' id='" + getStanzaId() + "'>"
                                                    + "<retrieve xmlns='urn:xmpp:archive' " + "with='" + cd.getWith()
                                                    + "' " + "start='" + sdf.format(cd.getStarts()) + "'>"
                                                    + "<set xmlns='http://jabber.org/protocol/rsm'></set>"
                                                    + "</retrieve>" + "</iq>";
                                        }
                                    };
                                    // Get Specific Chat History.
                                    ChatNewController.getInstance().sendStanza(retrievePacket, new StanzaFilter() {

                                        @Override
                                        public boolean accept(Stanza stanza) {
                                            return true;
                                        }
                                    }, new StanzaListener() {

                                        @Override
                                        public void processPacket(Stanza stanza) {

                                        }
                                    });
                                }
                            }
                        }
                    });
                } catch (SmackException.NotConnectedException e) {
                    // Unlike the manual branch, which logs the message, this path prints the stack
                    // trace and continues with the deleted-entry syncs.
                    e.printStackTrace();
                }
            }
            // These run after all fetches, in fax, voicemail, call order, and run even if any
            // earlier section threw a UCI exception.
            syncDeletedFaxes();
            syncDeletedVoices();
            syncDeletedCalls();

            // The all-finished broadcast is sent only when the caller set SYNC_ALL. A plain
            // start(context) intent completes silently.
            if (syncAll) {
                final Intent syncAllFinished = new Intent(SYNC_ALL_FINISHED);
                Log.d(TAG, "Broadcast all sync manual sync finished");
                LocalBroadcastManager.getInstance(this).sendBroadcast(syncAllFinished);
            }
        }
    }

    /**
     * Called only from the manual chat branch. Receivers of SYNC_CHAT_FINISHED get no data with
     * it.
     */
    private void broadcastChatSyncFinished() {
        final Intent syncChatFinished = new Intent(SYNC_CHAT_FINISHED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(syncChatFinished);
    }

    /**
     * Makes a single request from a fixed early start date, at offset 0 with at most GET_COUNT
     * entries and no paging loop. It passes the result to syncVoiceMessages rather than
     * insertVoiceMessages. Used by both the manual voicemail branch and the full pass.
     */
    private void syncDeletedVoices() {
        try {
            UciVoicemailListRequests requestVoices = CommunicationController.getInstance().getRequests(UciVoicemailListRequests.class);

            Calendar calendar = Calendar.getInstance();
            // Month 0 is January, and day 0 is rolled back by the lenient Calendar to the last day
            // of the previous month. The time of day is kept from getInstance(), which means the
            // current time.
            calendar.set(2011, 0, 0);
            Date startDate = calendar.getTime();
            VoicemailList voicemailList = requestVoices.getVoicemailList(new Date(), startDate, "", null, null, null, 0, GET_COUNT);
            // The repository call is subscribed only for its effect; failures are logged.
            dbRepositoryLazy.getValue().syncVoiceMessages(voicemailList.getEntries()).subscribe(() ->{}, Timber::e);
        } catch (UciException e) {
            UciUtils.handleUCIException(e, TAG);
        }
    }

    /**
     * Same single-page pattern as syncDeletedVoices, with the fax request and syncFaxes.
     */
    private void syncDeletedFaxes() {
        try {
            UciFaxListRequests requestFax = CommunicationController.getInstance().getRequests(UciFaxListRequests.class);

            Calendar calendar = Calendar.getInstance();
            calendar.set(2011, 0, 0);
            Date startDate = calendar.getTime();
            // Only the first GET_COUNT faxes from the early start date are passed on.
            FaxList faxList = requestFax.getFaxList(new Date(), startDate, null, "", null, null, 0, GET_COUNT);
            dbRepositoryLazy.getValue().syncFaxes(faxList.getEntries()).subscribe(() ->{}, Timber::e);
        } catch (UciException e) {
            UciUtils.handleUCIException(e, TAG);
        }
    }

    /**
     * Same single-page pattern as syncDeletedVoices, with the call request and syncCalls.
     */
    private void syncDeletedCalls() {
        try {
            UciCallListRequests requestCalls = CommunicationController.getInstance().getRequests(UciCallListRequests.class);

            Calendar calendar = Calendar.getInstance();
            calendar.set(2011, 0, 0);
            Date startDate = calendar.getTime();
            CallList calls = requestCalls.getCallList(new Date(), startDate, null, null, "", null, null, 0, GET_COUNT);
            dbRepositoryLazy.getValue().syncCalls(calls.getEntries()).subscribe(() ->{}, Timber::e);
        } catch (UciException e) {
            UciUtils.handleUCIException(e, TAG);
        }
    }

    /**
     * Queues a manual chat sync through start, using Main.get() as the context. It ends with the
     * SYNC_CHAT_FINISHED broadcast, provided the user is logged in.
     */
    public static void syncMessages() {
        final Intent intent = new Intent(Main.get(), JournalSyncService.class);
        // MANUAL_SYNC must be set as well; without it, the chat flag is ignored and the full pass
        // runs instead.
        intent.putExtra(JournalSyncService.MANUAL_SYNC, true);
        intent.putExtra(JournalSyncService.SYNC_CHAT, true);
        JournalSyncService.start(Main.get(), intent);
    }
}

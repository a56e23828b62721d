/*
 * Runs as an IntentService that loads archived chat history. If the shared ChatNewController is
 * already logged in, it hands off to the journal sync; otherwise it opens its own XMPP connection
 * and logs in from the connection listener. Once authenticated, it asks the 'urn:xmpp:archive'
 * list for chats since the stored last time. It stores the returned chat lists, moves that time
 * back to one day before the newest chat start, and sends one retrieve request per chat. The
 * connection is dropped once every retrieve has been answered, or at once if the list comes back
 * empty.
 */
package de.bravaria.chat;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import de.bravaria.com.xmpp.smack.EncryptionUtils;
import de.bravaria.com.xmpp.smack.XmppConnector;
import de.bravaria.config.Log;
import de.bravaria.journal.JournalSyncService;
import de.bravaria.service.model.ChatList;
import de.bravaria.service.repository.DbRepository;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.utils.StringUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.util.XmppDateTime;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class LoadMessagesService extends IntentService {

    private static final String TAG = "LoadMessagesService";

    /**
     * Koin resolves these repositories on the first getValue() call, not when the service is
     * created.
     */
    private Lazy<DbRepository> dbRepositoryLazy = KoinJavaComponent.inject(DbRepository.class);
    Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);


    /**
     * Set only by connectAndLogin and left null when server or port is missing, which is why
     * sendStanza and disconnect check it. It is read from the login thread, Smack callbacks and
     * the disconnect thread.
     */
    XMPPTCPConnection connection;

    /**
     * The system creates the service through this no-argument constructor; the name labels the
     * IntentService worker thread.
     */
    public LoadMessagesService() {
        super("LoadMessagesService");
    }

    public LoadMessagesService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replies are parsed by the static ProviderManager, so these archive parsers must be
        // registered before any request is sent. 'list' replies are what loadMessages tests for as
        // ChatListIQ, and the 'chat' parser is given this service.
        ProviderManager.addIQProvider("chat", "urn:xmpp:archive", new ChatIQProvider(this));
        ProviderManager.addIQProvider("list", "urn:xmpp:archive", new ChatListIQProvider());
    }

    /**
     * Builds a connection that requires TLS from the stored server and port, attaches the listener
     * that drives login and loading, then connects on the calling worker thread. It returns before
     * creating anything if either value is empty; Integer.parseInt throws NumberFormatException
     * for a non-numeric port.
     */
    private void connectAndLogin() {
        String port = userDataRepositoryLazy.getValue().getPort();
        String server = userDataRepositoryLazy.getValue().getServer();
        if (StringUtils.isEmpty(port) || StringUtils.isEmpty(server)) {
            return;
        }

        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();

        // The security mode is set after this call, so 'required' applies whatever mode the helper
        // may have chosen.
        XmppConnector.setSecuritySettingsOnConnectionBuilder(builder);

        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // The same stored server value serves as both the XMPP service name and the host to dial.
        builder.setServiceName(userDataRepositoryLazy.getValue().getServer());
        builder.setHost(server);
        builder.setPort(Integer.parseInt(port));
        // With presence off, login does not announce the client as online.
        builder.setSendPresence(false);
        builder.setDebuggerEnabled(false);

        // These are process-wide defaults and only affect connections created after them, so they
        // come before the constructor.
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(true);
        XMPPTCPConnection.setUseStreamManagementDefault(true);


        connection = new XMPPTCPConnection(builder.build());

        connection.addConnectionListener(new ConnectionListener() {

            @Override
            public void connected(final XMPPConnection connection) {
                // Login runs on its own thread so the callback returns at once. Any failure is
                // logged and the connection is dropped, so no authenticated callback follows.
                if (!connection.isAuthenticated()) {
                    new Thread(() -> {
                        try {
                            UserDataRepository userDataRepository = userDataRepositoryLazy.getValue();
                            String userName = userDataRepository.getUserNameUci();
                            String passwd = userDataRepository.getPasswordUci();
                            String deviceUdid = userDataRepository.getDeviceUdid();

                            boolean hasActiveAuth = userDataRepository.getServerHasActiveDirectoryAuth();
                            // With SSL and no Active Directory auth, the password sent is the
                            // lowercased result of encrypting userName + "*" + the encrypted
                            // password. If NoSuchAlgorithmException is thrown, passwd keeps the
                            // plain value.
                            if (userDataRepository.getServerHasSsl() && !hasActiveAuth) {
                                try {
                                    passwd = EncryptionUtils
                                            .encryptFromString(userName + "*"
                                                    + EncryptionUtils.encryptFromString(passwd)).toLowerCase();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The resource is suffixed with the device id so each device logs in
                            // with its own resource.
                            LoadMessagesService.this.connection.login(userName, passwd, "BravariaAndroidClient-" + deviceUdid);
                        } catch (XMPPException | IOException | SmackException | IllegalArgumentException | NullPointerException e) {
                            Log.d(TAG, "login: " + e.getMessage());
                            LoadMessagesService.this.disconnect();
                        }
                    }).start();
                }

            }

            @Override
            public void authenticated(final XMPPConnection connection, final boolean resumed) {
                Log.d(TAG, "Authenticated!");
                // This also fires after a resumed stream, and each call sends a new list request.
                if (LoadMessagesService.this.connection != null) {
                    loadMessages();
                }
            }

            @Override
            public void connectionClosed() {
                Log.d(TAG, "connectionClosed");
            }

            @Override
            public void connectionClosedOnError(final Exception e) {
                Log.e(TAG, "connectionClosedOnError: ", e);
            }

            @Override
            public void reconnectionSuccessful() {
                Log.d(TAG, "reconnectionSuccessful");
            }

            @Override
            public void reconnectingIn(final int i) {
                Log.d(TAG, "reconnecting " + i);
            }

            @Override
            public void reconnectionFailed(final Exception e) {
                Log.e(TAG, "reconnectionFailed", e);
            }

        });


        // Connect failures are only logged; no connected callback follows, so nothing is loaded
        // and the connection is never closed here.
        try {
            connection.connect();
        } catch (SmackException e) {
            Log.e(TAG, "connectAndLogin", e);
        } catch (IOException e) {
            Log.e(TAG, "connectAndLogin", e);
        } catch (XMPPException e) {
            Log.e(TAG, "connectAndLogin", e);
        }


    }

    /**
     * When there is no live connection the stanza is silently dropped and the listener never runs.
     * Callers pass a filter that matches the reply by stanza id.
     */
    public void sendStanza(final Stanza stanza, final StanzaFilter stanzaFilter, final StanzaListener stanzaListener) throws SmackException.NotConnectedException {
        if (connection != null && connection.isConnected()) {
            connection.sendStanzaWithResponseCallback(stanza, stanzaFilter, stanzaListener);
        }
    }


    final void loadMessages() {
        // The request is written as raw XML. toString gives a fixed form without the start
        // attribute; only toXML reads the stored time.
        final Stanza stanza = new Stanza() {
            @Override
            public String toString() {
                return "<iq id='" + getStanzaId() + "' type='get'><list xmlns='urn:xmpp:archive'><set xmlns='http://jabber.org/protocol/rsm'></set></list></iq>";
            }

            @Override
            public CharSequence toXML() {
                // The start attribute is only added once a previous run has stored a time; for
                // example, a stored 1700000000000 ms gives start='2023-11-14T22:13:20.000Z', and 0
                // asks for the whole archive.
                long lastTimeInMilliseconds = userDataRepositoryLazy.getValue().getLastTimeChat().getTime();
                String start = "";
                if (lastTimeInMilliseconds > 0) start = " start='" + XmppDateTime.formatXEP0082Date(new Date(lastTimeInMilliseconds)) + "'";
                return "<iq id='" + getStanzaId() + "' type='get'><list xmlns='urn:xmpp:archive'" + start + "><set xmlns='http://jabber.org/protocol/rsm'></set></list></iq>";
            }
        };
        try {
            final LoadMessagesService that = this;
            // Only the reply carrying this request's stanza id reaches the listener.
            sendStanza(stanza, response -> Objects.equals(response.getStanzaId(), stanza.getStanzaId()), packet -> {
                if (packet instanceof ChatListIQ) {
                    final ChatListIQ chatListIQ = (ChatListIQ) packet;
                    // An empty or missing list stores nothing and sends no retrieves, so the
                    // connection is closed right away.
                    if (chatListIQ.getChatData() == null || chatListIQ.getChatData().isEmpty()) {
                        that.disconnect();
                        return;
                    }
                    // The sort is descending by start, so index 0 is the newest chat; for example,
                    // starts of 9:00, 11:00 and 10:00 become 11:00, 10:00, 9:00.
                    Collections.sort(chatListIQ.getChatData(), (chatList, t1) -> t1.getStarts().compareTo(chatList.getStarts()));
                    // The insert is asynchronous: errors go to Timber, and the retrieves below are
                    // sent without waiting for it.
                    dbRepositoryLazy.getValue().insertChatLists(chatListIQ.getChatData()).subscribe(() -> {}, Timber::e);
                    Date firstStartDate = chatListIQ.getChatData().get(0).getStarts();
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(firstStartDate);
                    // Stepping back one day makes the next list request overlap: a newest start of
                    // 11:00 on day D is stored as 11:00 on day D−1.
                    calendar.add(Calendar.DATE, -1);
                    firstStartDate = calendar.getTime();
                    userDataRepositoryLazy.getValue().setLastTimeChat(firstStartDate);


                    // Disconnect once every retrieve request has been answered
                    final AtomicInteger atomicInteger = new AtomicInteger(0);
                    // One retrieve is sent per chat, addressed by its 'with' JID and formatted
                    // start time.
                    for (final ChatList list : chatListIQ.getChatData()) {
                        Stanza stanza2 = new Stanza() {
                            @Override
                            public String toString() {
                                return "<iq type='get' id='" + getStanzaId() + "'><retrieve xmlns='urn:xmpp:archive' with='" + list.getWith() + "' start='" + XmppDateTime.formatXEP0082Date(list.getStarts()) + "'><set xmlns='http://jabber.org/protocol/rsm'></set></retrieve></iq>";
                            }

                            @Override
                            public CharSequence toXML() {
                                return "<iq type='get' id='" + getStanzaId() + "'><retrieve xmlns='urn:xmpp:archive' with='" + list.getWith() + "' start='" + XmppDateTime.formatXEP0082Date(list.getStarts()) + "'><set xmlns='http://jabber.org/protocol/rsm'></set></retrieve></iq>";
                            }
                        };
                        sendStanza(stanza2, reply -> Objects.equals(reply.getStanzaId(), stanza2.getStanzaId()), retrieved -> {
                            // Replies can arrive on different threads, so the shared count is
                            // atomic; with three chats, the third reply to arrive triggers the
                            // disconnect.
                            int execCount = atomicInteger.incrementAndGet();
                            if (execCount == chatListIQ.getChatData().size()) {
                                that.disconnect();

                            }
                        });


                    }


                }

            });
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

    }

    /**
     * The disconnect runs on a new thread so callers, including Smack callbacks, do not block. The
     * null check covers connectAndLogin having returned early.
     */
    public void disconnect() {
        new Thread(() -> {
            if (connection != null) {
                connection.disconnect();
            }

        }).start();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        ChatNewController controller = ChatNewController.getInstance();
        if (controller != null && controller.isLoggedIn()) {
            JournalSyncService.syncMessages();
        } else {
            connectAndLogin();
        }
    }

}

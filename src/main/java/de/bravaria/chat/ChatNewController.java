/*
 * Keeps one XMPP client connection through Smack: it builds a TCP connection that requires TLS
 * from the stored port and server, connects on a background thread, and logs in from the connected
 * callback. Once authenticated, it routes one-to-one chats and room invitations to the
 * ListenerService, announces presence, enables carbons and push notifications, and starts a chat
 * journal sync. sendMessage sends to a single contact or to a room and stores each sent body in
 * the local database. The static INSTANCE, the connection and the cached chat are shared state;
 * deInitialize clears all three and deletes the stored chat data, so the next getInstance call
 * builds a fresh controller.
 */
package de.bravaria.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.bravaria.Main;
import de.bravaria.com.xmpp.smack.EncryptionUtils;
import de.bravaria.com.xmpp.smack.XmppConnector;
import de.bravaria.config.Log;
import de.bravaria.service.Transformers;
import de.bravaria.service.model.ChatMessage;
import de.bravaria.service.repository.DbRepository;
import de.bravaria.service.repository.JournalSyncRepository;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.services.ListenerService;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.extensions.ExtensionsKt;
import de.bravaria.utils.log.FileLogger;

import io.reactivex.Completable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import kotlin.Lazy;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.jxmpp.stringprep.XmppStringprepException;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class ChatNewController {

    private static final String TAG = "ChatNewController";

    public static final String NOT_SYNCED_MESSAGE_SUFFIX = "_NOT_SYNCED";

    public static final Long CHAT_DOWNLOADING_DELAY_SECONDS = 4L;
    /**
     * Created lazily by getInstance and reset by deInitialize; it stays null while the stored port
     * or server is empty.
     */
    private static ChatNewController INSTANCE = null;
    /**
     * Only deInitialize sets this to null. connectAndLogin, connectSynchronously, isLoggedIn,
     * getUserJabberId and disconnect check for null before using it.
     */
    private XMPPTCPConnection connection;
    /**
     * Koin lazies: each dependency is resolved on its first getValue call, not when the controller
     * is built.
     */
    private Lazy<DbRepository> dbRepository = KoinJavaComponent.inject(DbRepository.class);
    private Lazy<UserDataRepository> userDataRepository = KoinJavaComponent.inject(UserDataRepository.class);
    private Lazy<JournalSyncRepository> journalSyncRepositoryLazy = KoinJavaComponent.inject(JournalSyncRepository.class);
    /**
     * The one-to-one chat that sendMessage reuses for consecutive messages to the same
     * participant.
     */
    private Chat myChat;

    /**
     * port must parse as an int, or Integer.parseInt throws NumberFormatException; getInstance
     * passes only non-empty values.
     */
    private ChatNewController(String port, final String server) {

        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();

        // The shared security settings are applied first, so the required mode set on the next
        // line overrides whatever mode they choose.
        XmppConnector.setSecuritySettingsOnConnectionBuilder(builder);
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // The XMPP service name comes from the repository, while the socket host is the server
        // argument; getInstance reads both from getServer, so they are equal there.
        builder.setServiceName(userDataRepository.getValue().getServer());
        builder.setHost(server);
        builder.setPort(Integer.parseInt(port));
        builder.setDebuggerEnabled(false);

        // These static defaults apply only to connections created afterwards, so they must be set
        // before the constructor call below.
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(true);
        XMPPTCPConnection.setUseStreamManagementDefault(true);

        connection = new XMPPTCPConnection(builder.build());
        // Replies to requests sent on this connection are awaited for up to 10000 ms, that is ten
        // seconds.
        connection.setPacketReplyTimeout(10000);

        // The connected and authenticated callbacks carry the whole login and setup sequence; the
        // remaining callbacks only log, except for the error case.
        connection.addConnectionListener(new ConnectionListener() {
                                             @Override
                                             public void connected(XMPPConnection connection) {
                                                 Log.d(TAG, "connected!");

                                                 // login blocks until the server answers, so it runs
                                                 // on its own thread instead of the callback thread.
                                                 if (!connection.isAuthenticated()) {
                                                     new Thread(() -> {

                                                         try {
                                                             UserDataRepository userDataRepository1 = userDataRepository.getValue();
                                                             String username = userDataRepository1.getUserNameUci();
                                                             String password = userDataRepository1.getPasswordUci();
                                                             String udid = userDataRepository1.getDeviceUdid();
                                                             boolean serverHasAdAuth = userDataRepository1.getServerHasActiveDirectoryAuth();

                                                             // With SSL on and no Active Directory auth, the
                                                             // plain password is replaced by encryptFromString of
                                                             // username + "*" + encryptFromString(password),
                                                             // lowercased. For user "u" and password "p", the
                                                             // value sent is encryptFromString("u*" +
                                                             // encryptFromString("p")).toLowerCase().
                                                             if (userDataRepository1.getServerHasSsl() && !serverHasAdAuth) {

                                                                 try {
                                                                     password = EncryptionUtils.encryptFromString(username + "*" + EncryptionUtils.encryptFromString(password)).toLowerCase();
                                                                 } catch (NoSuchAlgorithmException e) {
                                                                     e.printStackTrace();
                                                                 }
                                                             }

                                                             // The field is read again here because deInitialize
                                                             // may have set it to null after the callback
                                                             // started.
                                                             XMPPTCPConnection connection1 = ChatNewController.this.connection;
                                                             if (connection1 != null) {
                                                                 // The resource is "AndroidChatClient-" followed by
                                                                 // the device UDID, so each device gets its own
                                                                 // session on the account.
                                                                 connection1.login(username, password, "AndroidChatClient-" + udid);
                                                             }

                                                         } catch (XMPPException | IOException | SmackException | IllegalArgumentException | NullPointerException e) {
                                                             Log.d(TAG, "login: " + e.getMessage());
                                                             // A connection left open without a login would keep
                                                             // connectAndLogin from connecting again.
                                                             ChatNewController.this.disconnect();
                                                         }
                                                     }).start();
                                                 }
                                             }

                                             @Override
                                             public void authenticated(XMPPConnection c, boolean resumed) {
                                                 FileLogger.i(TAG, "authenticated", "Successfully authenticated for xmpp");

                                                 if (connection != null) {

                                                     ChatManager.getInstanceFor(connection).addChatListener(new ChatManagerListener() {
                                                         @Override
                                                         public void chatCreated(Chat chat, boolean createdLocally) {
                                                             Log.d(TAG, "chatCreated");
                                                             // Incoming messages reach the ListenerService only
                                                             // while it is running; when ListenerService.get
                                                             // returns null this listener ignores the message.
                                                             chat.addMessageListener((chat1, message) -> {
                                                                 ListenerService listenerService1 = ListenerService.get();

                                                                 if (listenerService1 != null) {
                                                                     listenerService1.processMessage(chat1, message);
                                                                 }
                                                             });
                                                         }
                                                     });

                                                     // Announces the client as available with priority 5,
                                                     // which the server uses to choose among several
                                                     // logged-in resources.
                                                     Presence presence = new Presence(Presence.Type.available);
                                                     presence.setPriority(5);
                                                     try {
                                                         connection.sendStanza(presence);
                                                     } catch (SmackException.NotConnectedException e) {
                                                         Log.e(TAG, "authenticated: ", e);
                                                     }

                                                     // enableCarbonMessagesIfPossible is called inside
                                                     // the log expression, so carbons are requested even
                                                     // when nothing is printed.
                                                     Log.d(TAG, "Carbon Messages enabled: " + enableCarbonMessagesIfPossible());

                                                     MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);

                                                     if (multiUserChatManager != null) {
                                                         ListenerService listenerService = ListenerService.get();

                                                         if (listenerService != null) {
                                                             // The ListenerService is registered to receive room
                                                             // invitations; removeInvitationListener undoes this.
                                                             multiUserChatManager.addInvitationListener(listenerService);
                                                         }
                                                     }

                                                     // enablePushNotifications sends through
                                                     // getInstance(), so it relies on INSTANCE already
                                                     // being set.
                                                     enablePushNotifications();

                                                     // Starts the chat journal sync on a background
                                                     // thread once the session is ready.
                                                     journalSyncRepositoryLazy.getValue()
                                                             .syncChat()
                                                             .compose(Transformers.Companion.completableRunOnBackgroundThread())
                                                             .subscribe();
                                                 }
                                             }

                                             @Override
                                             public void connectionClosed() {
                                                 FileLogger.i(TAG, "connectionClosed", "XMPPTCPConnection closed");
                                             }

                                             @Override
                                             public void connectionClosedOnError(Exception e) {
                                                 FileLogger.e(TAG, "connectionClosedOnError", "XMPPTCPConnection connection close error:");
                                                 FileLogger.e(TAG, "connectionClosedOnError", e);

                                                 // From Android 12 (API level S) on, the error is
                                                 // only logged and no service restart is scheduled.
                                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                     return;
                                                 }

                                                 // The listener service is restarted only while the
                                                 // app is not in the foreground and the device
                                                 // reports it is online; otherwise the error is just
                                                 // logged.
                                                 if (!userDataRepository.getValue().isAppOnResume()) {
                                                     FileLogger.i(ChatNewController.this.getClass().getSimpleName(), "connectionClosedOnError", "app is in onPause - stop and start ListenerService");

                                                     if (ExtensionsKt.isOnline()) {
                                                         FileLogger.i(ChatNewController.this.getClass().getSimpleName(), "connectionClosedOnError", "device is online and in onPause - run WorkManager -->");
                                                         // The two requests are chained, so the stop runs
                                                         // before the start.
                                                         OneTimeWorkRequest stopWorkRequest = new OneTimeWorkRequest.Builder(StopServiceWorker.class).build();
                                                         OneTimeWorkRequest startWorkRequest = new OneTimeWorkRequest.Builder(StartServiceWorker.class).build();
                                                         WorkManager.getInstance(Main.get()).beginWith(stopWorkRequest)
                                                                 .then(startWorkRequest).enqueue();
                                                     }
                                                 } else {
                                                     FileLogger.i(ChatNewController.this.getClass().getSimpleName(), "connectionClosedOnError", "app is in onResume");
                                                 }
                                             }

                                             @Override
                                             public void reconnectionSuccessful() {
                                                 FileLogger.i(TAG, "reconnectionSuccessful", "XMPPTCP reconnection successful");
                                             }

                                             @Override
                                             public void reconnectingIn(int seconds) {
                                                 Log.i(TAG, "reconnecting " + seconds);
                                             }

                                             @Override
                                             public void reconnectionFailed(Exception e) {
                                                 FileLogger.e(TAG, "reconnectionFailed", "XMPPTCP reconnection failed");
                                             }
                                         }
        );

        Log.d(TAG, "ChatController: added listener");


    }

    /**
     * Returns null when the stored port or server is empty, so callers must handle null. In that
     * case INSTANCE stays null, and each later call reads the settings again until both are set.
     */
    public static ChatNewController getInstance() {
        if (INSTANCE == null) {
            UserDataRepository userDataRepository = KoinJavaComponent.get(UserDataRepository.class);
            String port = userDataRepository.getPort();
            String server = userDataRepository.getServer();
            if (StringUtils.isEmpty(port) || StringUtils.isEmpty(server)) {
                INSTANCE = null;
            } else {
                INSTANCE = new ChatNewController(port, server);
            }
        }
        return INSTANCE;
    }

    /**
     * Undoes the invitation registration made after authentication. It does nothing when no
     * ListenerService is running.
     */
    public void removeInvitationListener() {
        MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
        if (multiUserChatManager != null) {
            ListenerService listenerService = ListenerService.get();
            if (listenerService != null) {
                multiUserChatManager.removeInvitationListener(listenerService);
            }
        }
    }

    /**
     * Returns true only when the server accepted the carbons request; any XMPP or Smack failure is
     * printed and gives false.
     */
    private boolean enableCarbonMessagesIfPossible() {
        CarbonManager carbomCarbonManager = CarbonManager.getInstanceFor(connection);

        if (carbomCarbonManager != null) {
            try {
                carbomCarbonManager.enableCarbons();
                return true;
            } catch (XMPPException | SmackException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * true means the client is connected or a connect attempt has started, not that it is
     * connected. Login then follows from the connected callback. false comes only after
     * deInitialize has cleared the connection.
     */
    public boolean connectAndLogin() {
        if (connection == null) {
            return false;
        }

        if (connection.isConnected()) {
            return true;
        }
        new Thread(this::connectSynchronously).start();
        return true;
    }

    /**
     * Blocks the calling thread until connect finishes. It returns true when the client is
     * connected or already was, and false on any caught failure or when there is no connection.
     */
    public boolean connectSynchronously() {
        if (connection == null) {
            return false;
        }

        if (connection.isConnected()) {
            return true;
        }
        try {

            connection.connect();

            DeliveryReceiptManager deliveryReceiptManager = DeliveryReceiptManager.getInstanceFor(connection);
            // With mode always, every incoming message that asks for a delivery receipt is
            // answered automatically.
            deliveryReceiptManager.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);

            // Received receipts are only logged here.
            deliveryReceiptManager.addReceiptReceivedListener((fromJid, toJid, receiptId, receipt) -> {
                Log.d(TAG, "onReceiptReceived: " + fromJid);
            });

        } catch (IOException | XMPPException | SmackException | NullPointerException e) {
            Log.d(TAG, "connectAndLogin: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * The last chat sync time is reset to the epoch, Date(0), before the chat data is deleted.
     */
    public void deInitialize() {
        userDataRepository.getValue().setLastSyncChat(new Date(0));

        // andThen makes the three steps run in order: disconnect and clear state, then delete all
        // chat messages, then delete all chat lists. Each step starts only after the one before it
        // completes.
        Completable
                .fromCallable(() -> {

                    if (connection != null) {
                        connection.disconnect();
                    }

                    connection = null;
                    myChat = null;

                    // Clearing INSTANCE makes the next getInstance call build a new controller
                    // from the current port and server.
                    INSTANCE = null;

                    return null;

                })
                .compose(Transformers.Companion.completableRunOnBackgroundThread())
                .andThen(dbRepository.getValue().deleteAllChatMessages()
                        .compose(Transformers.Companion.completableRunOnBackgroundThread()))
                .andThen(dbRepository.getValue().deleteAllChatLists()
                        .compose(Transformers.Companion.completableRunOnBackgroundThread()))
                .subscribe();

    }

    /**
     * When notifications should be disabled and a session exists, the push-disable request is sent
     * first and the disconnect happens in its response callback. Otherwise it disconnects on a new
     * thread and returns true at once.
     */
    public boolean disconnect(boolean disableNotifications) {
        if (disableNotifications && isLoggedIn()) {
            return disablePushNotificationsAndDisconnect();
        }
        new Thread(() -> {
            if (connection != null) {
                connection.disconnect();
            }
        }).start();
        return true;
    }

    /**
     * Disconnects without touching push settings; the login failure path uses this form.
     */
    public void disconnect() {
        disconnect(false);
    }

    public static boolean isInitialised() {
        return INSTANCE != null;
    }

    /**
     * false after deInitialize or while connected but not yet logged in.
     */
    public boolean isLoggedIn() {
        return connection != null && connection.isAuthenticated();
    }

    void sendMessage(String message, String to) throws XmppStringprepException, SmackException.NotConnectedException, InterruptedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {

        Message msg;

        if (!to.contains("chatrooms")) {

            FileLogger.d(getClass().getSimpleName(), "processMessage", "---XMPP--- direction = [OUT =>], type = [chat]");

            // The cached chat is reused while the participant matches; a different recipient
            // closes it and opens a new one.
            if (myChat == null) {
                myChat = ChatManager.getInstanceFor(connection).createChat(to);
            } else if (!myChat.getParticipant().equals(to)) {
                myChat.close();
                myChat = ChatManager.getInstanceFor(connection).createChat(to);
            }

            msg = new Message(to, message);
            myChat.sendMessage(msg);

        } else {

            FileLogger.d(getClass().getSimpleName(), "processMessage", "---XMPP--- direction = [OUT =>], type = [groupchat]");

            MultiUserChat multiUserChat = joinChatroomIfNeeded(to);

            msg = new Message(to, message);
            multiUserChat.sendMessage(msg);
        }

        String identifierTo = msg.getTo().split("/")[0];
        storeChatMessage(getUserJabberId(), identifierTo, msg.getBody(), null);
    }

    /**
     * Returns the room and joins it only when not already joined. The nickname is the username
     * with each space turned into ", ", followed by the bare JID in angle brackets: "First Last"
     * with "u@host" gives "First, Last<u@host>".
     */
    public MultiUserChat joinChatroomIfNeeded(String roomId) throws SmackException.NoResponseException, XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        Timber.e(roomId);
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomId);

        if (!muc.isJoined()) {
            String username = userDataRepository.getValue().getUsername();
            if (username == null) {
                username = "";
            }

            muc.join(username.replace(" ", ", ") + "<" + getUserJabberId() + ">");

            ListenerService listenerService = ListenerService.get();
            if (listenerService != null) {
                // The message listener is added only on a fresh join, so later calls for a room
                // already joined do not add it again.
                muc.addMessageListener(listenerService);
            }
        }

        return muc;
    }

    /**
     * Leaves the room only when it is currently joined; otherwise it does nothing.
     */
    public void leaveChatrommIfPossible(String roomId) throws SmackException.NotConnectedException {
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomId);

        if (muc.isJoined())
            muc.leave();
    }

    /**
     * With a null date, the current time is used. The message id is the recipient followed by the
     * time in milliseconds, so "u@host" at 1234 ms gives "u@host1234", and two messages to the
     * same recipient in the same millisecond get the same id.
     */
    public static void storeChatMessage(String from, String to, String message, Date date) {
        if (date == null) {
            date = Calendar.getInstance().getTime();
        }

        ChatMessage msg =
                new ChatMessage(
                        to + date.getTime(),
                        message,
                        from,
                        date,
                        to,
                        false
                );

        DbRepository dbRepository = KoinJavaComponent.get(DbRepository.class);

        // Inserts on a background thread; errors are only logged through Timber.
        dbRepository.insertChatMessage(msg)
                .compose(Transformers.Companion.completableRunOnBackgroundThread())
                .subscribe(() -> {
                }, Timber::e);

        // After the latest message of the conversation loads, the conversation's last received
        // message is set to null. This chain is subscribed separately from the insert above, so no
        // order between the two is enforced.
        dbRepository.getLatestChatMessage(to)
                .compose(Transformers.Companion.singleRunOnBackgroundThread())
                .flatMapCompletable(chatMessage ->
                        dbRepository
                                .setLastReceivedMessage(to, null)
                                .compose(Transformers.Companion.completableRunOnBackgroundThread()))
                .subscribe(() -> {
                }, Timber::e);
    }

    /**
     * Strips the resource from the logged-in user, for example "u@host/AndroidChatClient-1"
     * becomes "u@host". Returns "" when there is no connection or no logged-in user.
     */
    public String getUserJabberId() {
        if (connection != null) {
            String user = connection.getUser();
            if (user != null) {
                return user.split("/")[0];
            }
        }
        return "";
    }

    /**
     * The callback fires for the reply that replyFilter accepts.
     */
    public void sendStanza(Stanza packet, StanzaFilter replyFilter, StanzaListener callback) throws SmackException.NotConnectedException {
        connection.sendStanzaWithResponseCallback(packet, replyFilter, callback);
    }

    /**
     * Send a stanza and hook up a response callback and an exception callback.
     */
    public void sendStanza(Stanza packet, StanzaFilter replyFilter, StanzaListener callback, ExceptionCallback exceptionCallback) throws SmackException.NotConnectedException {
        connection.sendStanzaWithResponseCallback(packet, replyFilter, callback, exceptionCallback);
    }

    String createGroupChat(Set<String> converdationParticipants) throws XMPPException.XMPPErrorException, SmackException, InterruptedException, XmppStringprepException {

        MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);

        String uuid = UUID.randomUUID().toString();
        String time = uuid + "@chatrooms." + connection.getServiceName();

        MultiUserChat muc = multiUserChatManager.getMultiUserChat(time);

        String username = userDataRepository.getValue().getUsername();

        if (username == null) {
            username = "";
        }

        muc.createOrJoin(username.replace(" ", ", ") + "<" + getUserJabberId() + ">");

        // send empty config
        muc.sendConfigurationForm(new Form(DataForm.Type.submit));

        // Routes the room's messages to the ListenerService when one is running.
        ListenerService listenerService = ListenerService.get();
        if (listenerService != null) {
            muc.addMessageListener(listenerService);
        }

        //make ourselves owner
        muc.grantOwnership(getUserJabberId());

        //invite all participants to the room
        for (String converdationParticipant : converdationParticipants) {
            muc.invite(converdationParticipant, "Meet me in this excellent room");
            muc.grantOwnership(converdationParticipant);
        }

        return time;
    }

    /**
     * Sends the presence only while connected; otherwise it logs and drops it.
     */
    public void setPresenceState(Presence presence) throws SmackException.NotConnectedException {
        if (connection.isConnected()) {
            FileLogger.i(TAG, "setPresenceState", "Client is connected");
            connection.sendStanza(presence);
        } else {
            FileLogger.i(TAG, "setPresenceState", "Client is not connected - not send stanza");
        }
    }

    /**
     * Joins a room offered by an invitation, using the same nickname format and listener
     * registration as joinChatroomIfNeeded; a room already joined is left as is.
     */
    public void joinGroupChatOnInvitation(MultiUserChat multiUserChat) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        if (!multiUserChat.isJoined()) {
            String username = userDataRepository.getValue().getUsername();
            if (username == null) {
                username = "";
            }

            multiUserChat.join(username.replace(" ", ", ") + "<" + getUserJabberId() + ">");
            ListenerService listenerService = ListenerService.get();
            if (listenerService != null) {
                multiUserChat.addMessageListener(listenerService);
            }
        }
    }

    /**
     * Joins the room if needed, then invites the user and makes them an owner, just as
     * createGroupChat does for its participants.
     */
    void addUserToGroupChat(String jabberid, String userJabberId) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        MultiUserChat multiUserChat = joinChatroomIfNeeded(jabberid);
        multiUserChat.invite(userJabberId, "Meet me in this excellent room");
        multiUserChat.grantOwnership(userJabberId);
    }

    /**
     * The second link of the chain built in connectionClosedOnError; it starts the ListenerService
     * from the application context and always reports success.
     */
    public static class StartServiceWorker extends Worker {

        public StartServiceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            FileLogger.i(getClass().getSimpleName(), "doWork", "start ListenerService");
            getApplicationContext().startService(new Intent(getApplicationContext(), ListenerService.class));
            return Result.success();
        }
    }

    /**
     * The first link of that chain; it releases the running service's wake lock before stopping
     * the service, and always reports success.
     */
    public static class StopServiceWorker extends Worker {

        public StopServiceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            FileLogger.i(getClass().getSimpleName(), "doWork", "stop ListenerService");
            ListenerService.get().releaseWakeLock();
            getApplicationContext().stopService(new Intent(getApplicationContext(), ListenerService.class));
            return Result.success();
        }
    }

    /**
     * Builds the node value from the stored Firebase token, encodes it as Base64 and sends an
     * XEP-0357 enable request in the urn:xmpp:push:0 namespace. A subclass of Stanza supplies the
     * raw IQ text, and toString matches toXML so logs show what is sent. If the client is not
     * connected, the failure is only logged.
     */
    private void enablePushNotifications() {
        try {
            String nodeValue = "service = firebase & token = " + userDataRepository.getValue().getFirebaseToken();

            byte[] bytes = nodeValue.getBytes(StandardCharsets.UTF_8);
            String base64Encoded = Base64.encodeToString(bytes, Base64.DEFAULT);

            Stanza stanza = new Stanza() {
                @Override
                public String toString() {
                    return "<iq id='" + getStanzaId() + "' type='set'>" +
                            "<enable xmlns='urn:xmpp:push:0' jid='" + "push.example" + "' node='" + base64Encoded + "'/>" +
                            "</iq>";
                }

                @Override
                public CharSequence toXML() {
                    return "<iq id='" + getStanzaId() + "' type='set'>" +
                            "<enable xmlns='urn:xmpp:push:0' jid='" + "push.example" + "' node='" + base64Encoded + "'/>" +
                            "</iq>";
                }
            };

            // The reply is matched to the request by stanza id; the response is only logged.
            getInstance().sendStanza(stanza,
                    stanza1 -> Objects.equals(stanza.getStanzaId(), stanza1.getStanzaId()),
                    stanza1 -> Log.d("enablePushNotifications", "Response: " + stanza1.toString())
            );

        } catch (SmackException.NotConnectedException e) {
            Log.e(TAG, "Error enabling push notifications: ", e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the matching XEP-0357 disable request and disconnects when the reply arrives. It
     * returns true once the request is sent, before the disconnect. If sending fails because the
     * client is not connected, it disconnects at once and returns false.
     */
    private boolean disablePushNotificationsAndDisconnect() {
        try {

            Stanza stanza = new Stanza() {
                @Override
                public String toString() {
                    return "<iq id='" + getStanzaId() + "' type='set'>" +
                            "<disable xmlns='urn:xmpp:push:0' jid='" + "push.example" + "'/>" +
                            "</iq>";
                }

                @Override
                public CharSequence toXML() {
                    return "<iq id='" + getStanzaId() + "' type='set'>" +
                            "<disable xmlns='urn:xmpp:push:0' jid='" + "push.example" + "'/>" +
                            "</iq>";
                }
            };

            getInstance().sendStanza(stanza,
                    stanza1 -> Objects.equals(stanza.getStanzaId(), stanza1.getStanzaId()),
                    stanza1 -> {
                        Log.d("disablePushNotifications", "Response: " + stanza1.toString());
                        // disconnect() passes false, so this callback cannot send another disable
                        // request.
                        disconnect();
                    });

            return true;

        } catch (SmackException.NotConnectedException e) {
            Log.e(TAG, "Error enabling push notifications: ", e);
            disconnect();
            e.printStackTrace();

            return false;
        }
    }
}

// Stand-in for the company phone server: its UCI side, XML-RPC over XMPP, answering as bravaria.xmpp.uci/BRAVARIA and sending events back.
package phoneserver;

import de.bravaria.com.rpc.common.authentication.RpcAuth;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.server.RpcObject;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.smack.JID;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcClient;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcServer;
import de.bravaria.com.xmpp.smack.XmppConnector;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpConnectionRequests;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

/**
 * The UCI side: registers the XMPP accounts the app logs in with, answers the app's UCI requests
 * and sends the UCI events to the app's XMPP address.
 */
final class UciServer {

    static final String SERVICE_USER = "bravaria.xmpp.uci";
    static final String SERVICE_RESOURCE = "BRAVARIA";

    /** The caller of a request: its full XMPP address and the user behind the account. */
    static final class Caller implements RpcAuthToken {
        final JID jid;
        final Store.User user;

        Caller(JID jid, Store.User user) {
            this.jid = jid;
            this.user = user;
        }
    }

    /** Turns the sender's address (uci-LOGIN@domain/resource) into the caller; unknown accounts are refused. */
    final class CallerConverter implements RpcAuthTokenConverter<JID, Caller> {
        @Override
        public Class<Caller> getAuthType() {
            return Caller.class;
        }

        @Override
        public Class<JID> getTransportType() {
            return JID.class;
        }

        @Override
        public Caller convert(JID jid) {
            String address = jid.toString();
            String local = address.substring(0, Math.max(address.indexOf('@'), 0));
            Store.User user = local.startsWith("uci-") ? store.userByLogin(local.substring(4)) : null;
            return user == null ? null : new Caller(jid, user);
        }

        @Override
        public JID convert(Caller caller) {
            return caller.jid;
        }
    }

    /** The caller of the request being answered on this thread. */
    static Caller caller() {
        return RpcAuth.getCurrentAuthToken();
    }

    /** The UCI connection requests the app's client sends. */
    final class Connection {
        public boolean keepAlive() {
            return true;
        }

        public boolean login() {
            return true;
        }

        /** Ends the event subscriptions of this app connection. */
        public void logout() {
            synchronized (subscriptions) {
                subscriptions.remove(caller().jid.toString());
            }
        }
    }

    /** The event subscriptions of the app's client. */
    final class Service {
        public boolean subscribeEvents(String name) {
            if (!PROVIDED_EVENTS.contains(name)) {
                return false;
            }
            Caller caller = caller();
            synchronized (subscriptions) {
                subscriptions.computeIfAbsent(caller.jid.toString(), k -> new Subscriber(caller)).services.add(name);
            }
            return true;
        }

        public void unsubscribeEvents(String name) {
            synchronized (subscriptions) {
                Subscriber s = subscriptions.get(caller().jid.toString());
                if (s != null) {
                    s.services.remove(name);
                }
            }
        }
    }

    /**
     * Serves those methods of the requests interface that the handler has (same name and
     * parameter types), for authenticated callers only; the interface's other methods are not
     * offered, and a call to them fails as an unknown method.
     */
    static <I> void serve(RpcObjectRegistry registry, Class<I> requests, Object handler) throws NoSuchMethodException {
        Map<Method, Method> served = new HashMap<>();
        for (Method m : handler.getClass().getDeclaredMethods()) {
            if (!m.isSynthetic() && Modifier.isPublic(m.getModifiers())) {
                m.setAccessible(true);
                served.put(requests.getMethod(m.getName(), m.getParameterTypes()), m);
            }
        }
        I proxy = requests.cast(Proxy.newProxyInstance(requests.getClassLoader(), new Class<?>[] { requests }, (p, method, args) -> {
            Method target = served.get(method);
            if (target == null) {
                return method.getDeclaringClass() == Object.class ? method.invoke(handler, args) : null;
            }
            try {
                return target.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
        RpcObject<I> object = RpcObject.createRpcObjectWithoutMethods(requests, proxy, null, Caller.class);
        for (Method m : served.keySet()) {
            object.createAndAddRpcMethod(m, null);
        }
        registry.registerRpcObject(object);
    }

    /** The event services the app subscribes to, all of which this stand-in sends. */
    static final Set<String> PROVIDED_EVENTS = new LinkedHashSet<>(Arrays.asList(
            "ucp.v30.events.connection", "ucp.v30.events.call", "ucp.v30.events.callList",
            "ucp.v30.events.conferencecall", "ucp.v30.events.faxList", "ucp.v30.events.fmcphone",
            "ucp.v30.events.functionKey", "ucp.v30.events.phone", "ucp.v30.events.redirect",
            "ucp.v30.events.system", "ucp.v30.events.userState", "ucp.v30.events.voicemailList"));

    /** An app connection that subscribed to events. */
    final class Subscriber {
        final Caller caller;
        final Set<String> services = new LinkedHashSet<>();
        final Map<Class<?>, Object> proxies = new HashMap<>();

        Subscriber(Caller caller) {
            this.caller = caller;
        }

        <E> E proxy(Class<E> events) throws Exception {
            Object p = proxies.get(events);
            if (p == null) {
                p = eventClient.createRpcProxy(events, caller.jid);
                proxies.put(events, p);
            }
            return events.cast(p);
        }
    }

    private final Store store;
    private final String host;
    private final int port;
    private final Map<String, Subscriber> subscriptions = new LinkedHashMap<>();
    /** Events leave in the order they were raised, off the request threads. */
    private final ExecutorService eventQueue = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "phoneserver-events");
        t.setDaemon(true);
        return t;
    });
    private XmppXmlRpcServer server;
    private XmppXmlRpcClient eventClient;
    final UciRequests requests;

    UciServer(Store store, String host, int port) {
        this.store = store;
        this.host = host;
        this.port = port;
        this.requests = new UciRequests(store, this);
    }

    void start() throws Exception {
        register(SERVICE_USER, store.server.uciPassword);
        List<Store.User> newChatAccounts = new ArrayList<>();
        for (Store.User u : store.users) {
            // the UCI account, and the chat account the app logs in with beside it
            register("uci-" + u.login.toLowerCase(), u.password);
            if (register(u.login.toLowerCase(), u.password)) {
                newChatAccounts.add(u);
            }
        }
        for (Store.User u : newChatAccounts) {
            fillRoster(u);
        }
        RpcObjectRegistry registry = new RpcObjectRegistry();
        serve(registry, UcpConnectionRequests.class, new Connection());
        serve(registry, UcpServiceRequests.class, new Service());
        requests.registerAll(registry);
        server = XmppXmlRpcServer.createWithNewConnection(host, SERVICE_USER, store.server.uciPassword, SERVICE_RESOURCE, port, true, false, true);
        server.setRegistry(registry);
        server.enableAuthentication(new CallerConverter());
        server.getConnection().addAsyncStanzaListener(this::presenceChanged, StanzaTypeFilter.PRESENCE);
        server.startup();
        eventClient = XmppXmlRpcClient.createWithNewConnection(SERVICE_USER, SERVICE_RESOURCE + "-events", store.server.uciPassword, host, port, true, false, false);
        eventClient.open();
    }

    void stop() {
        eventQueue.shutdownNow();
        if (eventClient != null) {
            eventClient.close();
        }
        if (server != null) {
            try {
                server.shutdown();
            } catch (Exception e) {
                System.err.println("phoneserver: " + e);
            }
        }
    }

    private XMPPTCPConnection connection() {
        return connection(true);
    }

    private XMPPTCPConnection connection(boolean sendPresence) {
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        builder.setSendPresence(sendPresence);
        XmppConnector.setSecuritySettingsOnConnectionBuilder(builder);
        try {
            builder.setHost(host).setXmppDomain(host).setPort(port)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad XMPP host " + host, e);
        }
        return new XMPPTCPConnection(builder.build());
    }

    /**
     * Creates the account in-band. An account left from an earlier run is kept if the password
     * still fits; otherwise this says so, since only the XMPP server's admin can reset it.
     * Tells whether the account is new.
     */
    private boolean register(String localpart, String password) throws Exception {
        XMPPTCPConnection c = connection();
        try {
            c.connect();
            try {
                AccountManager.getInstance(c).createAccount(Localpart.from(localpart), password);
                return true;
            } catch (XMPPException.XMPPErrorException e) {
                if (e.getStanzaError().getCondition() != StanzaError.Condition.conflict) {
                    throw e;
                }
                try {
                    c.login(localpart, password);
                } catch (Exception loginFailed) {
                    System.err.println("phoneserver: XMPP account " + localpart + " exists with another password; remove the XMPP server's data to start afresh");
                }
                return false;
            }
        } finally {
            c.disconnect();
        }
    }

    /** The company directory in the chat account's roster: every other user, under their name. */
    private void fillRoster(Store.User user) throws Exception {
        XMPPTCPConnection c = connection(false);
        try {
            c.connect().login(user.login.toLowerCase(), user.password);
            Roster roster = Roster.getInstanceFor(c);
            for (Store.User other : store.users) {
                if (other != user) {
                    roster.createItem(JidCreate.bareFrom(store.jabberId(other)), other.name(), null);
                }
            }
        } finally {
            c.disconnect();
        }
    }

    /**
     * A chat account's presence, which the XMPP server passes on (stubs/prosody/mod_presence_to_phoneserver.lua),
     * becomes the user's chat presence and status message.
     */
    private void presenceChanged(Stanza stanza) {
        Presence p = (Presence) stanza;
        Store.User user = p.getFrom() == null ? null : store.userByJabberId(p.getFrom().asBareJid().toString());
        if (user == null || (p.getType() != Presence.Type.available && p.getType() != Presence.Type.unavailable)) {
            return;
        }
        ChatPresence presence = ChatPresence.UNAVAILABLE;
        if (p.getType() == Presence.Type.available) {
            switch (p.getMode()) {
                case chat: presence = ChatPresence.FREE_FOR_CHAT; break;
                case away: presence = ChatPresence.AWAY; break;
                case xa: presence = ChatPresence.EXTENDED_AWAY; break;
                case dnd: presence = ChatPresence.DO_NOT_DISTURB; break;
                default: presence = ChatPresence.AVAILABLE;
            }
        }
        synchronized (store) {
            user.chatPresence = presence;
            user.chatPresenceMessage = p.getStatus() == null ? "" : p.getStatus();
        }
        requests.userStateChanged(user);
    }

    /** A user's new password becomes the password of both XMPP accounts of the user. */
    void changePassword(Store.User user, String oldPassword, String newPassword) {
        for (String localpart : new String[] { "uci-" + user.login.toLowerCase(), user.login.toLowerCase() }) {
            XMPPTCPConnection c = connection();
            try {
                c.connect().login(localpart, oldPassword);
                AccountManager.getInstance(c).changePassword(newPassword);
            } catch (Exception e) {
                System.err.println("phoneserver: could not change the password of XMPP account " + localpart + ": " + e);
            } finally {
                c.disconnect();
            }
        }
    }

    /** Sends an event to every app connection of the user that subscribed to it. */
    <E> void send(Store.User user, Class<E> events, Consumer<E> event) {
        String service = UciServices.getServiceName(events);
        List<Subscriber> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscriber s : subscriptions.values()) {
                if (s.caller.user == user && s.services.contains(service)) {
                    targets.add(s);
                }
            }
        }
        for (Subscriber s : targets) {
            eventQueue.execute(() -> {
                try {
                    event.accept(s.proxy(events));
                } catch (Exception e) {
                    System.err.println("phoneserver: event " + service + " to " + s.caller.jid + " failed: " + e);
                }
            });
        }
    }

    /** Whether the user has an app connected (subscribed to events). */
    boolean online(Store.User user) {
        synchronized (subscriptions) {
            for (Subscriber s : subscriptions.values()) {
                if (s.caller.user == user) {
                    return true;
                }
            }
        }
        return false;
    }

    static UciException fail(String message) {
        return new UciException(message);
    }
}

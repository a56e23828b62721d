// Stand-in for the company phone server: starts its UCI side (on the XMPP server) and its web side from a seed file.
package phoneserver;

import de.bravaria.integration.uci.java.v30.types.PushNotificationSetting;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in as a whole. Run it with
 * {@code phoneserver.PhoneServer [SEED.json [XMPP_HOST [XMPP_PORT [HTTP_PORT]]]]}
 * (defaults: stubs/server/seed.json, localhost, 15222, 18080); the XMPP server must be running, and
 * the JVM's key store (-Djavax.net.ssl.keyStore) hold the key of the web side's HTTPS.
 */
public final class PhoneServer {

    private final Store store;
    private final UciServer uci;
    private final RestServer rest;

    private PhoneServer(Store store, UciServer uci, RestServer rest) {
        this.store = store;
        this.uci = uci;
        this.rest = rest;
    }

    /** Loads the seed and starts both sides; httpPort 0 picks a free port. */
    public static PhoneServer start(Path seed, String xmppHost, int xmppPort, int httpPort) throws Exception {
        Store store = Store.load(seed, xmppHost);
        UciServer uci = new UciServer(store, xmppHost, xmppPort);
        RestServer rest = new RestServer(store, uci);
        store.httpPort = rest.start(httpPort);
        try {
            uci.start();
        } catch (Exception e) {
            rest.stop();
            throw e;
        }
        return new PhoneServer(store, uci, rest);
    }

    /** The port the web side listens on. */
    public int httpPort() {
        return store.httpPort;
    }

    /** A fax from callerNumber to calledNumber arrives for the user with this login; returns its id. */
    public String receiveFax(String login, String callerNumber, String calledNumber, String description) {
        return uci.requests.faxes.receive(store.userByLogin(login), callerNumber, calledNumber, description);
    }

    /** The push tokens the user's SIP phones registered with, for the given push provider. */
    public List<String> pushTokens(String login, String provider) {
        synchronized (store) {
            List<String> tokens = new ArrayList<>();
            for (PushNotificationSetting push : store.userByLogin(login).pushSettings.values()) {
                if (provider.equals(push.getProvider())) {
                    tokens.add(push.getToken());
                }
            }
            return tokens;
        }
    }

    public void stop() {
        rest.stop();
        uci.stop();
    }

    public static void main(String[] args) throws Exception {
        Path seed = Paths.get(args.length > 0 ? args[0] : "stubs/server/seed.json");
        String host = args.length > 1 ? args[1] : "localhost";
        int xmppPort = args.length > 2 ? Integer.parseInt(args[2]) : 15222;
        int httpPort = args.length > 3 ? Integer.parseInt(args[3]) : 18080;
        PhoneServer server = start(seed, host, xmppPort, httpPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("phone server stand-in: UCI as " + UciServer.SERVICE_USER + "@" + host + " on XMPP port " + xmppPort
                + ", web on port " + server.store.httpPort);
        Thread.currentThread().join();
    }
}

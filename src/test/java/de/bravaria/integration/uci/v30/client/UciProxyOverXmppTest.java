/*
 * Drives the UCI client proxy over XMPP against a PhoneServer that is started once for the whole
 * class and seeded from a JSON file. Each test builds its own proxy through proxy(), which gives
 * it a new transport. Each test also disconnects that proxy in a finally block, so a failed
 * assertion leaves no session behind. The main test runs one session through a version query, the
 * call list, a redirect change read back from the server, and the event that change triggers. The
 * other tests check the request proxy's Object methods without connecting, and the error code of a
 * rejected login.
 */
package de.bravaria.integration.uci.v30.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.bravaria.integration.uci.java.v30.messages.events.UciRedirectEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciRedirectRequests;
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;
import de.bravaria.integration.uci.v30.client.transport.xmpp.XmppUcpTransportFactory;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import phoneserver.PhoneServer;

/**
 * The app's UCI client (built as UciRepository.createProxy builds it) against the phone server's
 * stand-in on the XMPP server the build starts.
 */
public class UciProxyOverXmppTest {

    /**
     * The other server-backed test classes read the same property with the same default, so they
     * all reach one XMPP port.
     */
    private static final int PORT = Integer.getInteger("xmpp.port", 15222);
    private static PhoneServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The seed path is resolved against the working directory of the test run, and the one
        // server started here serves every test in the class.
        server = PhoneServer.start(Paths.get("stubs/server/seed.json"), "localhost", PORT, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each call builds a new transport with a random client name, so no two proxies created here
     * share one.
     */
    private static UciProxy proxy(String login, String password) {
        return UciProxyFactory.createWithTransportFactory(
                new XmppUcpTransportFactory("Android-" + UUID.randomUUID(), "localhost", PORT, true))
                .createUciProxy(login, password);
    }

    @Test
    public void readsListsChangesRedirectAndReceivesItsEvent() throws Exception {
        UciProxy proxy = proxy("alice", "alice-pw");
        try {
            proxy.connect();
            assertTrue(proxy.getConnectionState());
            assertEquals("7.4.2", proxy.getRequests(UciSystemRequests.class).getServerVersion());

            // the journal's request: everything since 2011, newest first
            List<CallListEntry> calls = proxy.getRequests(UciCallListRequests.class)
                    .getCallList(new Date(), new GregorianCalendar(2011, 0, 0).getTime(), null, null, "", null, null, 0, 500)
                    .getEntries();
            List<String> ids = new ArrayList<>();
            for (CallListEntry e : calls) {
                ids.add(e.getId());
            }
            // The seeded entries must come back newest first, which checks the server's ordering
            // and not only the count.
            assertEquals(List.of("c4", "c3", "c2", "c1"), ids);

            // The cast makes the method reference implement UciRedirectEvents. The blocking queue
            // lets the test wait, with a timeout, for a callback that may arrive on another
            // thread.
            BlockingQueue<List<RedirectSetting>> events = new LinkedBlockingQueue<>();
            // Subscribing before the change is required; an event raised before this point would
            // not reach the queue.
            assertTrue(proxy.subscribeEvents((UciRedirectEvents) events::add, UciRedirectEvents.class));

            UciRedirectRequests redirects = proxy.getRequests(UciRedirectRequests.class);
            // get(0) assumes the seed holds at least one ALWAYS setting; an empty list fails here
            // with an index error.
            RedirectSetting always = redirects.getRedirectSettings(RedirectSettingType.ALWAYS, "", null, null).get(0);
            always.setEnabled(true);
            always.setDestination("0891234");
            redirects.setRedirectSetting(always);

            // The setting is read again from the server instead of trusting the local object; the
            // destination set above is reported back as the last destination number.
            RedirectSetting read = redirects.getRedirectSettings(RedirectSettingType.ALWAYS, "", null, null).get(0);
            assertTrue(read.isEnabled());
            assertEquals("0891234", read.getLastDestinationNumber());

            // poll returns null after 10 seconds without an event, which the next line turns into
            // a readable failure.
            List<RedirectSetting> changed = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no redirect event arrived", changed);
            // The event can carry several settings, so the test only requires that one of them is
            // an enabled ALWAYS setting.
            assertTrue(changed.stream().anyMatch(s -> s.getType() == RedirectSettingType.ALWAYS && s.isEnabled()));
        } finally {
            proxy.disconnect();
        }
    }

    @Test
    public void requestsProxyAnswersObjectMethods() throws Exception {
        UciProxy proxy = proxy("alice", "alice-pw");
        try {
            // This test never connects, so equals, hashCode and toString must be answered without
            // a server round trip.
            UciSystemRequests system = proxy.getRequests(UciSystemRequests.class);
            assertTrue(system.equals(system));
            assertEquals(system.hashCode(), system.hashCode());
            assertNotNull(system.toString());
        } finally {
            proxy.disconnect();
        }
    }

    @Test
    public void wrongPasswordFailsAsAuthenticationError() {
        UciProxy proxy = proxy("alice", "not-her-password");
        try {
            proxy.connect();
            // fail throws an AssertionError, which the catch below does not take, so a successful
            // connect really fails the test.
            fail("connected with a wrong password");
        } catch (UcpConnectionFailedException e) {
            assertEquals(UcpConnectionFailedException.Codes.AUTHENTICATION_FAILED, e.getCode());
        } finally {
            // disconnect runs even though the connect never succeeded.
            proxy.disconnect();
        }
    }
}

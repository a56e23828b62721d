/*
 * Round-trips XML-RPC packets through Smack: each test builds an outgoing IQ, serializes it to XML
 * and parses that text back, then checks that the parsed packet keeps its type and payload.
 * sendAndReceive is the shared path, and registerProvider must run first so that the parser has a
 * provider for the RPC query element.
 */
package de.bravaria.com.rpc.xmlrpc.smack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.bravaria.com.rpc.xmlrpc.XmlRpcResponse;
import de.bravaria.com.xmpp.smack.XmlRpcPacketProvider;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/** XML-RPC calls and answers as the IQs one side writes and the other side's parser reads. */
public class XmlRpcPacketTest {

    @BeforeClass
    public static void registerProvider() {
        // Registered by element name and namespace in the global ProviderManager, so one
        // registration before all tests is enough.
        ProviderManager.addIQProvider("query", XmppXmlRpcServer.RPC_NAMESPACE, new XmlRpcPacketProvider());
    }

    private static IQ sendAndReceive(IQ outgoing) throws Exception {
        // Every packet that goes round gets the same id, so the tests depend only on the payload.
        outgoing.setStanzaId("rpc1");
        return PacketParserUtils.parseIQ(PacketParserUtils.getParserFor(outgoing.toXML().toString()));
    }

    @Test
    public void callArrivesWithItsMethodAndParameters() throws Exception {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("id", "7");
        // Markup characters must survive escaping on write and unescaping on read.
        group.put("name", "Sales <&>");
        group.put("loggedOn", true);

        IQ received = sendAndReceive(XmlRpcRequestPacket.createOutgoingRequest("ucp.v30.requests.group.setGroupSettings",
                new Object[] { Arrays.asList(group), 3 }));

        assertTrue(received instanceof XmlRpcRequestPacket);
        assertEquals(IQ.Type.set, received.getType());
        XmlRpcRequestPacket call = (XmlRpcRequestPacket) received;
        assertEquals("ucp.v30.requests.group.setGroupSettings", call.getMethodName());
        // assertArrayEquals compares position by position, so both the list holding the struct and
        // the integer must come back as equal values in the same order.
        assertArrayEquals(new Object[] { Arrays.asList(group), 3 }, call.getParameters());
    }

    @Test
    public void faultArrivesAsResultWithCodeAndMessage() throws Exception {
        IQ received = sendAndReceive(XmlRpcResponsePacket.createOutgoingFaultResponse(2, "No processor found for <x>"));

        // A fault still travels as a result IQ; the fault code and message live in the payload.
        assertEquals(IQ.Type.result, received.getType());
        XmlRpcResponse answer = (XmlRpcResponse) received;
        assertTrue(answer.isFault());
        assertEquals(2, answer.getFaultCode());
        assertEquals("No processor found for <x>", answer.getFaultMessage());
    }
}

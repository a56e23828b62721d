/*
 * Sends one XML-RPC call as an XMPP IQ stanza to the request's target JID and blocks until the
 * matching reply arrives or the call's timeout passes. processRequest first has
 * createOutgoingPacket build the stanza into the packet field. It then opens a collector and sends
 * the stanza. An XmlRpcResponse reply is checked for faults and becomes the request's return
 * value; no reply, an IQ error or another IQ type becomes an RpcException.
 */
package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcOutgoingRequestProcessor;
import de.bravaria.com.rpc.xmlrpc.XmlRpcResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jxmpp.stringprep.XmppStringprepException;

public class XmppXmlRpcOutgoingRequestProcessor extends XmlRpcOutgoingRequestProcessor<JID> {
	private static final Logger log = LogManager.getLogger(XmppXmlRpcOutgoingRequestProcessor.class);
	private final XMPPConnection connection;
	/**
	 * Set by createOutgoingPacket and read by processRequest; each call replaces it.
	 */
	private XmlRpcRequestPacket packet;
	
	
	XmppXmlRpcOutgoingRequestProcessor(XMPPConnection connection){
		this.connection = connection;
	}

	
	@Override
	protected void processRequest() throws RpcException {
		createOutgoingPacket();

		// Matches only replies carrying this packet's stanza id, so the packet must be built
		// before this line.
		AndFilter filter = new AndFilter(new StanzaIdFilter(packet), new StanzaTypeFilter(IQ.class));
		IQ responsePacket = null;
		log.trace("Sending XML-RPC call: {}", () -> packet.toXML());
		// The collector is opened before sending so an immediate reply is already captured;
		// closing it stops collection.
		try(StanzaCollector collector = this.connection.createStanzaCollector(filter)){
			try {
				this.connection.trySendStanza(packet);
			} catch(Exception e){
				//This will catch at least org.jivesoftware.smack.SmackException.NotConnectedException
				log.debug("Could not send XML-RPC call over XMPP", e);
				throw new RpcException(-8, "Could not send XML-RPC call over XMPP",e);  
			}
			try {
				// Returns null when the timeout elapses without a match; that null reaches the
				// code -9 branch below.
				responsePacket = collector.nextResult(getTimeoutForCall());
			} catch (InterruptedException e) {
				throw new RpcException(-8,"No response from XML-RPC server in the given timeout", e);
			}
			if(responsePacket != null){
				log.trace("Received XML-RPC result (X): {}", responsePacket::toXML);
			}
		}
		// Also false for a null response, which the else branch separates out.
		if (responsePacket instanceof XmlRpcResponse) {
			final XmlRpcResponse response = (XmlRpcResponse) responsePacket;
			// Runs before the return value is set, so a fault reply leaves the request without
			// one.
			throwExceptionOnXmlRpcFault(response);
			//we have a valid return value
			request.setReturnValue(response.getResult());
		} else {
			if (responsePacket == null) {
				throw new RpcException(-9, "No response from XML-RPC server.");
			} else {
				if (responsePacket.getType() == IQ.Type.error) {
					throw new RpcException(-8, "XMPP error while sending XMl-RPC call: " + responsePacket.getError());  
				}
				throw new RpcException(-8, "XMPP response type " + responsePacket.getClass().getName() + " unexpected.");
			}

		}

	}


	private void createOutgoingPacket() throws RpcException {
		JID targetTransportToken = request.getTargetTransportToken(); 
		packet = XmlRpcRequestPacket.createOutgoingRequest(request.getRpcMethodName(), request.getParameters());
		packet.setFrom(connection.getUser());
		try {
			packet.setTo(targetTransportToken.toJid());
		} catch (XmppStringprepException e) {
			throw new RpcException(-8, "Could not Create Jid for " + targetTransportToken, e);
		}
	}
	
}

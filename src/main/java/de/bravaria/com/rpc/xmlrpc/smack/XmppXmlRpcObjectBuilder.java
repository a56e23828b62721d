/*
 * Receives the parser's callbacks for one parsed XML-RPC message and turns each into the matching
 * incoming request or response packet, which getBuildResult then hands back as an IQ.
 */
package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectBuilder;

import org.jivesoftware.smack.packet.IQ;

/**
 * Builds the IQ of a parsed XML-RPC call or response. Keeps only the last object created;
 * getBuildResult returns null if no callback was made.
 */
public class XmppXmlRpcObjectBuilder implements XmlRpcObjectBuilder {

	private IQ buildResult;

	@Override
	public void createIncomingRequest(String methodName, Object[] parameters) {
		this.buildResult = XmlRpcRequestPacket.createIncomingRequest(methodName, parameters);
	}

	@Override
	public void createIncomingResponse(Object result) {
		// A null result makes the packet constructor throw IllegalArgumentException, and
		// buildResult keeps its earlier value.
		this.buildResult = XmlRpcResponsePacket.createIncomingResponse(result);
	}

	@Override
	public void createIncomingFaultResponse(int faultCode, String faultString) {
		this.buildResult = XmlRpcResponsePacket.createIncomingFaultResponse(faultCode, faultString);
	}

	public IQ getBuildResult() {
		return this.buildResult;
	}
}

/*
 * Represents one XML-RPC call as a Smack IQ. Outgoing calls serialize their parameters at once in
 * the factory; incoming ones, built by the parser, keep only the Java values and serialize on
 * first write. getIQChildElementBuilder then writes the method name and each serialized parameter
 * into the query element.
 */
package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;

import org.jivesoftware.smack.packet.IQ;

/**
 * XML-RPC method call sent as an IQ of type set: {@code <query xmlns="jabber:iq:rpc"><methodCall>...</methodCall></query>}.
 */
public class XmlRpcRequestPacket extends IQ {

	/**
	 * Null until serializeParameters runs; then one XML string per parameter, in parameter order.
	 */
	private String[] _serializedParameters;
	private final String _methodName;
	private final Object[] _parameters;

	/**
	 * Factory for outgoing requests. The parameters are serialized at once, so conversion errors
	 * surface as RpcException -12 before anything is sent.
	 */
	public static XmlRpcRequestPacket createOutgoingRequest(String methodName, Object[] parameters) throws RpcException {
		XmlRpcRequestPacket result = new XmlRpcRequestPacket(methodName, parameters);
		// An XML-RPC call goes out as an IQ of type set, which the server answers with an IQ of
		// type result.
		result.setType(IQ.Type.set);
		try {
			result.serializeParameters();
		} catch (Exception e) {
			throw new RpcException(-12, "Could not serialize parameter values of RPC call to XML-RPC.", e);
		}
		return result;
	}

	/**
	 * Factory for parsed incoming requests.
	 */
	public static XmlRpcRequestPacket createIncomingRequest(String methodName, Object[] parameters) {
		return new XmlRpcRequestPacket(methodName, parameters);
	}

	private XmlRpcRequestPacket(String methodName, Object[] parameters) {
		// The query element in the RPC namespace is what the provider registered by
		// XmppXmlRpcClient parses.
		super(QUERY_ELEMENT, XmppXmlRpcServer.RPC_NAMESPACE);
		if (methodName == null) {
			throw new IllegalArgumentException("method name must not be null");
		}
		this._methodName = methodName;
		this._parameters = parameters;
	}

	private void serializeParameters() {
		// Null parameters give a call with no params element; an empty array gives an empty params
		// element.
		if (this._parameters != null) {
			this._serializedParameters = new String[this._parameters.length];
			for (int i = 0; i < this._parameters.length; ++i) {
				this._serializedParameters[i] = XmlRpcObjectSerializer.serialize(this._parameters[i]);
			}
		}
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();
		// Only the method name is escaped; the parameter strings are appended as they come, being
		// XML already.
		xml.append("<methodCall><methodName>").escape(this._methodName).append("</methodName>");
		if (this._parameters != null) {
			// Parsed incoming requests are serialized only when they are written, e.g. for logging.
			if (this._serializedParameters == null) {
				serializeParameters();
			}
			xml.append("<params>");
			for (String serializedParameter : this._serializedParameters) {
				xml.append("<param>").append(serializedParameter).append("</param>");
			}
			xml.append("</params>");
		}
		xml.append("</methodCall>");
		return xml;
	}

	public String getMethodName() {
		return this._methodName;
	}

	public Object[] getParameters() {
		return this._parameters;
	}
}

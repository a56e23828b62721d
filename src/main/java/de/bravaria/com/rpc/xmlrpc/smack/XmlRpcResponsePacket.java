/*
 * Represents one XML-RPC answer as a Smack IQ, built either from a return value or from a fault
 * code and string. A fault is stored as an ordered map of faultCode and faultString, so both kinds
 * serialize through the same XmlRpcObjectSerializer call. Outgoing packets serialize in the
 * factory; incoming ones, made by the parser, serialize on first write.
 */
package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;
import de.bravaria.com.rpc.xmlrpc.XmlRpcResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jivesoftware.smack.packet.IQ;

/**
 * XML-RPC method response sent as an IQ of type result:
 * {@code <query xmlns="jabber:iq:rpc"><methodResponse>...</methodResponse></query>}, holding either the
 * return value or a fault.
 */
public class XmlRpcResponsePacket extends IQ implements XmlRpcResponse {

	private String _serializedResult = null;
	private final boolean _fault;
	private final Object _result;
	/**
	 * Set only by the fault constructor; for a plain result the code stays 0 and the message null.
	 */
	private int _faultCode;
	private String _faultMessage;

	private XmlRpcResponsePacket(int faultCode, String faultString) {
		super(QUERY_ELEMENT, XmppXmlRpcServer.RPC_NAMESPACE);
		// A null fault string is sent and reported as an empty string.
		if (faultString == null) {
			faultString = "";
		}
		this._fault = true;
		// faultCode is always serialized before faultString.
		HashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
		map.put("faultCode", Integer.valueOf(faultCode));
		map.put("faultString", faultString);
		this._result = map;
		this._faultCode = faultCode;
		this._faultMessage = faultString;
	}

	private XmlRpcResponsePacket(Object result) {
		super(QUERY_ELEMENT, XmppXmlRpcServer.RPC_NAMESPACE);
		// In createOutgoingResponse this becomes RpcException 12; createIncomingResponse lets the
		// IllegalArgumentException through to its caller.
		if (result == null) {
			throw new IllegalArgumentException("XmlRpc does not allow the response to be null!");
		}
		this._result = result;
		this._fault = false;
	}

	/**
	 * Creates the answer to a call with the given return value. A value that cannot be sent, null
	 * included, gives RpcException 12.
	 */
	public static XmlRpcResponsePacket createOutgoingResponse(Object result) throws RpcException {
		try {
			XmlRpcResponsePacket response = new XmlRpcResponsePacket(result);
			response.setType(IQ.Type.result);
			response.serializeResult();
			return response;
		} catch (Exception e) {
			throw new RpcException(12, "Could not serialize return value of RPC call to XML-RPC.", e);
		}
	}

	public static XmlRpcResponsePacket createOutgoingFaultResponse(int faultCode, String faultMessage) {
		XmlRpcResponsePacket response = new XmlRpcResponsePacket(faultCode, faultMessage);
		// A fault also goes out as an IQ of type result; the fault shows only inside
		// methodResponse, not as an IQ error.
		response.setType(IQ.Type.result);
		// Unlike in createOutgoingResponse, serialization here is not wrapped, so its exceptions
		// reach the caller unchanged.
		response.serializeResult();
		return response;
	}

	public static XmlRpcResponsePacket createIncomingResponse(Object result) {
		return new XmlRpcResponsePacket(result);
	}

	public static XmlRpcResponsePacket createIncomingFaultResponse(int faultCode, String faultMessage) {
		return new XmlRpcResponsePacket(faultCode, faultMessage);
	}

	private void serializeResult() {
		this._serializedResult = XmlRpcObjectSerializer.serialize(this._result);
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		// Parsed incoming responses are serialized only when they are written, e.g. for logging.
		if (this._serializedResult == null) {
			serializeResult();
		}
		xml.rightAngleBracket();
		xml.append("<methodResponse>");
		if (this._fault) {
			// A fault writes the serialized map straight into the fault element with no params
			// around it; a result goes into params/param.
			xml.append("<fault>").append(this._serializedResult).append("</fault>");
		} else {
			xml.append("<params><param>").append(this._serializedResult).append("</param></params>");
		}
		xml.append("</methodResponse>");
		return xml;
	}

	@Override
	public Object getResult() {
		return this._result;
	}

	@Override
	public boolean isFault() {
		return this._fault;
	}

	@Override
	public String getFaultMessage() {
		return this._faultMessage;
	}

	@Override
	public int getFaultCode() {
		return this._faultCode;
	}
}

package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;
import de.bravaria.com.rpc.xmlrpc.XmlRpcResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * XML-RPC response described by return value or Fault.
 */
public class HttpXmlRpcResponse implements XmlRpcObject, XmlRpcResponse {

	private String _serializedResult = null;
	private final boolean _fault;
	private final Object _result;

	/**
	 * Stay 0 and null for non-fault responses.
	 */
	private int _faultCode;
	private String _faultMessage;

	/**
	 * A null fault string becomes empty. The LinkedHashMap keeps insertion order, so faultCode is
	 * always serialized before faultString.
	 */
	private HttpXmlRpcResponse(int incomingFaultCode, String incomingFaultString) {

		if (incomingFaultString == null) {
			incomingFaultString = "";
		}

		this._fault = true;
		HashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
		map.put("faultCode", Integer.valueOf(incomingFaultCode));
		map.put("faultString", incomingFaultString);
		this._result = map;

		this._faultCode = incomingFaultCode;
		this._faultMessage = incomingFaultString;

		// result is a Map and this map is always well-formed
		this.serializeResult();

	}

	/**
	 * A non-fault result must be non-null. Serialization runs here for both directions, so any
	 * serializer exception escapes the constructor itself.
	 */
	private HttpXmlRpcResponse(Object result) {

		if (result == null) {
			throw new IllegalArgumentException("XmlRpc does not allow the response to be null!");
		}
		this._result = result;
		this._fault = false;

		this.serializeResult();
	}

	/**
	 * Create a instance of this class for outgoing communication. The instance
	 * will contain a non-fault result.
	 * 
	 * @param result
	 *            The return value. May be of a type supported by
	 *            {@link XmlRpcObjectSerializer}
	 * @return an instance of this class
	 */
	public static HttpXmlRpcResponse createOutgoingResponse(Object result) throws RpcException {

		HttpXmlRpcResponse response = new HttpXmlRpcResponse(result);
		try {
			response.serializeResult();
		} catch (Exception e) {
			throw new RpcException(12,
					"Could not serialize return value of RPC call to XML-RPC.", e);
		}
		return response;
	}

	/**
	 * Create a instance of this class for incoming communication. The instance
	 * will contain a non-fault result. It is assumed that calling this method
	 * was preceded by parsing.
	 * 
	 * @param result
	 *            The return value. May be of a type supported by
	 *            {@link XmlRpcObjectSerializer} and equivalent XmlRpc
	 *            datatypes.
	 * @return an instance of this class
	 */
	public static HttpXmlRpcResponse createIncomingResponse(Object result) {

		// The constructor already serialized the result, so toXml also works on incoming
		// responses.
		HttpXmlRpcResponse response = new HttpXmlRpcResponse(result);
		return response;
	}

	/**
	 * Create a instance of this class for outgoing communication. The instance
	 * will contain a fault result.
	 * 
	 * @return an instance of this class
	 */
	public static HttpXmlRpcResponse createOutgoingFaultResponse(int faultCode, String faultMessage) {

		HttpXmlRpcResponse response = new HttpXmlRpcResponse(faultCode, faultMessage);
		response.serializeResult();
		return response;
	}

	/**
	 * Create a instance of this class for incoming communication. The instance
	 * will contain a fault result. It is assumed that calling this method was
	 * preceded by parsing.
	 * 
	 * @return an instance of this class
	 */
	public static HttpXmlRpcResponse createIncomingFaultResponse(int faultCode, String faultMessage) {

		// As with incoming results, the constructor has already serialized the fault map.
		HttpXmlRpcResponse response = new HttpXmlRpcResponse(faultCode, faultMessage);
		return response;
	}

	private void serializeResult() {
		if (this._result != null) {
			this._serializedResult = XmlRpcObjectSerializer.serialize(this._result);
		}
	}

	@Override
	public String toXml() {
		StringBuilder response = new StringBuilder("<?xml version=\"1.0\"?><methodResponse>");
		if (this._fault) {
			// Both constructors serialize a non-null _result. These checks therefore trip only if
			// the serializer returned null.
			if (this._serializedResult == null) {
				throw new IllegalStateException("This is not an outgoing XML-RPC response.");
			}
			response.append("<fault>");
			response.append(this._serializedResult);
			response.append("</fault>");
		} else if (this._result != null) {
			if (this._serializedResult == null) {
				throw new IllegalStateException("This is not an outgoing XML-RPC response.");
			}
			response.append("<params><param>").append(this._serializedResult).append("</param></params>");
		}
		response.append("</methodResponse>");
		return response.toString();
	}

	/**
	 * For faults this is the faultCode/faultString map, never null.
	 */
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

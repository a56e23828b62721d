package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;

/**
 * XML-RPC method invocation and HTTP request.
 */
public class HttpXmlRpcRequest implements XmlRpcObject {

	private String[] _serializedParameters;
	private final String _methodName;
	private final Object[] _parameters;

	/**
	 * Factory for outgoing requests. Creates internal serialized data in order
	 * to convert this object to XML later.
	 */
	public static HttpXmlRpcRequest createOutgoingRequest(String methodName, Object[] parameters) throws RpcException {

		// Serialized eagerly so conversion errors surface as RpcException -12 before any
		// connection is opened.
		HttpXmlRpcRequest result = new HttpXmlRpcRequest(methodName, parameters);
		try {
			result.serializeParameters();
		} catch (Exception e) {
			throw new RpcException(-12,
					"Could not serialize parameter values of RPC call to XML-RPC.", e);
		}
		return result;
	}

	/**
	 * Factory for incoming requests. No serialization of the parameters is
	 * performed.
	 */
	public static HttpXmlRpcRequest createIncomingRequest(String methodName, Object[] parameters) {

		// Keeps parsed values only. toXml on such a request throws IllegalStateException if it has
		// parameters.
		HttpXmlRpcRequest result = new HttpXmlRpcRequest(methodName, parameters);
		return result;
	}

	/**
	 * Standard constructor with method name
	 * 
	 * @param methodName
	 *            the method name which will be invoked
	 */
	private HttpXmlRpcRequest(String methodName, Object[] parameters) {

		if (methodName == null) {
			throw new IllegalArgumentException("method name must not be null");
		}
		this._methodName = methodName;
		this._parameters = parameters;
	}

	private void serializeParameters() {
		// Null parameters leave _serializedParameters null, and toXml then writes no params
		// element. An empty array gives an empty params element.
		if (this._parameters != null) {
			this._serializedParameters = new String[this._parameters.length];
			for (int i = 0; i < this._parameters.length; ++i) {
				this._serializedParameters[i] = XmlRpcObjectSerializer.serialize(this._parameters[i]);
			}
		}
	}

	/**
	 * Returns the XML string representation of this request
	 * 
	 * @return XML string
	 */
	@Override
	public String toXml() {
		StringBuilder request = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>");
		request.append(this._methodName).append("</methodName>");

		if (this._parameters != null) {
			// Only outgoing requests have serialized parameters, so this check tells the two kinds
			// apart.
			if (this._serializedParameters == null) {
				throw new IllegalStateException("This is not an outgoing XML-RPC request.");
			}
			request.append("<params>");

			for (String serializedParameter : this._serializedParameters) {
				request.append("<param>");
				request.append(serializedParameter);
				request.append("</param>");
			}

			request.append("</params>");
		}
		request.append("</methodCall>");
		return request.toString();
	}

	public String getMethodName() {
		return this._methodName;
	}

	public Object[] getParameters() {
		return this._parameters;
	}
}

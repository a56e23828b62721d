package de.bravaria.com.rpc.xmlrpc;

/**
 * XmlRpcObjectBuilder is a {@link XmlRpcObjectParser} callback interface
 * which is used to return the parsed xml-rpc objects. 
 * 
 *
 */
public interface XmlRpcObjectBuilder {

	/**
	 * Is called when a method response has been successfully parsed
	 * @param responseObject the result of the method execution.
	 */
	public void createIncomingResponse(Object responseObject);
	/**
	 * Is called when a method response indicates a failure.
	 * @param faultCode - the RPC Fault Code
	 * @param faultString - the RPC Fault Message
	 */
	public void createIncomingFaultResponse(int faultCode, String faultString);
	/**
	 * Is called when a RPC method call has been successfully parsed
	 * @param methodName - the full RPC method call path.
	 * @param params - the parsed parameters of the RPC call.
	 */
	public void createIncomingRequest(String methodName, Object[] params) ;
	
}

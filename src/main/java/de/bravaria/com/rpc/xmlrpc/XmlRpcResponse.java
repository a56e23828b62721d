package de.bravaria.com.rpc.xmlrpc;

/**
 * Converted RPC response, your RPC client or 
 * your XML-RPC handler should implement this interface.
 * The conversion is accomplished by using the XmlRpcObjectSerializer
 * 
 * 
 */
public interface XmlRpcResponse {
	/**
	 * throwExceptionOnXmlRpcFault reads the fault message and code only after this returns true.
	 */
	public boolean isFault();
	public String getFaultMessage();
	public int getFaultCode();
	public Object getResult();
}

package de.bravaria.com.rpc.xmlrpc;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.server.RequestExecutorImpl;
import de.bravaria.com.rpc.server.interceptor.IncomingRequestInterceptor;

import java.util.List;

/**
 * The {@link XmlRpcRequestExecutor} Is an enhanced {@link RequestExecutorImpl}
 * this is required for XML-RPC support. Specifically this class transforms the any 
 * occurring {@link Exception}s during the RPC phase to {@link RpcException}s.
 * This {@link RpcException}s will be transformed to a XML-RPC Fault response 
 * on the remote side and therefore transformed to {@link RpcException}s on client side.  
 *
 * @param <TransportToken> the {@link RpcTransportToken} processed by this executor.
 */
public class XmlRpcRequestExecutor <TransportToken extends RpcTransportToken> extends RequestExecutorImpl<TransportToken> {

	@Override
	/**
	 * On top of the RequestExecutorImpl implementation, this class transforms any (unexpected) top level exception 
	 * to a {@link RpcException} which reflects the exceptions description by its message.
	 * The transmission of the RpcException is done via Fault mechanism.
	 * @see RequestExecutorImpl#convertExceptionToRpcException(Exception)
	 */
    public RpcException convertExceptionToRpcException(Exception src) {
		// Every converted exception is rewritten into the fault text format the client parses.
		return prepareRpcExceptionForXmlRpcTransport(super.convertExceptionToRpcException(src));
	}
	
	@Override
	/**
	 * On top of the RequestExecutorImpl implementation, this class plugs 
	 * the {@link XmlRpcVoidMethodInterceptor} to enable "void" functionality for the remote-service interface.
	 * @see RequestExecutorImpl#prepareRequestInterceptors()
	 */
	protected List<IncomingRequestInterceptor<?>> prepareRequestInterceptors() throws RpcException {
		// The void interceptor is appended after the interceptors of the base class.
		List<IncomingRequestInterceptor<?>> interceptors = super.prepareRequestInterceptors();
		/*! XmlRpcVoidMethodInterceptor will enable "void" functionality */
		interceptors.add(new XmlRpcVoidMethodInterceptor());
		return interceptors;
	}
	
	/**
	 * Codes 1 and 16 require a cause, and its canonical class name and message are sent so the
	 * client can rebuild it. Other codes use the generic class name. For example, code 5 with
	 * message "x" and cause message "y" gives "<generic name> : x Reason: y".
	 */
	private static RpcException prepareRpcExceptionForXmlRpcTransport(RpcException src) {
		Throwable cause = src.getCause();
		String message;
		String exceptionName;
		
		if(src.getCode()==1
				|| src.getCode()==16) {
			exceptionName = cause.getClass().getCanonicalName();
			message = cause.getMessage();
		} else {
			message = src.getMessage();
			cause = src.getCause();
			exceptionName = "de.vertico.com.xmlrpc.XmlRpcException";
			if(cause!=null) {
				message += (" Reason: "+cause.getMessage());
			}			
		}
		
		return new RpcException(src.getCode(), exceptionName+" : "+message);
	}

}

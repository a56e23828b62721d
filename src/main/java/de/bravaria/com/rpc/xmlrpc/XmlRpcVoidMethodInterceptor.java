package de.bravaria.com.rpc.xmlrpc;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.server.IncomingRequest;
import de.bravaria.com.rpc.server.interceptor.IncomingRequestInterceptor;

import java.lang.reflect.Method;

/**
 * {@link IncomingRequestInterceptor} which can be used to
 * enable 'void' methods in incoming xml-rpc messages. 
 * 
 *
 */
public class XmlRpcVoidMethodInterceptor implements IncomingRequestInterceptor<RpcTransportToken>{
	@Override
	public void interceptRequest(IncomingRequest<RpcTransportToken> r, RequestInterceptorChainLink link) throws RpcException {
		// Runs the rest of the chain first so the method has executed.
		link.processRequest();		
		
		Method rpcMethod = r.getRpcMethod();
		// A void method yields no value, and the serializer rejects null. Boolean.TRUE is sent
		// instead.
		if(rpcMethod != null && Void.TYPE.equals(rpcMethod.getReturnType())) {
			r.setReturnValue(Boolean.TRUE); //! This is the magic rule for void methods for XML-RPC
		}
	}
}

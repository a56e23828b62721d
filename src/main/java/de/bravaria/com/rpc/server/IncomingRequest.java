package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;

import java.lang.reflect.Method;

import org.apache.commons.lang3.Validate;

/**
 * An RPC request that is created on server side to provide more information
 * about the incoming requests than the basic RpcRequest provides.
 */
public class IncomingRequest<TransportToken extends RpcTransportToken> extends RpcRequest<TransportToken> {

    private TransportToken sourceTransportToken;

    public IncomingRequest(String rpcMethodName, Class<?> rpcInterface, Method rpcInterfaceMethod, Object[] parameters,
            TransportToken sourceTransportToken)
                    throws IllegalArgumentException {
        super(rpcMethodName, rpcInterface, rpcInterfaceMethod, parameters);
        // The superclass checks its arguments first. A null token then throws
        // NullPointerException.
        Validate.notNull(sourceTransportToken, "sourceTransportToken=null");

        // Never null once construction succeeds.
        this.sourceTransportToken = sourceTransportToken;

    }

    public TransportToken getSourceTransportToken() {
        return this.sourceTransportToken;
    }

}

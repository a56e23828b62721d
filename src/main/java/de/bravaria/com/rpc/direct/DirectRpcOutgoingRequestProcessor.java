/*
 * Carries out one outgoing call inside the same classloader. processRequest looks up the factory
 * registered under the target token's server name and creates a fresh executor from it. It then
 * runs the named method with the request parameters and the callback token, and stores the result
 * back on the request.
 */
package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.OutgoingRequestProcessorBase;
import de.bravaria.com.rpc.server.RequestExecutor;

public class DirectRpcOutgoingRequestProcessor extends OutgoingRequestProcessorBase<DirectTransportToken> {

    private final DirectTransportToken callbackServerToken;
    private RequestExecutor<DirectTransportToken> requestExecutor = null;

    DirectRpcOutgoingRequestProcessor(DirectTransportToken callbackServerToken) {

        // A null callback token becomes a token without a server name, so the executor always
        // receives a non-null source token.
        if (callbackServerToken == null) {
            this.callbackServerToken = new DirectTransportToken();
        } else {
            this.callbackServerToken = callbackServerToken;
        }

    }

    @Override
    protected void processRequest() throws RpcException {
        prepareRequestExecutor();
        Object returnValue = requestExecutor.execute(request.getRpcMethodName(), request.getParameters(),
                this.callbackServerToken);
        request.setReturnValue(returnValue);
    }

    private void prepareRequestExecutor() throws RpcException {
        String serverName = request.getTargetTransportToken().getServerName();
        // The lookup throws RpcException with code -201 when no server is registered under the
        // name; nothing is cached, so every request gets a new executor.
        requestExecutor = DirectRpcRequestExecutorFactoryRegistry.getInstance()
                .lookupExecutorFactoryWithName(serverName)
                .createRpcRequestExecutor();
    }

}

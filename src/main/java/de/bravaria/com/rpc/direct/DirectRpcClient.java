/*
 * Builds clients for in-process RPC calls. Each static factory creates an instance and sets a
 * default target server, a callback server, or both, either by name or by token. Names are wrapped
 * in a new DirectTransportToken, whose constructor rejects a null or empty name, while tokens
 * passed in directly are stored without a check. The callback token held here is handed to every
 * outgoing request processor this client creates.
 */
package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.client.OutgoingRequestProcessor;
import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.com.rpc.client.RpcClientBase;

public class DirectRpcClient extends RpcClientBase<DirectTransportToken> {

    /**
     * Stays null when the client was built by a default-server-only factory; the request processor
     * then substitutes a token that has no server name.
     */
    private DirectTransportToken callbackServerToken;

    public static RpcClient<DirectTransportToken> createWithDefaultServer(String defaultServerName) {
        DirectRpcClient client = new DirectRpcClient();
        client.setDefaultServerName(defaultServerName);
        return client;
    }

    public static RpcClient<DirectTransportToken> createWithDefaultServer(DirectTransportToken defaultServerToken) {
        DirectRpcClient client = new DirectRpcClient();
        client.setDefaultServerTransportToken(defaultServerToken);
        return client;
    }

    public static RpcClient<DirectTransportToken> createWithCallbackServer(String callbackServerName) {
        DirectRpcClient client = new DirectRpcClient();
        client.setCallbackServerName(callbackServerName);
        return client;
    }

    public static RpcClient<DirectTransportToken> createWithCallbackServer(DirectTransportToken callbackServerToken) {
        DirectRpcClient client = new DirectRpcClient();
        client.setCallbackServerToken(callbackServerToken);
        return client;
    }

    /**
     * Both names go through the validating token constructor, so an empty callback name fails even
     * when the default name is valid.
     */
    public static RpcClient<DirectTransportToken> createWithDefaultAndCallbackServer(String defaultServerName,
            String callbackServerName) {
        DirectRpcClient client = new DirectRpcClient();
        client.setDefaultServerName(defaultServerName);
        client.setCallbackServerName(callbackServerName);
        return client;
    }

    public static RpcClient<DirectTransportToken> createWithDefaultAndCallbackServer(
            DirectTransportToken defaultServerToken, DirectTransportToken callbackServerToken) {
        DirectRpcClient client = new DirectRpcClient();
        client.setDefaultServerTransportToken(defaultServerToken);
        client.setCallbackServerToken(callbackServerToken);
        return client;
    }

    private void setCallbackServerName(String callbackServerName) {
        this.callbackServerToken = new DirectTransportToken(callbackServerName);
    }

    private void setCallbackServerToken(DirectTransportToken callbackServerToken) {
        this.callbackServerToken = callbackServerToken;
    }

    private void setDefaultServerName(String defaultServerName) {
        setDefaultServerTransportToken(new DirectTransportToken(defaultServerName));
    }

    /**
     * Reads callbackServerToken at call time, so each processor carries the token as it stands
     * then; a null value is passed on and handled by the processor.
     */
    @Override
    protected OutgoingRequestProcessor<DirectTransportToken> createOutgoingRequestProcessor() {
        return new DirectRpcOutgoingRequestProcessor(this.callbackServerToken);
    }

}

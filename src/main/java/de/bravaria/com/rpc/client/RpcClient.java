package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.interceptor.OutgoingRequestInterceptor;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.services.RpcAgent;

/**
 * Generic interface to a rpc client.
 * 
 * @param <TransportToken> The implementation of {@link RpcTransportToken} used as network address. 
 * 
 */
public interface RpcClient<TransportToken extends RpcTransportToken> 
{
  /**
   * The wildcard accepts interceptors written for any supertype of TransportToken, so one generic
   * interceptor can be registered on several clients.
   */
  void addRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> interceptor);

  /**
   * Creates a proxy implementing the methods of the given interface.
   * 
   * @param rpcAgentInterface The agents interface defining the method signatures. Cannot be <code>null</code>.
   * @param namespace Namespace which automatically gets prefixed to every method name. If empty ("") no prefixing will be done.
   * @throws IllegalArgumentException when the prefixed rpc agent interface is unknown.
   */
  <RpcInterface, X extends RpcAgent<RpcInterface>> X createRpcAgent(String namespace, Class< X > rpcAgentInterface) throws IllegalArgumentException, RpcException;
  
  /**
   * Creates a proxy implementing the methods of the given interface.
   * 
   * @param rpcAgentInterface The agents interface defining the method signatures. Cannot be <code>null</code>.
   * @param namespace Namespace which automatically gets prefixed to every method name. If empty ("") no prefixing will be done.
   * @param targetTransportToken Defines the target for the calls to be sent to. Cannot be <code>null</code>.
   * @throws IllegalArgumentException when the prefixed rpc agent interface is unknown.
   */
  public <RpcInterface, X extends RpcAgent<RpcInterface>> X createRpcAgent(String namespace, Class< X > rpcAgentInterface, 
                                                                           TransportToken targetTransportToken) throws IllegalArgumentException, RpcException;

  /**
   * Creates a proxy implementing the methods of the given interface.
   * 
   * @param rpcAgentInterface The agents interface defining the method signatures. Cannot be <code>null</code>.
   * @param namespace Namespace which automatically gets prefixed to every method name. If empty ("") no prefixing will be done.
   * @param authToken Used for authorization at the remote server. Cannot be <code>null</code>.
   * @throws IllegalArgumentException when the prefixed rpc agent interface is unknown.
   */
  <RpcInterface, Agent extends RpcAgent<RpcInterface>, AuthToken extends RpcAuthToken> Agent createRpcAgent(String namespace, Class< Agent > rpcAgentInterface, 
                                                                                                            AuthToken authToken) throws IllegalArgumentException, RpcException;

  /**
   * Creates a proxy implementing the methods of the interface specified by the rpcInterface object.
   * 
   * @param rpcInterface
   * @return The instance of an RPC proxy of the given interface.
   * @throws IllegalArgumentException when the given instance is unknown. Means that there is no corresponding class in
   *           the {@link RpcObjectRegistry}
   */
  public abstract <RpcInterface> RpcInterface createRpcProxy( Class<RpcInterface> rpcInterface ) throws IllegalArgumentException, RpcException;

  /**
   * Creates a proxy implementing the methods of the given interface.
   * 
   * @param rpcInterface The agents interface defining the method signatures. Cannot be <code>null</code>.
   * @param targetTransportToken Defines the target for the calls to be sent to. Cannot be <code>null</code>.
   * @throws IllegalArgumentException when the prefixed rpc agent interface is unknown.
   */
  <RpcInterface> RpcInterface createRpcProxy(Class<RpcInterface> rpcInterface, TransportToken targetTransportToken) throws IllegalArgumentException, RpcException;
  
  /**
   * Creates a proxy implementing the methods of the given interface.
   * 
   * @param rpcInterface The agents interface defining the method signatures. Cannot be <code>null</code>.
   * @param authToken Used for authorization at the remote server. Cannot be <code>null</code>.
   * @throws IllegalArgumentException when the prefixed rpc agent interface is unknown.
   */
  <RpcInterface, AuthToken extends RpcAuthToken> RpcInterface createRpcProxy(Class<RpcInterface> rpcInterface, 
                                                                             AuthToken authToken) throws IllegalArgumentException, RpcException;

  /**
   * Auth token used when an agent or proxy is created without one.
   */
  public RpcAuthToken getDefaultServerAuthToken();

  /**
   * Unlike the setter, this declares RpcException, so obtaining the default server can fail.
   */
  public abstract TransportToken getDefaultServerTransportToken() throws RpcException;

  /**
   * Typed with a supertype wildcard, so a converter for a more general token type fits.
   */
  public RpcExceptionConverter<? super TransportToken> getExceptionConverter();

  <AuthToken extends RpcAuthToken> void registerAuthTokenConverter(RpcAuthTokenConverter<TransportToken,AuthToken> converter);

  /**
   * Takes the same wildcard type as addRpcRequestInterceptor, so any interceptor that was added
   * can be removed.
   */
  void removeRpcRequestInterceptor( OutgoingRequestInterceptor<? super TransportToken> interceptor );

  /**
   * Counterpart of getDefaultServerAuthToken.
   */
  public void setDefaultServerAuthToken(RpcAuthToken defaultAuthToken);

  /**
   * Some implementations may provide a method to determine the default server to connect to if not specified by the
   * method call. If no default server transport token is available the default can be set here.
   * 
   * @param serverTransportToken
   */
  public abstract void setDefaultServerTransportToken(TransportToken serverTransportToken);

  /**
   * Accepts converters for TransportToken or any of its supertypes.
   */
  public void setExceptionConverter(RpcExceptionConverter<? super TransportToken> exceptionConverter);

  /**
   * Counterpart of registerAuthTokenConverter, with the same token type parameters.
   */
  public abstract <AuthToken extends RpcAuthToken> void unregisterAuthTokenConverter(RpcAuthTokenConverter<TransportToken, AuthToken> converter);

  /**
   * Waits with no time limit. An interrupt surfaces as InterruptedException.
   */
  public void waitForPendingRequests() throws InterruptedException;

  /**
   * Bounded form of waitForPendingRequests(). The limit is given in milliseconds.
   */
  public void waitForPendingRequests(long timeoutInMilliSeconds) throws InterruptedException;

}

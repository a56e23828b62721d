package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.server.RpcObjectRegistry;

import java.lang.reflect.Method;

import org.apache.commons.lang3.Validate;

/**
 * Client side implementation of the {@link RpcRequest} class.
 * 
 * @param <TransportToken>
 */
public class OutgoingRequest<TransportToken extends RpcTransportToken> extends RpcRequest<TransportToken> 
{
  private final TransportToken targetTransportToken;
  private final RpcClientBase<TransportToken> rpcClient;

  /**
   * Query the {@link RpcObjectRegistry} for the correct name of the rpc method and returns this instance.
   * 
   * @param namespace Namespace where the method name is searched.
   * @param rpcInterface
   * @param method
   * @param args
   * @param targetTransportToken
   * @param rpcClient
   * @return The initialized request object created upon the given parameter set.
   * @throws IllegalArgumentException if not found ignoring the parameter namespace.
   */
  public static <TransportToken extends RpcTransportToken> OutgoingRequest<TransportToken> createRequestWithPrefix( 
     String namespace,
     Class<?> rpcInterface, 
     Method method, 
     Object[] args, 
     TransportToken targetTransportToken,
     RpcClientBase<TransportToken> rpcClient) throws IllegalArgumentException 
  {
    // Search for the name of the remote method in the RpcObjectRegistry and use this name for the request.
    final String rpcMethodName = RpcObjectRegistry.computeRpcMethodName(namespace, rpcInterface, method);
    // The request carries the name computed by the registry rather than method.getName().
    return new OutgoingRequest<TransportToken>(rpcMethodName, rpcInterface, method, args, targetTransportToken, rpcClient);
  }

  private OutgoingRequest(String rpcMethodName, Class<?> rpcInterface, Method method, Object[] args, TransportToken targetTransportToken, RpcClientBase<TransportToken> rpcClient) 
  {
    super(rpcMethodName, rpcInterface, method, args);
    // Every request must have a target. rpcClient is not checked and may be null.
    Validate.notNull(targetTransportToken, "targetTransportToken=null");
    this.targetTransportToken = targetTransportToken;
    this.rpcClient = rpcClient;
  }

  /**
   * The token identifying the target server.
   */
  public TransportToken getTargetTransportToken() 
  {
    return targetTransportToken;
  }

  /**
   * The client that initiated the request.
   */
  public RpcClientBase<TransportToken> getRpcClient() 
  {
    return rpcClient;
  }
}

/*
 * Base for client request processors: processRequest(request) stores the request in a field and
 * then runs the subclass's processRequest(). That method reads the request field, for example
 * through getTimeoutForCall.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.annotation.RpcTimeout;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcTransportToken;

public abstract class OutgoingRequestProcessorBase<TransportToken extends RpcTransportToken> implements OutgoingRequestProcessor<TransportToken> 
{
  protected OutgoingRequest<TransportToken> request = null;

  protected long getTimeoutForCall() 
  {
    // Uses the RpcTimeout value found for the method or interface, otherwise 30 * 1000 = 30000.
    final RpcTimeout timeout = ReflectionUtils.findRpcAnnotation(RpcTimeout.class, request.getRpcInterface(), request.getRpcMethod());
    if (timeout != null) 
    {
      return timeout.value();
    }
    return 30 * 1000L;
  }

  /**
   * Stores the transferred request object in the {@link #request} field and calls {@link #processRequest()}.
   * 
   * @param request
   * @throws RpcException
   * @see de.bravaria.com.rpc.client.OutgoingRequestProcessor#processRequest(de.bravaria.com.rpc.client.OutgoingRequest)
   */
  @Override
  public void processRequest(OutgoingRequest<TransportToken> request) throws RpcException 
  {
    // The field must be set before the call, because the subclass reads it.
    this.request = request;
    processRequest();
  }

  protected abstract void processRequest() throws RpcException;
}

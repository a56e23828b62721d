package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.client.OutgoingRequestProcessor;
import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.com.rpc.client.RpcClientBase;

/**
 * The XML-RPC client implementation based on HTTP.
 * 
 * This client uses the <tt>RpcClientBase</tt> implementation and just supplies
 * an <tt>HttpXmlRpcOutgoingRequestProcessor</tt> that does the actual work.
 * 
 * It further supplies methods to be called from user code to create a usable
 * instance.
 */
public class HttpXmlRpcClient extends RpcClientBase<URL> {

  /**
   * Null unless a factory sets it. Each new outgoing request processor receives it and attaches it
   * to targets that carry no callback URL of their own.
   */
  URL callbackServerUrl = null;

  public static RpcClient<URL> createWithDefaultServer(URL defaultServerAddress) {

    HttpXmlRpcClient httpXmlRpcClient = new HttpXmlRpcClient();
    httpXmlRpcClient.setDefaultServerTransportToken(defaultServerAddress);
    return httpXmlRpcClient;
  }

  /**
   * Sets no default server token, so every request from this client must name its own target.
   */
  public static RpcClient<URL> createWithCallbackServer(URL callbackServerAddress) {

    HttpXmlRpcClient httpXmlRpcClient = new HttpXmlRpcClient();
    httpXmlRpcClient.setCallbackServerUrl(callbackServerAddress);
    return httpXmlRpcClient;
  }

  public static RpcClient<URL> createWithDefaultAndCallbackServer(URL defaultServerAddress, URL callbackServerAddress) {

    HttpXmlRpcClient httpXmlRpcClient = new HttpXmlRpcClient();
    httpXmlRpcClient.setDefaultServerTransportToken(defaultServerAddress);
    httpXmlRpcClient.setCallbackServerUrl(callbackServerAddress);
    return httpXmlRpcClient;
  }

  private void setCallbackServerUrl(URL callbackServerUrl) {

    this.callbackServerUrl = callbackServerUrl;
  }

  /**
   * Reads callbackServerUrl when called, so the factories set it before returning the client.
   */
  @Override
  protected OutgoingRequestProcessor<URL> createOutgoingRequestProcessor() {

    return new HttpXmlRpcOutgoingRequestProcessor(this.callbackServerUrl);
  }

}

/*
 * Collects the single XML-RPC object that a parser reports through its request, response or fault
 * callbacks; each call replaces the previous one, and the caller reads the last one afterwards.
 */
package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectBuilder;

public class HttpXmlRpcObjectBuilder implements XmlRpcObjectBuilder {

  private XmlRpcObject buildResult;

  @Override
  public void createIncomingRequest(String methodName, Object[] parameters) {

    this.buildResult = HttpXmlRpcRequest.createIncomingRequest(methodName, parameters);
  }

  @Override
  public void createIncomingResponse(Object result) {

    this.buildResult = HttpXmlRpcResponse.createIncomingResponse(result);
  }

  @Override
  public void createIncomingFaultResponse(int faultCode, String faultString) {

    this.buildResult = HttpXmlRpcResponse.createIncomingFaultResponse(faultCode, faultString);
  }

  /**
   * Returns null if no create method ran, which the HTTP client reports as no response from the
   * server.
   */
  public XmlRpcObject getBuildResult() {

    return this.buildResult;
  }

}

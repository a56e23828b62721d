package de.bravaria.com.rpc.xmlrpc.http;

/**
 * An XML-RPC method call or method response transferred over HTTP.
 */
public interface XmlRpcObject {

  /**
   * @return The XML document of this object.
   */
  String toXml();
}

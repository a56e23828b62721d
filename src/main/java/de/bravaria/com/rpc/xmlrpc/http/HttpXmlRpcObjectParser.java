package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.jivesoftware.smack.xml.SmackXmlParser;
import org.jivesoftware.smack.xml.XmlPullParser;

/**
 * Helper class using {@link XmlRpcObjectParser} to parse on HTTP basis.
 */
public class HttpXmlRpcObjectParser {

  public XmlRpcObject parseStreamAsServer(InputStream in) throws RpcException {

    return parse(in, true);
  }

  public XmlRpcObject parseStreamAsClient(InputStream in) throws RpcException {

    return parse(in, false);
  }

  /**
   * requestParsing only picks the fault code's sign: 11 when parsing as server, -11 as client. Any
   * failure, including I/O errors, becomes that RpcException.
   */
  private XmlRpcObject parse(InputStream in, boolean requestParsing) throws RpcException {

    // The payload is always decoded as UTF-8. Closing the readers also closes the given stream.
    try (InputStreamReader isr = new InputStreamReader(in, StandardCharsets.UTF_8);
         BufferedReader reader = new BufferedReader(isr)) {
      XmlPullParser xmlPullParser = SmackXmlParser.newXmlParser(reader);
      // The HTTP layer does not care about XmlRpc method invocation or
      // response, so a generic root element name is passed to the parser.
      String rootElement = "query";
      HttpXmlRpcObjectBuilder builder = new HttpXmlRpcObjectBuilder();
      XmlRpcObjectParser parser = new XmlRpcObjectParser(builder, rootElement);
      parser.parse(xmlPullParser);
      // Null if the parser never called the builder, so callers must check for it.
      XmlRpcObject result = builder.getBuildResult();
      return result;
    } catch (Exception e) {
      int faultCode = requestParsing ? 11 : -11;
      throw new RpcException(faultCode, "Could not parse a valid XML-RPC methodCall or methodResponse from the transport payload", e);
    }
  }
}

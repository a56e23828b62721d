/*
 * Turns an incoming IQ element into an IQ by running an XML-RPC object parser over the pull parser
 * and returning what its builder assembled. A new builder and parser are created for every call,
 * so no state is kept between packets.
 */
package de.bravaria.com.xmpp.smack;

import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectParser;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcObjectBuilder;

import java.io.IOException;
import java.text.ParseException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.parsing.SmackParsingException;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;

public class XmlRpcPacketProvider extends IQProvider
{
   public XmlRpcPacketProvider()
   {
      super();
   }

   @Override
   public IQ parse(final XmlPullParser parser, final int initialDepth, final XmlEnvironment xmlEnvironment)
           throws XmlPullParserException, IOException, SmackParsingException
   {
      final XmppXmlRpcObjectBuilder builder = new XmppXmlRpcObjectBuilder();
      // The builder is handed to the parser, which fills it as it reads; its result is read only
      // after parse returns.
      XmlRpcObjectParser objectParser = new XmlRpcObjectParser(builder, "query");

      try {
         objectParser.parse(parser);
      } catch (final ParseException e) {
         // ParseException is not among the declared exceptions, so it is wrapped to leave through
         // Smack's parser exception type.
         throw new XmlPullParserException(e);
      }

      return builder.getBuildResult();
   }
}

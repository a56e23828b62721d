/*
 * Reads an XML-RPC methodCall or methodResponse from a pull parser and hands the decoded result to
 * the builder: a request as method name plus parameter array, a successful response as its single
 * value, or a fault as code and message. parse drives the loop and dispatches on the root element;
 * each private step then pulls events until it sees its own end tag, so a nested call leaves the
 * parser just after the element it handled. Values are decoded recursively, with structs becoming
 * HashMaps, arrays LinkedLists, base64 byte arrays and dateTime Date objects. The static value
 * helpers keep no state and can be used without an instance.
 */
package de.bravaria.com.rpc.xmlrpc;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.stringencoder.Base64;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParser.Event;
import org.jivesoftware.smack.xml.XmlPullParserException;

/**
 * XmlRpcObjectParser parses an incoming Xml-Rpc message and parses it utilizing an 
 * {@link XmlRpcObjectBuilder}. 
 *
 */
public class XmlRpcObjectParser {
    /**
     * Receives each decoded call, response or fault; parse reports its results only through these
     * callbacks.
     */
    private final XmlRpcObjectBuilder objectBuilder;

    /**
     * May be null, in which case parse runs until END_DOCUMENT; otherwise the end tag with this
     * name also stops parse, so events after it are left unread.
     */
    private final String lastElementName;

    /**
     * Create a new instance.
     * @param objectBuilder the {@link XmlRpcObjectBuilder} to utilize
     * @param lastElementName the message format end is detected when the element reached this name is completely processed.
     */
    public XmlRpcObjectParser(XmlRpcObjectBuilder objectBuilder, String lastElementName) {
        this.objectBuilder = objectBuilder;
        this.lastElementName = lastElementName;
    }

    /**
     * Parses the wrapped {@link XmlPullParser} using the wrapped {@link XmlRpcObjectBuilder}.
     * This is the main parser entry point.
     * @param parser the parser to parse
     * @throws IOException 
     * @throws XmlPullParserException 
     * @throws ParseException
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        boolean done = false;

        while(!done) {

            // Each START_ELEMENT seen at this level is treated as the message root; the
            // sub-parsers consume everything up to its matching end tag, so inner elements never
            // reach this loop.
            Event e = parser.next();

            if(e == Event.START_ELEMENT) {

                if(parser.getName().equals("methodCall")) {
                    parseMethodCall(parser);
                }
                else if(parser.getName().equals("methodResponse")) {
                    parseMethodResponse(parser);
                }
                else {
                    // Any other element reached at this level aborts parsing with an unchecked
                    // exception instead of being skipped.
                    throw new IllegalArgumentException("RPC was neither call nor response");
                }
            }
            else if (e == Event.END_DOCUMENT || ( lastElementName!= null && e== Event.END_ELEMENT &&lastElementName.equals(parser.getName()))){
                done = true;
            }
        }

    }

    /**
     * Collects methodName and params in either order and reports them only on the closing
     * methodCall tag; a missing element leaves its argument null, so the builder may receive null
     * for either.
     */
    private void parseMethodCall(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        boolean done = false;

        String methodName = null;
        Object[] params  = null;


        while(!done) {
            Event e = parser.next();
            if(e == Event.START_ELEMENT) {

                if(parser.getName().equals("methodName")) {
                    methodName = parser.nextText();
                }
                if(parser.getName().equals("params")) {
                    params = parseParams(parser);
                }
            }
            else if(e == Event.END_ELEMENT) {
                if(parser.getName().equals("methodCall")) {
                    objectBuilder.createIncomingRequest(methodName, params);
                    done = true;
                }
            }
        }
    }

    /**
     * A fault or a params block is expected; callbacks fire inside the loop, so a response
     * carrying both would trigger both before the closing methodResponse tag ends the loop.
     */
    private void parseMethodResponse( XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        boolean done = false;

        while(!done) {
            Event e = parser.next();

            if(e == Event.START_ELEMENT) {

                if(parser.getName().equals("fault")) {
                    parseFault(parser);
                }
                else if(parser.getName().equals("params")) {
                    Object[] params = parseParams(parser);
                    // An XML-RPC response carries exactly one value; an empty params block yields
                    // an empty array and is rejected here, as are two or more values.
                    if(params != null && params.length == 1) {
                        objectBuilder.createIncomingResponse(params[0]);
                    } else {
                        throw new IllegalArgumentException("malorganized response");							
                    }
                }
            }
            else if(e == Event.END_ELEMENT) {
                if(parser.getName().equals("methodResponse")) {
                    done = true;
                }
            }

        }
    }

    /**
     * The fault value is expected to be a struct; any other value type is parsed and dropped, and
     * no callback is made.
     */
    private void parseFault(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        boolean done = false;

        while(!done) {
            Event e = parser.next();

            if(e == Event.START_ELEMENT) {

                if(parser.getName().equals("value")) {
                    Object fault = parseValue(parser);
                    if (fault instanceof Map<?, ?>) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> faultMap = (Map<String, Object>) fault;

                        // The struct must hold an Integer (from an int or i4 element) under
                        // faultCode, otherwise the cast or unboxing throws out of parse.
                        int faultCode = ((Integer) faultMap.get("faultCode")).intValue();
                        String faultString = (String) faultMap.get("faultString");

                        objectBuilder.createIncomingFaultResponse(faultCode, faultString);
                    }

                }
            }
            else if(e == Event.END_ELEMENT) {
                if(parser.getName().equals("fault")) {
                    done = true;
                }
            }
        }
    }

    /**
     * Gathers every value inside params in document order; inParam only rejects a param opened
     * inside another param, so a value outside any param element is still collected.
     */
    private static Object[] parseParams(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        List<Object> paramList = new ArrayList<Object>();

        boolean inParam = false;

        boolean done = false;
        while(!done) {
            Event e = parser.next();

            if(e == Event.START_ELEMENT) {
                if(parser.getName().equals("param")) {
                    if(!inParam) {
                        inParam = true;
                    } else {
                        throw new IllegalArgumentException("Malformattet params");
                    }
                } else if(parser.getName().equals("value")) {
                    // parseValue consumes up to the matching end value tag, so a struct or array
                    // inside this value is not seen by this loop.
                    paramList.add(parseValue(parser));
                }
            }   
            else if(e == Event.END_ELEMENT) {
                if(parser.getName().equals("param")) {
                    inParam = false;
                }
                if(parser.getName().equals("params")) {
                    done = true;
                }
            }
        }

        // The resulting elements are Integer, Double, Boolean, Date, byte[], String, Map or List
        // objects.
        return paramList.toArray();
    }

    /**
     * Decodes one value whose opening tag has already been consumed and returns at its matching
     * end tag. A typed child element sets the result; text placed directly inside value with no
     * type element is taken as a string.
     */
    public static Object parseValue(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        Object value = null;
        boolean done = false;


        String defaultValue = null;
        while(!done) {
            Event event = parser.next();
            // Keeps the latest text event, so with mixed content the last text run wins; it is
            // used only when no recognised type element set the value.
            if(event == Event.TEXT_CHARACTERS) {
                defaultValue = parser.getText();
            }
            // Unrecognised type elements are ignored, leaving value null so the text fallback
            // below applies.
            if(event == Event.START_ELEMENT) {
                if(parser.getName().equals("int")) {
                    // Integer.parseInt does not trim, so content such as " 42" throws
                    // NumberFormatException.
                    value = Integer.parseInt(parser.nextText());
                } else if(parser.getName().equals("i4")) {
                    value = Integer.parseInt(parser.nextText());
                } else if(parser.getName().equals("double")) {
                    value = Double.parseDouble(parser.nextText());
                } else if(parser.getName().equals("boolean")) {
                    value = parseBoolean(parser.nextText());
                } else if(parser.getName().equals("dateTime.iso8601")) {
                    value = parseDate(parser.nextText());
                } else if(parser.getName().equals("base64")) {
                    // Decoded with the Smack Base64 helper into a byte array.
                    value = Base64.decode(parser.nextText());
                } else if(parser.getName().equals("struct")) {
                    value =  parseStruct(parser);
                } else if(parser.getName().equals("array")) {
                    value = parseArray(parser);
                } else if(parser.getName().equals("string")) {
                    value = parser.nextText();
                }
            } else if (event ==   Event.END_ELEMENT ) {
                if(parser.getName().equals("value")) {
                    // Example: <value>abc</value> yields the string abc through defaultValue, and
                    // <value></value> yields an empty string rather than null.
                    if(value == null) {
                        value = defaultValue;
                    }
                    done = true; 
                    if(value == null) {
                        value = "";
                    }
                }
            }
        }
        return value;
    }


    /**
     * Reads name and value pairs in order: each name must be followed by its value before the next
     * name, otherwise the struct is rejected. member elements are not checked, a repeated name
     * replaces the earlier entry, and the HashMap keeps no member order.
     */
    private static Object parseStruct(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException
    {

        Map<String,Object> map = new HashMap<String,Object>();

        boolean done = false;
        String name = null;
        while(!done) {
            Event e = parser.next();
            if(e == Event.START_ELEMENT) {
                if(parser.getName().equals("name")) {
                    if(name == null) {
                        name = parser.nextText();												
                    } else {
                        throw new IllegalArgumentException("malorganized struct");
                    }

                } else if(parser.getName().equals("value")) {
                    if(name != null){
                        map.put(name, parseValue(parser));	
                        // Resetting name makes the next value require a fresh name.
                        name = null;						
                    } else {
                        throw new IllegalArgumentException("malorganized struct");
                    }
                }
            }
            else if(e == Event.END_ELEMENT) {
                if(parser.getName().equals("struct")) {
                    done = true;
                }
            }
        }

        return map;
    }

    /**
     * Appends each value in document order; a second data element in the same array is rejected,
     * while a value outside data is still accepted.
     */
    private static Object parseArray(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        List<Object> listTmp = new LinkedList<Object>();

        boolean inData = false;

        boolean done = false;
        while(!done) {
            Event e = parser.next();

            if(e == Event.START_ELEMENT) {
                if(parser.getName().equals("data")) {
                    if(!inData) {
                        inData = true;
                    } else {
                        throw new IllegalArgumentException("Malformattet array");
                    }
                } else if(parser.getName().equals("value")) {
                    listTmp.add(parseValue(parser));
                }
            }
            else if(e == Event.END_ELEMENT) {
                if(parser.getName().equals("array")) {
                    done = true;
                }
            }
        }
        return listTmp;
    }

    /**
     * Accepts true, false, 1 or 0, ignoring case and surrounding whitespace; null yields false and
     * anything else, such as "yes", throws a ParseException with offset 0.
     */
    private static boolean parseBoolean(String value)throws ParseException {
        boolean b = false;
        if(value == null) return b;

        String toParse = value.trim();
        if (toParse.equalsIgnoreCase("true") || toParse.equalsIgnoreCase("1")) {
            b = true;
        } else if (toParse.equalsIgnoreCase("false") || toParse.equalsIgnoreCase("0")) {
            b = false;
        } else {
            throw new ParseException("Invalid XML-RPC boolean", 0);
        }

        return b;
    }

    /**
     * Tries the dashed pattern first and falls back to the compact one without dashes, both with a
     * T before the time. No zone is read, so the default time zone applies, and
     * SimpleDateFormat.parse stops after the pattern, ignoring trailing text such as a zone
     * suffix. A new formatter is made per call because SimpleDateFormat keeps mutable state; a
     * null input throws at trim.
     */
    public static Date parseDate(String s) throws ParseException {
    	String toDate = s.trim();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    	try {
			return sdf.parse(toDate);
		} catch (ParseException e) {
			sdf = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
			return sdf.parse(toDate);
		}
    	
    }
}

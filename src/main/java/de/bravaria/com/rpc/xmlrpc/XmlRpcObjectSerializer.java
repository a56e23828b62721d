/*
 * Turns Java values into XML-RPC value elements as strings, the counterpart of the parser's value
 * decoding. serialize(Object) picks an overload from the runtime type, and the List and Map
 * overloads call it again for each element, so nesting recurses to any depth. Text content is
 * XML-escaped, and every overload wraps its output in a value element.
 */
package de.bravaria.com.rpc.xmlrpc;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;

/**
 * The XmlRpcObjectSerializer is a utility class which is used to serialize
 * any java object to a String used for the xml-rpc transmission 
 */
public class XmlRpcObjectSerializer {

    /**
     * Only List, Map, Date, String, Integer, Boolean, Double and byte[] are accepted; other types
     * such as Long or Float, and null anywhere in a nested structure, throw
     * IllegalArgumentException.
     */
    public static String serialize(Object param) throws IllegalArgumentException {
        if (param instanceof List<?>) {
            @SuppressWarnings("unchecked")
            List<? extends Object> list =  (List<? extends Object>) param;
            return serialize(list);
        } else if (param instanceof Map<?,?>) {
            @SuppressWarnings("unchecked")
            Map<? extends Object, ? extends Object> map =  (Map<? extends Object, ? extends Object>) param;
            return serialize(map);
        } else if (param instanceof Date) {
            Date date = (Date) param;
            return serialize(date);
        } else if (param instanceof String) {
            String value = (String) param;
            return serialize(value);
        } else if (param instanceof Integer) {
            int value = ((Integer) param).intValue();
            return serialize(value);
        } else if ( param instanceof Boolean) {
            boolean value = ((Boolean) param).booleanValue();
            return serialize(value);
        } else if (param instanceof Double) {
            double value = ((Double) param).doubleValue();
            return serialize(value);
        } else if (param instanceof byte[]) {
            byte[] value = (byte[]) param;
            return serialize(value);
        } else if ( param == null) {
            throw new IllegalArgumentException("null cannot be a parameter for xml-rpc yet!");
        } else {
            throw new IllegalArgumentException(param.getClass().getSimpleName()+" is not supportet by XML-RPC. Maybe you forgot to activate value translation?");
        }
    }

    public static String serialize(int param) {
        StringBuilder startTagBuilder = new StringBuilder();
        startTagBuilder.append("<value>")
        .append("<int>")
        .append(param)
        .append("</int>")
        .append("</value>")	;

        return startTagBuilder.toString();
    }

    /**
     * Booleans are written as 1 or 0, which the parser's boolean decoding also accepts.
     */
    public static String serialize(boolean param) {
        StringBuilder startTagBuilder = new StringBuilder();
        startTagBuilder.append("<value>")
        .append("<boolean>");
        if (param)
            startTagBuilder.append("1");
        else {
            startTagBuilder.append("0");
        }
        startTagBuilder						
        .append("</boolean>")
        .append("</value>");

        return startTagBuilder.toString();
    }

    /**
     * Uses Java's decimal text, for example 0.5 stays 0.5 and 1e10 becomes 1.0E10; NaN and
     * Infinity are written as those words.
     */
    public static String serialize(double param) {
        StringBuilder startTagBuilder = new StringBuilder();
        startTagBuilder.append("<value>")
        .append("<double>")
        .append(param)
        .append("</double>")
        .append("</value>");

        return startTagBuilder.toString();
    }

    /**
     * Escapes XML 1.0 special characters, for example a < b becomes a &lt; b.
     */
    static String serialize(String param) {
        StringBuilder startTagBuilder = new StringBuilder();
        startTagBuilder.append("<value>")
        .append("<string>")
        .append(StringEscapeUtils.escapeXml10(param)) 
        .append("</string>")
        .append("</value>");

        String s = startTagBuilder.toString();

        return s;

    }

    private static String serialize(Date param) {

        StringBuilder startTagBuilder = new StringBuilder();
        startTagBuilder.append("<value>")
        .append("<dateTime.iso8601>")
        .append(StringEscapeUtils.escapeXml10(serializeDate(param)))
        .append("</dateTime.iso8601>")
        .append("</value>");

        return startTagBuilder.toString();
    }

    /**
     * Uses the same dashed pattern the parser tries first, in the default time zone and without a
     * zone marker, so both sides need the same zone for the instant to survive a round trip.
     */
    public static String serializeDate(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
        return sdf.format(d);
    }

    /**
     * Encodes with the standard Base64 alphabet and no line breaks.
     */
    private static String serialize(byte[] param) {
        StringBuilder startTagBuilder = new StringBuilder();
        startTagBuilder.append("<value>")
        .append("<base64>")
        .append(StringEscapeUtils.escapeXml10(Base64.getEncoder().encodeToString(param)))
        .append("</base64>")
        .append("</value>") ;
        return startTagBuilder.toString();
    }

    /**
     * Each element, including nested lists and maps, is written in iteration order inside data.
     */
    private static String serialize(List<? extends Object> param) {
        StringBuilder startTagBuilder = new StringBuilder(); 

        startTagBuilder.append("<value>")
        .append("<array>")
        .append("<data>");
        Iterator<? extends Object> it = param.iterator();
        while(it.hasNext())
        {
            Object tmp = it.next();

            startTagBuilder.append(serialize(tmp));
        }

        startTagBuilder.append("</data>")
        .append("</array>")
        .append("</value>");

        return startTagBuilder.toString();
    }

    /**
     * Keys are written as their toString text, so non-String keys come back as String names when
     * parsed; entry order follows the map's own iteration order.
     */
    private static String serialize(Map<? extends Object, ? extends Object > param) {
        StringBuilder startTagBuilder = new StringBuilder(); 

        startTagBuilder.append("<value>")
        .append("<struct>");

        for (Map.Entry<? extends Object, ? extends Object> entry : param.entrySet()) {
            startTagBuilder.append("<member>")
            .append("<name>");
            startTagBuilder.append(StringEscapeUtils.escapeXml10(entry.getKey().toString()));
            
            startTagBuilder.append("</name>")
            .append(serialize(entry.getValue())) 
            .append("</member>");
        }

        startTagBuilder.append("</struct>")
        .append("</value>");
        return startTagBuilder.toString();
    }



}

package de.bravaria.com.rpc.common;

import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.server.IncomingRequest;

import java.util.List;
import java.util.Map;

/**
 * Utility class for logging that used by RPC logging interceptors.
 */
public class LoggingUtils {

    private LoggingUtils() {
    }

    /**
     * Renders {k1=v1, k2=v2}. Keys use toString and values recurse. Comparing the counter with
     * size avoids a trailing separator, and an empty map gives {}.
     */
    private static void appendRpcMap(StringBuilder buffer, Map<?, ?> map) {
        buffer.append("{");
        int index = 0;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            buffer.append(entry.getKey());
            buffer.append("=");
            appendRpcValue(buffer, entry.getValue());
            ++index;
            if (index < map.size()) {
                buffer.append(", ");
            }
        }
        buffer.append("}");
    }

    /**
     * Same scheme for lists, e.g. [1, "a", <null>]. An empty list gives [].
     */
    private static void appendRpcList(StringBuilder buffer, List<?> array) {
        buffer.append("[");
        int index = 0;
        for (Object obj : array) {
            appendRpcValue(buffer, obj);
            ++index;
            if (index < array.size()) {
                buffer.append(", ");
            }
        }
        buffer.append("]");
    }

    /**
     * Lists and maps recurse; any other non-string value falls back to toString.
     */
    private static void appendRpcValue(StringBuilder buffer, Object value) {
        if (value == null) {
            buffer.append("<null>");
        } else if (value instanceof List) {
            appendRpcList(buffer, (List<?>) value);
        } else if (value instanceof Map) {
            appendRpcMap(buffer, (Map<?, ?>) value);
        } else if (value instanceof String) {
            // Quotes keep the text "null" and an empty string ("") distinct from a real null,
            // which prints as <null>.
            buffer.append("\"");
            buffer.append(value.toString());
            buffer.append("\"");
        } else if (value instanceof Byte[]) {
            buffer.append("<binary data>");
        } else {
            buffer.append(value.toString());
        }
    }

    /**
     * Logs a list of given RPC parameters into a string.
     * @param parameters Parameters passed to the RPC procedure.
     * @return Single string representation.
     */
    public static String rpcParametersToString(Object[] parameters) {
        StringBuilder buffer = new StringBuilder();
        appendRpcParameters(buffer, parameters);
        return buffer.toString();
    }

    /**
     * A null parameter array and an empty one both print as "()". Three values print like ("a", 3,
     * <null>).
     */
    private static void appendRpcParameters(StringBuilder buffer, Object[] parameters) {
        buffer.append("(");
        if (parameters != null) {
            int index = 0;
            for (Object obj : parameters) {
                appendRpcValue(buffer, obj);
                ++index;
                if (index < parameters.length) {
                    buffer.append(", ");
                }
            }
        }
        buffer.append(")");
    }

    /**
     * Logs the given outgoing RPC request into a string.
     * @param request The request to be logged.
     * @return Single string representation.
     */
    public static String outgoingRequestToString(OutgoingRequest<?> request) {
        // Produces e.g. Sending RPC request: name("x", 2) to <token>.
        StringBuilder buffer = new StringBuilder();
        buffer.append("Sending RPC request: ");
        buffer.append(request.getRpcMethodName());
        appendRpcParameters(buffer, request.getParameters());
        buffer.append(" to ").append(request.getTargetTransportToken());
        return buffer.toString();
    }

    /**
     * Logs the given incoming RPC request into a string.
     * @param request The request to be logged.
     * @return Single string representation.
     */
    public static String incomingRequestToString(IncomingRequest<?> request) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Incoming RPC request: ");
        buffer.append(request.getRpcMethodName());
        appendRpcParameters(buffer, request.getParameters());
        buffer.append(" from ").append(request.getSourceTransportToken());
        return buffer.toString();
    }

    /**
     * Logs the return value of the given outgoing RPC request into a string.
     * @param request The request to be logged.
     * @return Single string representation.
     */
    public static String incomingReturnValueToString(OutgoingRequest<?> request) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Incoming RPC return value: ");
        // A void call has no return value and shows <null>.
        appendRpcValue(buffer, request.getReturnValue());
        buffer.append(" from ").append(request.getTargetTransportToken());
        return buffer.toString();
    }

    /**
     * Logs the return value of the given incoming RPC request into a string.
     * @param request The request to be logged.
     * @return Single string representation.
     */
    public static String outgoingReturnValueToString(IncomingRequest<?> request) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Sending RPC return value: ");
        appendRpcValue(buffer, request.getReturnValue());
        buffer.append(" to ").append(request.getSourceTransportToken());
        return buffer.toString();
    }
}

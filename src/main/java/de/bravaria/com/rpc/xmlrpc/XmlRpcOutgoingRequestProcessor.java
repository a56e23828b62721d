/*
 * Turns an XML-RPC fault into a thrown RpcException on the client. A fault string made of a class
 * name, a colon and a message is mapped back to an exception of that class when it can be loaded
 * and built, and that exception is thrown directly or attached as the cause.
 */
package de.bravaria.com.rpc.xmlrpc;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.OutgoingRequestProcessorBase;
import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * This a base class for all RPC clients using a XML-RPC Transport. 
 * It maintains and provides XML-RPC Fault message interpretation to use Java Exceptions.
 * 
 * @param <TransportToken> The {@link RpcTransportToken} this processor handles.
 */

public abstract class XmlRpcOutgoingRequestProcessor<TransportToken extends RpcTransportToken> extends OutgoingRequestProcessorBase<TransportToken> {

    /**
     * Splits at the first colon, e.g. "java.lang.IllegalStateException : bad state" gives class
     * java.lang.IllegalStateException and message "bad state". Any failure, such as no colon
     * (substring with -1), a null message, an unknown class or no public String constructor, is
     * caught and yields null.
     */
    private static Throwable resolveThrowableFromXmlRpcFault(String faultMessage, int faultCode) {
        try {

            int idx = faultMessage.indexOf(":");
            String exClass = faultMessage.substring(0, idx).trim();
            String exMessage = faultMessage.substring(idx + 1).trim();

            Class<?> exceptionClass;

            // This name stands for RpcException itself, which is built with the fault code as
            // well.
            if ("de.vertico.com.xmlrpc.XmlRpcException".equals(exClass)) {
                exceptionClass = RpcException.class;
            } else {
                // Passing false loads the class without running its static initializers.
                exceptionClass = Class.forName(exClass, false, XmlRpcOutgoingRequestProcessor.class.getClassLoader());
            }

            // only throwables may be instantiated from a remote fault message
            if (!Throwable.class.isAssignableFrom(exceptionClass)) {
                return null;
            }

            Throwable t;
            if (RpcException.class.equals(exceptionClass)) {
                t = (Throwable) exceptionClass.getConstructor(new Class[] {
                        int.class,
                        String.class }).newInstance(faultCode,
                                exMessage);
            } else {
                t = (Throwable) exceptionClass.getConstructor(new Class[] {
                        String.class }).newInstance(exMessage);
            }
            // The stack trace is emptied because this throwable was created locally and its trace
            // would point here instead of at the remote failure.
            t.setStackTrace(new StackTraceElement[] {});
            return t;
        } catch (Exception e) {
        }

        return null;
    }

    protected static void throwExceptionOnXmlRpcFault(XmlRpcResponse response)
            throws RpcException {

        if (response.isFault()) {
            String faultMessage = response.getFaultMessage();
            int faultCode = response.getFaultCode();

            Throwable t = resolveThrowableFromXmlRpcFault(faultMessage, faultCode);

            // An unresolvable fault keeps its raw fault string; codes 1 and 16 get specific
            // messages, and the resolved throwable is kept as cause.
            if (t == null) {
                throw new RpcException(faultCode, faultMessage);
            } else if (t instanceof RpcException) {
                throw (RpcException)t;
            } else if(faultCode == 1) {
                throw new RpcException(faultCode, "The remote procedure threw an exception during execution", t);                           
            } else if(faultCode == 16) {
                throw new RpcException(faultCode, "The server code prepared a throwable to be thrown on the client", t);                           
            } else {
                throw new RpcException(faultCode, "Unexpected Exception transmission from RPC server", t);            
            }

        }
    }

}

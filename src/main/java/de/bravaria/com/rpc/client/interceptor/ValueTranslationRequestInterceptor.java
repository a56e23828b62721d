package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.AutomaticFileTransfer;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.common.valuetranslation.ValueTranslator;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;

import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * This interceptor translates the parameters and return value of a RPC call.
 */
public class ValueTranslationRequestInterceptor implements OutgoingRequestInterceptor<RpcTransportToken> {

    private final ValueTranslator valueTranslator;

    /**
     * Returns an interceptor that does value translation for the given request.
     * @param request The request for which the interceptor will be created.
     * @param eventListener A listener that is triggered when an automatic file transfer is done. This can be null if no file transfer is done.
     * @param secondEventListener A listener that is triggered when the second automatic file transfer is done.Can be null if no second file transfer is done.
     * @return A new instance that will translate to XML-RPC conform objects, or the no-operation interceptor
     *         if no value translator is available for the request.
     * @throws RpcException
     */
    public static OutgoingRequestInterceptor<RpcTransportToken> createInterceptorForRequest(
            OutgoingRequest<? extends RpcTransportToken> request,
            FileTransferEventListener eventListener, FileTransferEventListener secondEventListener) throws RpcException {
        // The automatic file transfer is created first and handed to the translator; both
        // listeners may be null. A null translator yields the shared no-op interceptor.
        ValueTranslator valueTranslator = ValueTranslator.createValueTranslatorForRequest(request,
                AutomaticFileTransfer.createAutomaticFileTransferForRequest(request, eventListener, secondEventListener));
        if (valueTranslator == null) {
            return NoOperationRequestInterceptor.INSTANCE;
        }
        return new ValueTranslationRequestInterceptor(valueTranslator);
    }

    private ValueTranslationRequestInterceptor(ValueTranslator valueTranslator) {
        this.valueTranslator = valueTranslator;
    }

    @Override
    public void interceptRequest(OutgoingRequest<RpcTransportToken> request, RequestInterceptorChainLink link) throws RpcException {
        // Parameters are translated before sending and the return value only after processRequest
        // returns. If the chain throws, the return value is never translated.
        translateParameters(request, valueTranslator);
        link.processRequest();
        translateReturnValue(request, valueTranslator);
    }

    /**
     * The generic return type is passed so type arguments such as List<Integer> can guide
     * conversion. Any failure, unchecked ones included, becomes RpcException -15.
     */
    private void translateReturnValue(RpcRequest<RpcTransportToken> request, ValueTranslator valueTranslator) throws RpcException {
        try {
            request.setReturnValue(valueTranslator.rpcValueToJavaValue(
                    request.getReturnValue(), request.getRpcMethod().getGenericReturnType()));
        } catch (Exception e) {
            throw new RpcException(-15,
                    "Could not translate return value from XML-RPC format to Java objects. " + requestInfo(request), e);
        }
    }

    /**
     * Builds the diagnostic suffix for error messages and tolerates a null request or interface.
     * Parameters are shown as they stand after in-place translation.
     */
    private static String requestInfo(RpcRequest<RpcTransportToken> request) {
        if (request == null) {
            return "Request was null";
        }
        return "Request method=" + request.getRpcMethod() + " interface="
                + (request.getRpcInterface() == null ? "null" : request.getRpcInterface().getSimpleName())
                + " parameters=" + Arrays.toString(request.getParameters())
                + " returning=" + request.getReturnValue();
    }

    private void translateParameters(RpcRequest<RpcTransportToken> request, ValueTranslator valueTranslator) throws RpcException {
        try {
            // Writes back into the request's own array. If index i fails, entries before i are
            // already in RPC form. A null array means there is nothing to translate.
            Object[] parameters = request.getParameters();
            Type[] parameterTypes = request.getRpcMethod().getGenericParameterTypes();
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    // Each value is paired by position with its declared generic type.
                    parameters[i] = valueTranslator.javaValueToRpcValue(parameters[i], parameterTypes[i]);
                }
            }
        } catch (Exception e) {
            throw new RpcException(-15,
                    "Could not translate given parameter values from Java objects to XML-RPC format. " + requestInfo(request), e);
        }
    }
}

/*
 * Converts an RPC call's parameters from their RPC form into Java values before the call is
 * processed, and converts its return value back into RPC form afterwards, using one
 * ValueTranslator per request. createInterceptorForRequest builds that translator; when none is
 * produced for the request, it returns the shared no-operation interceptor, so the chain simply
 * passes through.
 */
package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;
import de.bravaria.com.rpc.common.valuetranslation.ValueTranslator;
import de.bravaria.com.rpc.server.IncomingRequest;

import java.lang.reflect.Type;

/**
 * Implementation of a {@link IncomingRequestInterceptor} that intercepts an incoming request and translates
 * its parameter and its return value between the client and the server domain.
 */
public class ValueTranslationRequestInterceptor implements IncomingRequestInterceptor<RpcTransportToken> {

    /**
     * Set only by the factory, which passes a non-null translator, so it is never null here.
     */
    private final ValueTranslator valueTranslator;

    public static IncomingRequestInterceptor<RpcTransportToken> createInterceptorForRequest(
            IncomingRequest<? extends RpcTransportToken> request,
            FileTranslator fileTranslator
    ) throws RpcException {
        ValueTranslator valueTranslator = ValueTranslator.createValueTranslatorForRequest(request, fileTranslator);

        if (valueTranslator != null) {
            return new ValueTranslationRequestInterceptor(valueTranslator);
        }

        return NoOperationRequestInterceptor.INSTANCE;
    }

    private ValueTranslationRequestInterceptor(ValueTranslator valueTranslator) {
        this.valueTranslator = valueTranslator;
    }


    /*---------------------------------------------------------------------------------------------
     * implementation of RequestInterceptor
     *---------------------------------------------------------------------------------------------*/
    @Override
    public void interceptRequest(IncomingRequest<RpcTransportToken> request, RequestInterceptorChainLink link) throws RpcException {
        // Parameters are converted before the chain runs.
        translateParameters(request, valueTranslator);

        link.processRequest();

        // The return value is converted only after the chain returns normally; if processing
        // throws, this step is skipped.
        translateReturnValue(request, valueTranslator);
    }


    /*---------------------------------------------------------------------------------------------
     * internal methods
     *---------------------------------------------------------------------------------------------*/
    private void translateReturnValue(RpcRequest<?> request, ValueTranslator valueTranslator) throws RpcException {
        try {
            Object returnValue = request.getReturnValue();
            // Uses the generic return type, for example List<String> rather than the raw List, as
            // the target description for the conversion.
            Type returnType = request.getRpcMethod().getGenericReturnType();

            returnValue = valueTranslator.javaValueToRpcValue(returnValue, returnType);

            request.setReturnValue(returnValue);
        }
        catch (Exception e) {
            // Any failure in this block, including reading from the request, is wrapped in one
            // RpcException with the cause attached.
            throw new RpcException(15, "Could not translate return value from Java objects to XML-RPC format.", e);
        }
    }

    private void translateParameters(RpcRequest<?> request, ValueTranslator valueTranslator) throws RpcException {
        try {
            Object[] parameters = request.getParameters();
            Type[] parameterTypes = request.getRpcMethod().getGenericParameterTypes();

            // A null parameter array is skipped; otherwise each slot of the returned array is
            // replaced in place, converted with the declared generic parameter type at the same
            // index.
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    // If there are more values than declared parameters, the out-of-range index
                    // throws and is wrapped below like any other translation failure.
                    parameters[i] = valueTranslator.rpcValueToJavaValue(parameters[i], parameterTypes[i]);
                }
            }
        }
        catch (Exception e) {
            throw new RpcException(15, "Could not translate given parameter values from XML-RPC format to Java objects.", e);
        }
    }

}

/*
 * Logs each incoming RPC call before it is processed and its return value afterwards, both at one
 * level chosen per interface method. interceptRequest looks that level up once with
 * getLogLevelForCall and hands it to two helpers that differ only in which LoggingUtils string
 * they build. Each helper first checks whether the matching Log4j level is enabled, so the string
 * is built only when it will actually be written. A null level means neither message is written.
 */
package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.annotation.RpcLogging;
import de.bravaria.com.rpc.annotation.RpcLoggingLevel;
import de.bravaria.com.rpc.common.LoggingUtils;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.server.IncomingRequest;

import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of a {@link IncomingRequestInterceptor} that intercepts an incoming request and logs
 * it as well as append the outgoing return value on the same log level.
 */
public class LoggingRequestInterceptor implements IncomingRequestInterceptor<RpcTransportToken> {

    /**
     * All messages from this interceptor go to one logger named after this class, whatever RPC
     * interface was called.
     */
    private static final Logger log = LogManager.getLogger(LoggingRequestInterceptor.class);


    /*---------------------------------------------------------------------------------------------
     * implementation of RequestInterceptor
     *---------------------------------------------------------------------------------------------*/
    @Override
    public void interceptRequest(IncomingRequest<RpcTransportToken> request, RequestInterceptorChainLink link) throws RpcException {
        // Computed once, so the request and its return value are always logged at the same level.
        RpcLoggingLevel logLevel = getLogLevelForCall(request.getRpcInterface(), request.getRpcMethod());

        logIncomingRequest(logLevel, request);

        // If processing throws, the exception propagates from here and the return value is not
        // logged.
        link.processRequest();

        // Runs only after the rest of the chain has returned normally.
        logOutgoingReturnValue(logLevel, request);
    }


    /*---------------------------------------------------------------------------------------------
     * internal logger methods
     *---------------------------------------------------------------------------------------------*/
    private static void logIncomingRequest(RpcLoggingLevel logLevel, IncomingRequest<RpcTransportToken> request) {
        // A null level logs nothing; without this check, switching on null would throw a
        // NullPointerException.
        if (logLevel != null) {
            switch (logLevel) {
                case TRACE:
                    if (log.isTraceEnabled()) {
                        log.trace(LoggingUtils.incomingRequestToString(request));
                    }
                    break;
                case DEBUG:
                    if (log.isDebugEnabled()) {
                        log.debug(LoggingUtils.incomingRequestToString(request));
                    }
                    break;
                case INFO:
                    if (log.isInfoEnabled()) {
                        log.info(LoggingUtils.incomingRequestToString(request));
                    }
                    break;
                case WARN:
                    if (log.isWarnEnabled()) {
                        log.warn(LoggingUtils.incomingRequestToString(request));
                    }
                    break;
                case ERROR:
                    if (log.isErrorEnabled()) {
                        log.error(LoggingUtils.incomingRequestToString(request));
                    }
                    break;
                case FATAL:
                    if (log.isFatalEnabled()) {
                        log.fatal(LoggingUtils.incomingRequestToString(request));
                    }
                    break;
            }
        }
    }

    /**
     * Mirrors logIncomingRequest case by case, so both messages for one call go to the same Log4j
     * level.
     */
    private static void logOutgoingReturnValue(RpcLoggingLevel logLevel, IncomingRequest<RpcTransportToken> request) {
        if (logLevel != null) {
            switch (logLevel) {
                case TRACE:
                    if (log.isTraceEnabled()) {
                        log.trace(LoggingUtils.outgoingReturnValueToString(request));
                    }
                    break;
                case DEBUG:
                    if (log.isDebugEnabled()) {
                        log.debug(LoggingUtils.outgoingReturnValueToString(request));
                    }
                    break;
                case INFO:
                    if (log.isInfoEnabled()) {
                        log.info(LoggingUtils.outgoingReturnValueToString(request));
                    }
                    break;
                case WARN:
                    if (log.isWarnEnabled()) {
                        log.warn(LoggingUtils.outgoingReturnValueToString(request));
                    }
                    break;
                case ERROR:
                    if (log.isErrorEnabled()) {
                        log.error(LoggingUtils.outgoingReturnValueToString(request));
                    }
                    break;
                case FATAL:
                    if (log.isFatalEnabled()) {
                        log.fatal(LoggingUtils.outgoingReturnValueToString(request));
                    }
                    break;
            }
        }
    }

    /**
     * Returns the log level for a specified RPC call, specified by the RPC interface of the RPC object and
     * the RPC method being called.
     *
     * @param rpcInterface The RPC interface class of the RPC object.
     * @param method       The RPC method being called.
     * @return The log level for the specified RPC method.
     */
    public static RpcLoggingLevel getLogLevelForCall(Class<?> rpcInterface, Method method) {
        RpcLoggingLevel logLevel;

        // Without an interface or method there is nothing to look up an annotation on, so the
        // default level applies.
        if ((rpcInterface == null) || (method == null)) {
            logLevel = RpcLogging.DefaultValues.DEFAULT_LOG_LEVEL;
        }
        else {
            // Looks up an RpcLogging annotation for this interface and method; if one is found,
            // its value decides the level.
            RpcLogging rpcLogging = ReflectionUtils.findRpcAnnotation(RpcLogging.class, rpcInterface, method);

            if (rpcLogging != null) {
                logLevel = rpcLogging.value();
            }
            else {
                // For example, an unannotated method gets DEFAULT_LOG_LEVEL, exactly as a call
                // with a null method does.
                logLevel = RpcLogging.DefaultValues.DEFAULT_LOG_LEVEL;
            }
        }

        return logLevel;
    }

}

/*
 * Logs each outgoing call twice: the request before it is passed down the chain, and the return
 * value after the chain returns. The log level comes from the server-side
 * LoggingRequestInterceptor.getLogLevelForCall for the call's interface and method. A null level
 * logs nothing. Each message string is built only when the chosen level is enabled on this class's
 * logger. If link.processRequest throws, the return-value message is skipped and the exception
 * propagates unchanged.
 */
package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.annotation.RpcLoggingLevel;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.LoggingUtils;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoggingRequestInterceptor implements OutgoingRequestInterceptor<RpcTransportToken> {

    private static final Logger log = LogManager.getLogger(LoggingRequestInterceptor.class);

    @Override
    public void interceptRequest(OutgoingRequest<RpcTransportToken> request, RequestInterceptorChainLink link) throws RpcException {
        // The level is resolved once per call, so both messages of a call always use the same
        // level.
        RpcLoggingLevel logLevel = de.bravaria.com.rpc.server.interceptor.LoggingRequestInterceptor.getLogLevelForCall(
                request.getRpcInterface(), request.getRpcMethod());
        logOutgoingRequest(logLevel, request);
        // The return value is logged only after the chain, so the message shows whatever the later
        // links stored in the request.
        link.processRequest();
        logIncomingReturnValue(logLevel, request);
    }

    /**
     * Each enum constant maps to the log4j method of the same name. The isEnabled guard keeps
     * LoggingUtils from formatting parameters when the level is off; for example, DEBUG with the
     * logger set to INFO builds no string at all.
     */
    private static void logOutgoingRequest(RpcLoggingLevel logLevel, OutgoingRequest<RpcTransportToken> request) {
        if (logLevel != null) {
            switch (logLevel) {
                case TRACE:
                    if (log.isTraceEnabled()) {
                        log.trace(LoggingUtils.outgoingRequestToString(request));
                    }
                    break;
                case DEBUG:
                    if (log.isDebugEnabled()) {
                        log.debug(LoggingUtils.outgoingRequestToString(request));
                    }
                    break;
                case INFO:
                    if (log.isInfoEnabled()) {
                        log.info(LoggingUtils.outgoingRequestToString(request));
                    }
                    break;
                case WARN:
                    if (log.isWarnEnabled()) {
                        log.warn(LoggingUtils.outgoingRequestToString(request));
                    }
                    break;
                case ERROR:
                    if (log.isErrorEnabled()) {
                        log.error(LoggingUtils.outgoingRequestToString(request));
                    }
                    break;
                case FATAL:
                    if (log.isFatalEnabled()) {
                        log.fatal(LoggingUtils.outgoingRequestToString(request));
                    }
                    break;
            }
        }
    }

    /**
     * Uses the same level mapping and guards as logOutgoingRequest, but formats the return value
     * together with the target transport token.
     */
    private static void logIncomingReturnValue(RpcLoggingLevel logLevel, OutgoingRequest<RpcTransportToken> request) {
        if (logLevel != null) {
            switch (logLevel) {
                case TRACE:
                    if (log.isTraceEnabled()) {
                        log.trace(LoggingUtils.incomingReturnValueToString(request));
                    }
                    break;
                case DEBUG:
                    if (log.isDebugEnabled()) {
                        log.debug(LoggingUtils.incomingReturnValueToString(request));
                    }
                    break;
                case INFO:
                    if (log.isInfoEnabled()) {
                        log.info(LoggingUtils.incomingReturnValueToString(request));
                    }
                    break;
                case WARN:
                    if (log.isWarnEnabled()) {
                        log.warn(LoggingUtils.incomingReturnValueToString(request));
                    }
                    break;
                case ERROR:
                    if (log.isErrorEnabled()) {
                        log.error(LoggingUtils.incomingReturnValueToString(request));
                    }
                    break;
                case FATAL:
                    if (log.isFatalEnabled()) {
                        log.fatal(LoggingUtils.incomingReturnValueToString(request));
                    }
                    break;
            }
        }
    }
}

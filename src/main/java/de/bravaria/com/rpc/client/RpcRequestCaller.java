/*
 * Invocation handler behind each RPC proxy: every call to an interface method becomes an
 * OutgoingRequest that runs through an interceptor chain ending at a processor, which is created
 * anew for each call. The chain runs the client-wide interceptors, then this caller's own, then
 * the asynchronous, value-translation, events and logging interceptors. Listeners get
 * requestCreated first, then requestSending and requestReturned around the tail of the chain, and
 * finally requestFinished or requestError. A failure is unwrapped and passed to an exception
 * converter, this caller's own or else the client's. The result is rethrown only where the proxy
 * method may throw it; otherwise an RpcException is wrapped in RpcRuntimeException.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.RpcRuntimeException;
import de.bravaria.com.rpc.client.interceptor.AsynchronousRequestInterceptor;
import de.bravaria.com.rpc.client.interceptor.LoggingRequestInterceptor;
import de.bravaria.com.rpc.client.interceptor.OutgoingRequestInterceptor;
import de.bravaria.com.rpc.client.interceptor.ValueTranslationRequestInterceptor;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChain;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.Validate;

public class RpcRequestCaller<TransportToken extends RpcTransportToken> implements InvocationHandler {
	/**
	 * A single static instance shared by all callers; it is always last before the processor.
	 */
	private final static OutgoingRequestInterceptor<RpcTransportToken> loggingRequestInterceptor = new LoggingRequestInterceptor();
	private final RpcClientBase<TransportToken> rpcClient;
	private final OutgoingRequestProcessorFactory<TransportToken> processorFactory;
	private final TransportToken targetTransportToken;
	/**
	 * Optional override; while it is null, findExceptionConverter falls back to the client's
	 * converter.
	 */
	private RpcExceptionConverter<? super TransportToken> exceptionConverter;
	private final Class<?> rpcInterface;
	private final String rpcNamePrefix;
	/**
	 * The raw cast is needed because a class literal cannot carry the generic parameter.
	 */
	private final EventsProviderSupport<OutgoingRequestEventListener<TransportToken>> eventsSupport = new EventsProviderSupport<OutgoingRequestEventListener<TransportToken>>((Class) OutgoingRequestEventListener.class);
	/**
	 * This proxy's own interceptors, newest first; they run after the client-wide ones.
	 */
	private final List<OutgoingRequestInterceptor<? super TransportToken>> requestInterceptors = new ArrayList<OutgoingRequestInterceptor<? super TransportToken>>();
	private final EventsRequestInterceptor eventsRequestInterceptor = new EventsRequestInterceptor();
	private final EventsProviderSupport<FileTransferEventListener> downloadEventsSupport = new EventsProviderSupport<FileTransferEventListener>(FileTransferEventListener.class);
	private final EventsProviderSupport<FileTransferEventListener> uploadEventsSupport = new EventsProviderSupport<FileTransferEventListener>(FileTransferEventListener.class);

	public RpcRequestCaller(RpcClientBase<TransportToken> rpcClient, String rpcNamePrefix, TransportToken targetTransportToken, OutgoingRequestProcessorFactory<TransportToken> processorFactory,
			Class<?> rpcInterface) {
		Validate.notNull(rpcClient, "rpcClient=null");
		Validate.notNull(targetTransportToken, "targetTransportToken=null");
		Validate.notNull(processorFactory, "processorFactory=null");
		Validate.notNull(rpcInterface, "rpcInterface=null");
		this.targetTransportToken = targetTransportToken;
		this.rpcNamePrefix = rpcNamePrefix;
		this.processorFactory = processorFactory;
		this.rpcInterface = rpcInterface;
		this.rpcClient = rpcClient;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Methods declared on Object are not sent to the server. equals compares proxies by
		// identity, and the others, such as hashCode and toString, run on this handler.
		if (method.getDeclaringClass().equals(Object.class)) {
			if ("equals".equals(method.getName())) {
				return proxy == args[0];
			}
			return method.invoke(this, args);
		}
		// A new request object is built for each call and carries the method, the arguments and
		// the target token.
		OutgoingRequest<TransportToken> rpcRequest = OutgoingRequest.createRequestWithPrefix(rpcNamePrefix, rpcInterface, method, args, targetTransportToken, rpcClient);
		Throwable eventualException;
		try {
			// Fired before the chain runs, which lets the client record the request as pending.
			eventsSupport.getEventsDistributor().requestCreated(rpcRequest);
			RequestInterceptorChain<OutgoingRequest<TransportToken>> interceptorChain = prepareRequestInterceptorChain(rpcRequest);
			interceptorChain.processRequest();
			// The result is checked before requestFinished, so a wrong result type goes through
			// the error path like any other failure.
			validateReturnValueType(rpcRequest);
			eventsSupport.getEventsDistributor().requestFinished(rpcRequest);
			return rpcRequest.getReturnValue();
		} catch (Exception e) {
			eventualException = e;
			eventsSupport.getEventsDistributor().requestError(rpcRequest);
			// Example: an RpcException with code 16 and an IOException as cause hands the
			// IOException to the converter.
			Throwable rpcExceptionAfterUnpacking = unpackApplicationException(e, method);
			Throwable convertedException = invokeExceptionConverter(rpcExceptionAfterUnpacking, rpcRequest);
			// The converted exception wins if the method may throw it. Otherwise the original
			// exception is kept if it may be thrown. For example, if the method declares
			// RpcException but the unpacked cause is an undeclared checked exception, the original
			// RpcException is thrown.
			if (canBeThrown(convertedException, method)) {
				eventualException = convertedException;
			} else if (!canBeThrown(e, method)) {
				// neither the converted nor the original exception is declared by the proxy method
				eventualException = createRpcRuntimeException(e, convertedException);
			}
		}
		throw eventualException;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private RequestInterceptorChain<OutgoingRequest<TransportToken>> prepareRequestInterceptorChain(OutgoingRequest<TransportToken> rpcRequest) throws RpcException {
		// A fresh processor is created for each call.
		OutgoingRequestProcessor<TransportToken> requestProcessor = processorFactory.createOutgoingRequestProcessor();
		RequestInterceptorChain<OutgoingRequest<TransportToken>> interceptorChain = new RequestInterceptorChain<OutgoingRequest<TransportToken>>(rpcRequest, requestProcessor,
				(List) prepareRequestInterceptors(rpcRequest));
		return interceptorChain;
	}

	private Throwable invokeExceptionConverter(Throwable eventualException, OutgoingRequest<TransportToken> rpcRequest) {
		RpcExceptionConverter<TransportToken> converter = findExceptionConverter();
		if (converter != null) {
			try {
				// Whatever the converter returns is checked before it is used.
				Throwable exceptionToBeThrownOnProxy = converter.convertExceptionToBeThrownOnProxy(eventualException, rpcRequest);
				if (exceptionToBeThrownOnProxy == null) {
					// A null result becomes code -17, with the unconverted exception as cause.
					eventualException = new RpcException(-17, "RpcExceptionConverter returned null instead of a valid Throwable.", eventualException);
				} else {
					if (!canBeThrown(exceptionToBeThrownOnProxy, rpcRequest.getRpcMethod())) {
						// An exception the proxy method cannot throw becomes code -17, wrapping
						// the converter's result.
						eventualException = new RpcException(-17, "Throwable returned by RpcExceptionConverter cannot be thrown from proxy method.", exceptionToBeThrownOnProxy);
					} else {
						eventualException = exceptionToBeThrownOnProxy;
					}
				}
			} catch (Exception e) {
				// If the converter itself fails, the result is code -17 with the unconverted
				// exception as cause; the converter's own exception is not attached.
				eventualException = new RpcException(-17, "RpcExceptionConverter did throw an exception.", eventualException);
			}
		}
		// Without any converter, the unpacked exception is returned unchanged.
		return eventualException;
	}

	/**
	 * If both arguments are RpcExceptions, the original one wins, because it is wrapped last. If
	 * neither is, the converted exception is returned as it is.
	 */
	private Throwable createRpcRuntimeException(Exception e, Throwable eventualException) {
		if (eventualException instanceof RpcException) {
			eventualException = new RpcRuntimeException((RpcException) eventualException);
		}
		if (e instanceof RpcException) {
			eventualException = new RpcRuntimeException((RpcException) e);
		}
		return eventualException;
	}

	private List<OutgoingRequestInterceptor<? super TransportToken>> prepareRequestInterceptors(OutgoingRequest<TransportToken> request) throws RpcException {
		List<OutgoingRequestInterceptor<? super TransportToken>> requestInterceptors = new LinkedList<OutgoingRequestInterceptor<? super TransportToken>>();
		// The list is rebuilt on every call, so interceptors added to or removed from the client
		// or this caller take effect from the next call.
		requestInterceptors.addAll(rpcClient.getRequestInterceptors());
		requestInterceptors.addAll(this.requestInterceptors);
		requestInterceptors.add(AsynchronousRequestInterceptor.createInterceptorForRequest(request));
		// The upload and download listeners of this caller are handed to the value-translation
		// interceptor for this request.
		requestInterceptors.add(ValueTranslationRequestInterceptor.createInterceptorForRequest(request, downloadEventsSupport.getEventsDistributor(), uploadEventsSupport.getEventsDistributor()));
		// Placed just before logging and the processor, so requestSending and requestReturned
		// bracket only the final stage of the call.
		requestInterceptors.add(eventsRequestInterceptor);
		requestInterceptors.add(loggingRequestInterceptor);
		return requestInterceptors;
	}

	// Application exceptions (codes 1, 16 and -16) are unwrapped to their cause, if there is one.
	private static Throwable unpackApplicationException(Exception e, Method method) throws Throwable {
		if (e instanceof RpcException) {
			RpcException rpcException = (RpcException) e;
			if (rpcException.getCode() == 1 || rpcException.getCode() == 16
					|| rpcException.getCode() == -16) {
				Throwable cause = rpcException.getCause();
				if (cause != null) {
					return cause;
				}
			}
		}
		return e;
	}

	private static boolean canBeThrown(Throwable e, Method method) {
		// Unchecked exceptions can always pass through a proxy method.
		if (e instanceof RuntimeException) {
			return true;
		}
		Class<?> exceptionClass = e.getClass();
		Class<?>[] exceptionTypes = method.getExceptionTypes();
		for (Class<?> exceptionType : exceptionTypes) {
			// A subclass of a declared type also matches. Example: a method declaring IOException
			// may throw FileNotFoundException.
			if (exceptionType.isAssignableFrom(exceptionClass)) {
				return true;
			}
		}
		return false;
	}

	private static void validateReturnValueType(RpcRequest<?> rpcRequest) throws RpcException {
		// The generic return type is reduced to a class by ReflectionUtils.
		Class<?> expectedReturnedClass = ReflectionUtils.getClassOfType(rpcRequest.getRpcMethod().getGenericReturnType());
		if (rpcRequest.getReturnValue() == null) {
			// null is accepted for reference types and void. For a primitive such as int, null
			// fails with code -10.
			if (expectedReturnedClass.isPrimitive() && expectedReturnedClass != void.class) {
				throw new RpcException(-10, "RPC server returned null instead of a primitive of type: " + expectedReturnedClass.getName());
			}
		} else {
			Class<?> actualReturnedClass = rpcRequest.getReturnValue().getClass();
			// ReflectionUtils decides compatibility; a failure is code -10 and names the class
			// that was actually returned.
			if (!ReflectionUtils.isActualClassCompatibleToExpectedClass(expectedReturnedClass, actualReturnedClass)) {
				throw new RpcException(-10, "RPC server returned wrong result type: " + actualReturnedClass.getName());
			}
		}
	}

	/**
	 * Adds an interceptor to this RPC proxy to define additional handling of requests. A new interceptor is always added to the start of the
	 * interceptor list. An interceptor that is already in the list is not added again.
	 * 
	 * @param interceptor
	 *            The interceptor to add. Cannot be <code>null</code>.
	 */
	public void addRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> interceptor) {
		Validate.notNull(interceptor, "interceptor=null");
		if (!requestInterceptors.contains(interceptor)) {
			requestInterceptors.add(0, interceptor);
		}
	}

	/**
	 * Removes an interceptor from the interceptor list.
	 * 
	 * @param interceptor
	 *            The interceptor to be removed. Cannot be <code>null</code>
	 */
	public void removeRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> interceptor) {
		Validate.notNull(interceptor, "interceptor=null");
		requestInterceptors.remove(interceptor);
	}

	/**
	 * Returns the converter invoked on RPC client exceptions to determine the exception thrown by the RPC proxy. If it is <code>null</code>, the
	 * converter of the RPC client is used.
	 */
	public RpcExceptionConverter<? super TransportToken> getExceptionConverter() {
		return exceptionConverter;
	}

	public void setExceptionConverter(RpcExceptionConverter<? super TransportToken> exceptionConverter) {
		this.exceptionConverter = exceptionConverter;
	}

	public static RpcRequestCaller<?> getRequestCallerFromProxy(Object rpcProxy) throws IllegalArgumentException {
		Validate.notNull(rpcProxy, "rpcProxy=null");
		// Proxy.getInvocationHandler rejects objects that are not proxies; the check below rejects
		// proxies whose handler is not an RpcRequestCaller.
		InvocationHandler invocationHandler = Proxy.getInvocationHandler(rpcProxy);
		if (!(invocationHandler instanceof RpcRequestCaller)) {
			throw new IllegalArgumentException("The given object is not an RPC proxy.");
		}
		return (RpcRequestCaller<?>) invocationHandler;
	}

	@SuppressWarnings("unchecked")
	private RpcExceptionConverter<TransportToken> findExceptionConverter() {
		// The per-proxy converter takes precedence; otherwise the client's converter, which may
		// also be null, is returned.
		if (exceptionConverter != null) {
			return (RpcExceptionConverter<TransportToken>) exceptionConverter;
		}
		return (RpcExceptionConverter<TransportToken>) rpcClient.getExceptionConverter();
	}

	public void subscribeEvents(OutgoingRequestEventListener<TransportToken> listener) {
		eventsSupport.subscribeEvents(listener);
	}

	public void unsubscribeEvents(OutgoingRequestEventListener<TransportToken> listener) {
		eventsSupport.unsubscribeEvents(listener);
	}

	/**
	 * These listeners receive events from the automatic uploads that the value-translation
	 * interceptor performs.
	 */
	public void subscribeAutomaticFileUploadEvents(FileTransferEventListener listener) {
		uploadEventsSupport.subscribeEvents(listener);
	}

	public void unsubscribeAutomaticFileUploadEvents(FileTransferEventListener listener) {
		uploadEventsSupport.unsubscribeEvents(listener);
	}

	public void subscribeAutomaticFileDownloadEvents(FileTransferEventListener listener) {
		downloadEventsSupport.subscribeEvents(listener);
	}

	public void unsubscribeAutomaticFileDownloadEvents(FileTransferEventListener listener) {
		downloadEventsSupport.unsubscribeEvents(listener);
	}

	public interface OutgoingRequestEventListener<TransportToken extends RpcTransportToken> {

		/**
		 * Called when an RPC call is started.
		 * 
		 * @param request
		 *            The RPC call descriptor
		 */
		void requestCreated(OutgoingRequest<TransportToken> request);

		/**
		 * Called when an RPC invocation code successfully returned.
		 * 
		 * @param request
		 *            The RPC call descriptor
		 */
		void requestFinished(OutgoingRequest<TransportToken> request);

		/**
		 * Called when the RPC invocation code throws an exception.
		 * 
		 * @param request
		 *            The RPC call descriptor
		 */
		void requestError(OutgoingRequest<TransportToken> request);

		/**
		 * Called just before sending the RPC data to the server.
		 * 
		 * @param request
		 *            The RPC call descriptor
		 */
		void requestSending(OutgoingRequest<TransportToken> request);

		/**
		 * Called after the RPC data returns from the server but before processing server data. At this point a return value may be present in the request descriptor. At this point also an error may
		 * have occurred.
		 * 
		 * @param request
		 *            The RPC call descriptor
		 */
		void requestReturned(OutgoingRequest<TransportToken> request);
	}

	/**
	 * The finally block makes sure requestReturned fires even when the rest of the chain throws.
	 * The client's shared listener relies on this to drop the request from its pending set.
	 */
	private class EventsRequestInterceptor implements OutgoingRequestInterceptor<TransportToken> {

		@Override
		public void interceptRequest(OutgoingRequest<TransportToken> request, RequestInterceptorChainLink nextInterceptor) throws RpcException {
			// If a requestSending listener throws, the rest of the chain is not run and
			// requestReturned is not fired, because this call sits outside the try.
			eventsSupport.getEventsDistributor().requestSending(request);
			try {
				nextInterceptor.processRequest();
			} finally {
				eventsSupport.getEventsDistributor().requestReturned(request);
			}
		}
	}

}

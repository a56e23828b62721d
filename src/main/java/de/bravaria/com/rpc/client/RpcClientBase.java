/*
 * Base class for an RPC client that hands out dynamic proxies for RPC interfaces and agents, each
 * backed by its own RpcRequestCaller. A call targets an explicit transport token, or an auth token
 * turned into one by a converter registered for that token's class, or the defaults: the auth
 * token first, then a transport token that a subclass hook can create lazily. Each caller reads
 * the client-wide interceptor list and exception converter on every call, so later changes reach
 * proxies that already exist. Every caller is subscribed to one shared listener, which keeps the
 * set of in-flight requests that waitForPendingRequests blocks on. Subclasses supply the request
 * processor, which is created anew for each call through a factory.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.interceptor.OutgoingRequestInterceptor;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.services.RpcAgent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

public abstract class RpcClientBase<TransportToken extends RpcTransportToken> implements RpcClient<TransportToken> {
	/**
	 * Keyed by the exact auth-token class. A second converter for the same class replaces the
	 * first, and a token whose class is only a subclass of a registered type finds no converter.
	 */
	private final Map<Class<? extends RpcAuthToken>, RpcAuthTokenConverter<TransportToken, ? extends RpcAuthToken>> _converter = new HashMap<Class<? extends RpcAuthToken>, RpcAuthTokenConverter<TransportToken, ? extends RpcAuthToken>>();
	/**
	 * Newest first. getRequestInterceptors hands out this live list, and each caller copies it at
	 * every call.
	 */
	private final List<OutgoingRequestInterceptor<? super TransportToken>> requestInterceptors = new ArrayList<OutgoingRequestInterceptor<? super TransportToken>>();
	private RpcExceptionConverter<? super TransportToken> exceptionConverter;
	private final AsynchronousExecutor asynchronousExecutor = new AsynchronousExecutor();
	private TransportToken defaultServerTransportToken = null;
	private RpcAuthToken defaultServerAuthToken = null;
	/**
	 * Requests in flight across all proxies of this client. Its own monitor guards it and also
	 * carries the wait/notify used by waitForPendingRequests.
	 */
	private final Set<OutgoingRequest<TransportToken>> currentRequests = new HashSet<OutgoingRequest<TransportToken>>();
	/**
	 * One listener shared by every caller this client creates. A request is added when it is
	 * created and removed when it returns or fails. A failing call can fire both events; the
	 * second remove then finds nothing and changes nothing.
	 */
	private final RpcRequestCaller.OutgoingRequestEventListener<TransportToken> requestCallerEventListener = new RpcRequestCaller.OutgoingRequestEventListener<TransportToken>() {
		@Override
		public void requestCreated(OutgoingRequest<TransportToken> request) {
			addRequest(request);
		}

		@Override
		public void requestReturned(OutgoingRequest<TransportToken> request) {
			removeRequest(request);
		}

		@Override
		public void requestError(OutgoingRequest<TransportToken> request) {
			removeRequest(request);
		}

		@Override
		public void requestFinished(OutgoingRequest<TransportToken> request) {
		}

		@Override
		public void requestSending(OutgoingRequest<TransportToken> request) {
		}
	};

	@Override
	public TransportToken getDefaultServerTransportToken() throws RpcException {
		// If the hook returns null, the field stays null and the hook runs again on the next call.
		if (defaultServerTransportToken == null) {
			synchronized (this) {
				if (defaultServerTransportToken == null) {
					defaultServerTransportToken = createDefaultServerTransportToken();
				}
			}
		}
		return defaultServerTransportToken;
	}

	/**
	 * The default Transport token may describe how to connect to a local or a remote RPC server and is used when creating proxies without auth token.
	 */
	@Override
	public void setDefaultServerTransportToken(TransportToken defaultServerTransportToken) {
		// Replaces any token the hook created earlier. Passing null makes the next getter call run
		// the hook again.
		this.defaultServerTransportToken = defaultServerTransportToken;
	}

	@Override
	public RpcAuthToken getDefaultServerAuthToken() {
		return defaultServerAuthToken;
	}

	@Override
	public void setDefaultServerAuthToken(RpcAuthToken defaultServerAuthToken) {
		this.defaultServerAuthToken = defaultServerAuthToken;
	}

	@Override
	public <AuthToken extends RpcAuthToken> void registerAuthTokenConverter(RpcAuthTokenConverter<TransportToken, AuthToken> converter) {
		_converter.put(converter.getAuthType(), converter);
	}

	@Override
	public <AuthToken extends RpcAuthToken> void unregisterAuthTokenConverter(RpcAuthTokenConverter<TransportToken, AuthToken> converter) {
		// Removes whatever converter is registered for that auth type, even if it is a different
		// instance.
		_converter.remove(converter.getAuthType());
	}

	@SuppressWarnings("unchecked")
	private <RpcInterface> RpcInterface createRpcProxy(final String rpcNamePrefix, final Class<RpcInterface> rpcInterface, TransportToken token) throws IllegalArgumentException, RpcException {
		if (!rpcInterface.isInterface()) {
			throw new IllegalArgumentException(rpcInterface.getName() + " is not an interface!");
		}
		try {
			// The class loader is null for classes loaded by the bootstrap loader, so the thread's
			// context loader is used instead.
			ClassLoader cl = rpcInterface.getClassLoader();
			if (cl == null) {
				cl = Thread.currentThread().getContextClassLoader();
			}
			// The factory is a method reference, so the caller asks the subclass for a fresh
			// processor on each invocation.
			RpcRequestCaller<TransportToken> caller = new RpcRequestCaller<TransportToken>(this, rpcNamePrefix, token, getRequestProcessorFactory(), rpcInterface);
			// Subscribing before the proxy is returned means every call made on it is tracked in
			// currentRequests.
			caller.subscribeEvents(requestCallerEventListener);
			return (RpcInterface) Proxy.newProxyInstance(cl, new Class<?>[] { rpcInterface }, caller);
		} catch (Exception e) {
			// Any failure, including an IllegalArgumentException from Proxy, is wrapped as an
			// RpcException with code -1.
			throw new RpcException(-1, "Could not create proxy Instance for interface " + rpcInterface.getName(), e);
		}
	}

	private OutgoingRequestProcessorFactory<TransportToken> getRequestProcessorFactory() {
		return this::createOutgoingRequestProcessor;
	}

	@Override
	public <RpcInterface> RpcInterface createRpcProxy(Class<RpcInterface> rpcInterface, TransportToken token) throws IllegalArgumentException, RpcException {
		Validate.notNull(rpcInterface, "rpcInterface=null");
		Validate.notNull(token, "serverTransportToken=null");
		return createRpcProxy(null, rpcInterface, token);
	}

	@Override
	public <RpcInterface, AuthToken extends RpcAuthToken> RpcInterface createRpcProxy(Class<RpcInterface> rpcInterface, AuthToken token) throws IllegalArgumentException, RpcException {
		Validate.notNull(rpcInterface, "rpcInterface=null");
		Validate.notNull(token, "serverAuthToken=null");
		// Conversion fails with code -3, -4 or -5 before any proxy is built.
		return createRpcProxy(rpcInterface, convertAuthToken(token));
	}

	@Override
	public <RpcInterface> RpcInterface createRpcProxy(Class<RpcInterface> rpcInterface) throws IllegalArgumentException, RpcException {
		// A default auth token takes precedence over a default transport token. The field is read
		// once into a local, so a concurrent setter cannot change it between the check and the
		// use.
		RpcAuthToken defaultAuthToken = defaultServerAuthToken;
		if (defaultAuthToken != null) {
			return createRpcProxy(rpcInterface, defaultAuthToken);
		} 
		// This may run the createDefaultServerTransportToken hook.
		TransportToken defaultToken = getDefaultServerTransportToken();
		if (defaultToken != null) {
			return createRpcProxy(rpcInterface, defaultToken);
		}
		throw new RpcException(-6, "No defaultServerAuthToken or no defaultServerTransportToken have been set.");
	}

	@Override
	public <RpcInterface, X extends RpcAgent<RpcInterface>> X createRpcAgent(String rpcNamePrefix, Class<X> agentClass, TransportToken token) throws IllegalArgumentException, RpcException {
		Validate.notNull(agentClass, "agent must not be null");
		Validate.notNull(token, "serverTransportToken=null");
		X agent;
		try {
			// The agent class needs a no-argument constructor that can be called here; any failure
			// becomes code -7.
			agent = agentClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RpcException(-7, "Cannot instantiate agent", e);
		}
		// The agent instance decides which interface is proxied.
		RpcInterface rpcProxy = createRpcProxy(rpcNamePrefix, agent.getProxyType(), token);
		agent.setProxy(rpcProxy);
		return agent;
	}

	@Override
	public <RpcInterface, Agent extends RpcAgent<RpcInterface>, AuthToken extends RpcAuthToken> Agent createRpcAgent(String rpcNamePrefix, Class<Agent> agentClass, AuthToken token)
			throws IllegalArgumentException, RpcException {
		Validate.notNull(agentClass, "agentClass=null");
		Validate.notNull(token, "serverAuthToken=null");
		return createRpcAgent(rpcNamePrefix, agentClass, convertAuthToken(token));
	}

	@SuppressWarnings("unchecked")
	private <AuthToken extends RpcAuthToken> TransportToken convertAuthToken(AuthToken token) throws RpcException {
		// Looked up by the runtime class of the token, not by its declared type.
		RpcAuthTokenConverter<TransportToken, AuthToken> conv = (RpcAuthTokenConverter<TransportToken, AuthToken>) _converter.get(token.getClass());
		if (conv == null) {
			throw new RpcException(-3, "Auth token converter not registered for the server auth token type " + token.getClass().getCanonicalName());
		}
		TransportToken convertedToken;
		try {
			// A checked or runtime exception from the converter becomes code -4; a null result
			// becomes code -5.
			convertedToken = conv.convert(token);
		} catch (Exception e) {
			throw new RpcException(-4, "The registered auth token converter threw an exception during execution.", e);
		}
		if (convertedToken == null) {
			throw new RpcException(-5, "The registered auth token converter did not convert the server auth token.");
		}
		return convertedToken;
	}

	@Override
	public <RpcInterface, X extends RpcAgent<RpcInterface>> X createRpcAgent(String rpcNamePrefix, Class<X> agentClass) throws IllegalArgumentException, RpcException {
		RpcAuthToken defaultAuthToken = defaultServerAuthToken;
		if (defaultAuthToken != null) {
			return createRpcAgent(rpcNamePrefix, agentClass, defaultAuthToken);
		} 
		TransportToken defaultToken = getDefaultServerTransportToken();
		if (defaultToken != null) {
			return createRpcAgent(rpcNamePrefix, agentClass, defaultToken);
		}
		throw new RpcException(-6, "No defaultServerAuthToken or no defaultServerTransportToken have been set.");
	}

	@Override
	public void addRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> interceptor) {
		// Duplicates, judged by equals, are ignored, and new entries go to the front. Example:
		// adding A and then B gives [B, A], so B runs first.
		if (!requestInterceptors.contains(interceptor)) {
			requestInterceptors.add(0, interceptor);
		}
	}

	@Override
	public void removeRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> interceptor) {
		requestInterceptors.remove(interceptor);
	}

	/**
	 * The live mutable list; changes made through it reach the next call of every proxy.
	 */
	public List<OutgoingRequestInterceptor<? super TransportToken>> getRequestInterceptors() {
		return requestInterceptors;
	}

	@Override
	public RpcExceptionConverter<? super TransportToken> getExceptionConverter() {
		return exceptionConverter;
	}

	@Override
	public void setExceptionConverter(RpcExceptionConverter<? super TransportToken> exceptionConverter) {
		this.exceptionConverter = exceptionConverter;
	}

	private void addRequest(OutgoingRequest<TransportToken> request) {
		synchronized (currentRequests) {
			currentRequests.add(request);
		}
	}

	private void removeRequest(OutgoingRequest<TransportToken> request) {
		synchronized (currentRequests) {
			currentRequests.remove(request);
			// Waiters are woken only when the set becomes empty, not on each removal.
			if (currentRequests.isEmpty()) {
				currentRequests.notifyAll();
			}
		}
	}

	@Override
	public void waitForPendingRequests() throws InterruptedException {
		synchronized (currentRequests) {
			// The loop re-checks after each wake-up, so a spurious wake-up or a request added
			// meanwhile keeps the caller waiting.
			while (!currentRequests.isEmpty()) {
				currentRequests.wait();
			}
		}
	}

	@Override
	public void waitForPendingRequests(long timeoutMillis) throws InterruptedException {
		synchronized (currentRequests) {
			// Waits at most once, with no loop, so it can return while requests are still pending,
			// either after the timeout or on a wake-up. It returns at once if nothing is pending,
			// and a timeout of 0 waits until woken, as Object.wait does.
			if (!currentRequests.isEmpty()) {
				currentRequests.wait(timeoutMillis);
			}
		}
	}

	public AsynchronousExecutor getAsynchronousExecutor() {
		return asynchronousExecutor;
	}

	protected abstract OutgoingRequestProcessor<TransportToken> createOutgoingRequestProcessor();

	/**
	 * Returns null unless overridden; with no default auth token set either, the argument-less
	 * factory methods then throw code -6.
	 */
	protected TransportToken createDefaultServerTransportToken() throws RpcException {
		return null;
	}

}

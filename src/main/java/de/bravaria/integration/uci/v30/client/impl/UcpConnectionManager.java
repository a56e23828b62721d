package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalAccessException;
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpCommunicationException;
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpNotConnectedException;
import de.bravaria.integration.uci.java.v30.ucp.messages.events.UcpConnectionEvents;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpConnectionRequests;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.integration.uci.v30.client.UciConnectionEvents;
import de.bravaria.integration.uci.v30.client.UciConnectionRequests;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportEvents;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manages a UCP connection.
 */
public class UcpConnectionManager implements UciConnectionRequests, UcpConnectionEvents
{
	private static final Logger log = LogManager.getLogger(UcpConnectionManager.class);

	/**
	 * Used both as the timer period and as the initial delay after a blocking connect(), so one
	 * attempt runs every 30 s.
	 */
	private static final long PROBE_INTERVAL = 30 * 1000;

	private UcpTransport transport;

	private UcpConnectionRequests connectionRequests;

	private UcpServiceRequests serviceRequests;

	private boolean started;

	private boolean attached;

	private Timer reconnectTimer;

	/**
	 * Failures since the last successful attach, wrapped to 0 at 60. At the 30 s timer rate, a
	 * full error log appears about once every 30 minutes (60 × 30 s) while the server stays down.
	 */
	private int failedAttempts;

	private List<UciConnectionEvents> connectionEventListeners = new CopyOnWriteArrayList<UciConnectionEvents>();

	public UcpConnectionManager(final UcpTransport ucpTransport)
	{
		Validate.notNull(ucpTransport, "ucpTransport=null");
		transport = ucpTransport;
		subscribeUcpTransportEvents();
	}

	/**
	 * True for the first failure after a success and for every 60th failure after that; other
	 * failures are logged at debug only.
	 */
	private boolean getLogConnectionError()
	{
		 return failedAttempts == 0;
	}

	/**
	 * Listeners are notified only when the value actually changes, so repeated false reports from
	 * probe, detach and transport errors produce a single event.
	 */
	private synchronized void setConnectionState(final boolean newAttached)
	{
		boolean before = attached;
		attached = newAttached;
		if (newAttached != before) {
			sendReceiveConnectionState(newAttached);
		}
	}

	/**
	 * Opens the transport to the UCP server attaches to the UCP server.
	 * @throws UcpConnectionFailedException
	 */
	@Override
	public synchronized void connect() throws UcpConnectionFailedException
	{
		// The finally block starts the timer and marks the manager started even when this first
		// attempt throws, so reconnects continue in the background. The timer waits one interval
		// because an attempt was just made.
		if (started == false) {
			try {
				openTransportAndAttach();
			} finally {
				startReconnectTimer(true);
				started = true;
			}
		}
	}
	
	/**
	 * Opens the transport to the UCP server attaches to the UCP server.
	 * 
	 * Connection errors are logged but do not cause IOExceptions.
	 */
	@Override
	public synchronized void connectAsync()
	{
		// A zero start delay makes the first attempt run at once on the timer thread. Its failures
		// reach only the log and connection-error listeners.
		if (started == false) {
			startReconnectTimer(false);
			started = true;
		}
	}

	/**
	 * Detaches from UCP server and closes the transport to it.
	 */
	@Override
	public synchronized void disconnect()
	{
		if (started) {
			started = false;
			// The timer is stopped before closing so no scheduled run reopens the transport
			// afterwards.
			stopReconnectTimer();
			closeTransportAndDetach();
		}
	}

	@Override
	public boolean getConnectionState()
	{
		return  attached;
	}

	/**
	 * Called every PROBE_INTERVAL ms.
	 */
	private synchronized void onReconnectTimer()
	{
		if (started == false) {
			return;
		}
		if (attached) {
			probe();
		}
		// Checked again because probe() may have just cleared attached. The reconnect then happens
		// in the same tick instead of 30 s later.
		if (attached == false) {
			try {
				openTransportAndAttach();
			} catch (UcpConnectionFailedException e) {
				// ignore, already logged.
			}
		}
	}
	
	private void startReconnectTimer(final boolean delay)
	{
		if (reconnectTimer == null) {
			log.debug("startReconnectTimer: Activating reconnect timer.");
			final long startDelay = delay ? PROBE_INTERVAL : 0L;
			// A daemon thread, so the timer does not keep the JVM alive.
			reconnectTimer = new Timer("UciProxyImpl.reconnectTimer", true);
			reconnectTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// An exception escaping run() would kill the Timer thread and silently end all
					// later probes and reconnects.
					try {
						onReconnectTimer();
					} catch (Throwable e) {
						log.error("reconnectTimer.TimerTask.run: Caught unexpected exception/error.", e);
					}
				}
			}, startDelay, PROBE_INTERVAL);
		}
	}

	private void stopReconnectTimer()
	{
		if (reconnectTimer != null) {
			log.debug("stopReconnectTimer: Deactivating reconnect timer.");
			reconnectTimer.cancel();
			reconnectTimer = null;
		}
	}

	/**
	 * Starts the manager on first use and tries one immediate attach instead of waiting for the
	 * timer. Connect failures propagate to the caller.
	 */
	synchronized void checkConnectionState() throws UcpNotConnectedException
	{
		if (started == false) {
			connect();
		}
		if (attached == false) {
			openTransportAndAttach();
		}
		// Can still be false without an exception when the event subscription returned false.
		if (attached == false) {
			throw new UcpNotConnectedException("UCI Proxy is not connected to UCP server.");
		}
	}

	private void openTransportAndAttach() throws UcpConnectionFailedException
	{
		log.debug("openTransportAndAttach: Connecting to UCP server...");

		// The request proxies are fetched again on every open, so they always belong to the
		// current transport.
		try {
			transport.open();
			connectionRequests = transport.getUcpRequests(UcpConnectionRequests.class);
			serviceRequests = transport.getUcpRequests(UcpServiceRequests.class);
			attach();
		} catch (UcpConnectionFailedException e) {
			// Listeners and the log are informed before rethrowing; onConnectionEstablished runs
			// only when no exception was thrown.
			onConnectionFailed(e);
			throw e;
		}

		onConnectionEstablished();
	}

	private void closeTransportAndDetach()
	{
		log.debug("closeTransportAndDetach: Disconnecting from UCP server...");
		// Logout must go over the still-open transport, so detach precedes close.
		detach();
		transport.close();
		connectionRequests = null;
		serviceRequests = null;
		log.info("closeTransportAndDetach: Successfully disconected from UCP server.");
	}

	private void onConnectionFailed(final UcpConnectionFailedException exception)
	{
		if (getLogConnectionError()) {
			log.error("onConnectionFailed: Connecting to UCP server failed.", exception);
		} else {
			log.debug("onConnectionFailed: Connection to UCP server is not available.");
		}
		failedAttempts++;
		if (failedAttempts >= 60) {
			failedAttempts = 0;
		}
		// Listeners receive every failure, even when the log is throttled.
		sendReceiveConnectionError(exception);
	}

	private void onConnectionEstablished()
	{
		// Resetting here makes the next failure log at error level again.
		failedAttempts = 0;
		log.info("onConnectionEstablished: Connection to UCP server successfully initialized.");
	}

	/**
	 * Checks if the UCP server is reachable.
	 */
	private void probe()
	{
		if (attached) {
			try {
				boolean alive = connectionRequests.keepAlive();
				// A false keep-alive marks the connection lost; onReconnectTimer then reattaches
				// in the same tick.
				setConnectionState(alive);
			} catch (UcpCommunicationException e) {
				// Do not log every single failed keep-alive since it would pollute the log files.
				setConnectionState(false);
				if (getLogConnectionError()) {
					log.debug("probe: Exception while communicating with UCP sever.", e);
				}
			}
		}
	}

	/**
	 * Logs into UCI and subscribes to connection events.
	 * @throws UcpConnectionFailedException On any failure.
	 */
	private void attach() throws UcpConnectionFailedException
	{
		// No-op when already attached, so a repeated open does not log in twice.
		if (!attached) {
			try {
				// Will throw an UciIllegalAccessException if the user has no right to log in.
				boolean loggedIn = connectionRequests.login();
				if (!loggedIn) {
					throw new UcpConnectionFailedException(
								5,
								"Could not login at UCP server.");
				}

				boolean subscribed = false; // we had to logout if the subscribe operation throws any exception.
				try {
					subscribed = serviceRequests.subscribeEvents(UciServices.getServiceName(UcpConnectionEvents.class));
					if (subscribed) {
						// Unregistering first keeps repeated attaches from leaving a duplicate
						// listener on the transport.
						transport.unregisterUcpEventListener(UcpConnectionEvents.class);
						transport.registerUcpEventListener(this, UcpConnectionEvents.class);
					}
				} catch (Exception e) {
					// Something went wrong. We have to logout.
					detach();
					throw new UcpConnectionFailedException(
							6,
							"Could not subscribe to events " + UcpConnectionEvents.class.getName() + " at UCP server.", e);
				}

				setConnectionState(subscribed);

			} catch (UciIllegalAccessException e) {
				throw new UcpConnectionFailedException(
							5,
							"The user does not have the right to log in to UCI.", e);
			} catch (UcpCommunicationException e) {
				// RpcException code 2 maps to failure code 4, code 5 maps to 3, and anything else
				// maps to 1. The cause is preferred over its wrapper.
				Throwable cause = e;
				Throwable rootCause = e.getCause();
				// Check if we have an RpcException with a special code.
				if (rootCause instanceof RpcException) {
					int code = ((RpcException) rootCause).getCode();
					if (code == 2) {
						throw new UcpConnectionFailedException(
								4,
								"Transport is connected but there is no UCP server responding.",
								rootCause);
					} else if (code == 5) {
						throw new UcpConnectionFailedException(
								3,
								"Authentication failed at UCP server.",
								rootCause);
					}
				}
				throw new UcpConnectionFailedException(
							1,
							"Failure during xml-rpc call.",
							rootCause != null ? rootCause : cause);
			}
		}
	}

	/**
	 * Logs out.
	 */
	private void detach()
	{
		// The state is cleared first, so listeners hear of the disconnect even if logout throws.
		setConnectionState(false);
		if (connectionRequests != null) {
			try {
				connectionRequests.logout();
			} catch (Exception e) {
				// Ignore any errors. Obviously we are disconnected. Do not log the exception, because a stack trace
				// is unnecessary and/or misleading.
			}
		}
	}

	@Override
	public void addConnectionEventListener(final UciConnectionEvents listener)
	{
		Validate.notNull(listener, "listener=null");
		// The copy-on-write list lets listeners be added or removed while an event is being
		// dispatched.
		connectionEventListeners.add(listener);
	}

	@Override
	public void removeConnectionEventListener(final UciConnectionEvents listener)
	{
		Validate.notNull(listener, "listener=null");
		connectionEventListeners.remove(listener);
	}

	/**
	 * Distributes a connection event.
	 */
	private void sendReceiveConnectionState(final boolean connected)
	{
		// Send event to all registered listeners.
		try {
			// A listener exception is logged here and never reaches the code that changed the
			// state.
			for (UciConnectionEvents listener : connectionEventListeners) {
				listener.receiveConnectionState(connected);
			}
		} catch (Exception e) {
			log.warn("sendReceiveConnectionState: Error while sending event to client.", e);
		}
	}

	/**
	 * Distributes a connection event.
	 */
	private void sendReceiveConnectionError(final UcpConnectionFailedException exception)
	{
		// Send event to all registered listeners.
		try {
			for (UciConnectionEvents listener : connectionEventListeners) {
				listener.receiveConnectionError(exception);
			}
		} catch (Exception e) {
			log.warn("sendReceiveConnectionState: Error while sending event to client.", e);
		}
	}

	UcpServiceRequests getServiceRequests() throws UcpNotConnectedException
	{
		checkConnectionState();
		return serviceRequests;
	}

	UcpTransport getTransport()
	{
		return transport;
	}

	@Override
	public void reset()
	{
		// Only marks the connection lost; the next timer tick reattaches.
		setConnectionState(false);
	}

	/**
	 * If the UCP server can not be reached then the connection is reported as lost.
	 */
	private void subscribeUcpTransportEvents() {
		transport.subscribeUcpTransportEvents(new UcpTransportEvents() {
			@Override
			public void ucpRequestFailed(Throwable e, Class<?> ucpRequestsClass, Method ucpRequestsMethod) {
				// Failed connection requests do not change the connection state here.
				if (!UcpConnectionRequests.class.equals(ucpRequestsClass)) {
					if (e instanceof de.bravaria.com.rpc.RpcException) {
						// Update the connection state and send event.
						setConnectionState(false);
					}
				}
			}
		});
	}

}

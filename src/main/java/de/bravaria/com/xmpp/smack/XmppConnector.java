/*
 * Owns one Smack TCP connection, drives it to the connected-and-authenticated state, and reports
 * outcomes to registered listeners. Every attempt goes through doConnect, which connects if needed
 * and then logs in if needed. On failure, doConnect logs, notifies listeners and throws
 * XmppConnectionException. Attempts run either synchronously through connect or startConnects, or
 * on a daemon Timer that repeats every 60 seconds while it exists. doConnect and most public
 * methods synchronize on the connector, so a timer run never overlaps a caller's attempt.
 */
package de.bravaria.com.xmpp.smack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

public class XmppConnector {
	
	private static final Logger	log	= LogManager.getLogger(XmppConnector.class);

	private static final int RECONNECT_INTERVAL = 60; // seconds
	
	/**
	 * Set once during init and reused for every attempt and reconnect.
	 */
	private XMPPTCPConnection connection;

	/**
	 * Stays null until the first listener is added; the send methods treat null as having no
	 * listeners.
	 */
	private List<XmppConnectorListener> listenerList;

	private boolean xmppAutoReconnect;
	private String xmppUserName;
	private String xmppResource;
	private String xmppPassword;

	/**
	 * Non-null exactly while a reconnect loop is scheduled; startReconnectTimer tests it to avoid
	 * creating a second timer.
	 */
	private Timer reconnectTimer;
		
	/**
	 * The user name is lower-cased before validation, so a null name throws NullPointerException
	 * here instead of failing Validate.notEmpty.
	 */
	public XmppConnector(XMPPTCPConnection connection, final String userName, final String resource, final String password, final boolean autoReconnect) {
		
		init(connection, userName.toLowerCase(), resource, password, autoReconnect);
	}

	public XmppConnector(final String userName, final String resource, final String password, final String xmppServerHostName, final int xmppServerPort, final boolean forceSecureConnection, final boolean autoReconnect, final boolean sendPresence) throws XmppStringprepException {

		init(userName.toLowerCase(), resource, password, xmppServerHostName, xmppServerPort, forceSecureConnection, autoReconnect, sendPresence);
	}
	
	/**
	 * Installs an SSLContext factory on the builder. The context is created once here, and every
	 * factory call returns that same instance.
	 */
	public static void setSecuritySettingsOnConnectionBuilder(XMPPTCPConnectionConfiguration.Builder builder) {
		
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			// Use the platform's default key and trust managers
			sslContext.init(null, null, new SecureRandom());
		} catch (NoSuchAlgorithmException | KeyManagementException e) {
			log.error("Could not initialize the SSL Context for the XMPP Connector", e);
		}
		
		// The lambda needs an effectively final variable, and sslContext is reassigned inside the
		// try, so it is copied first.
		final SSLContext finalSslContext = sslContext;
		
		builder.setSslContextFactory(() -> {
			return finalSslContext;
		});
	}

	/**
	 * Builds a connection configuration from the server settings and passes the new connection to
	 * the other init, which stores the credentials.
	 */
	private void init(final String userName, final String resource, final String password, final String xmppServerHostName, final int xmppServerPort, final boolean forceSecureConnection, final boolean autoReconnect, final boolean sendPresence) throws XmppStringprepException {
		
		Validate.notEmpty(xmppServerHostName, "xmppServerHostName=empty");
		Validate.isTrue((xmppServerPort > 0), "xmppServerPort<=0");		
		
		final XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();

		setSecuritySettingsOnConnectionBuilder(builder);
		
		builder.setHost(xmppServerHostName);
		// The same host name is used both as the address to connect to and as the XMPP domain.
		builder.setXmppDomain(xmppServerHostName);
		builder.setPort(xmppServerPort);

		// Required mode makes the connection insist on TLS; disabled mode never negotiates it, so
		// passing false means an unencrypted session rather than optional TLS.
		if (forceSecureConnection) {
			builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		} else {
			builder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		}
		
		builder.setSendPresence(sendPresence);
		
		builder.setUsernameAndPassword(userName, password);

		this.init(new XMPPTCPConnection(builder.build()), userName, resource, password, autoReconnect);
	}
	
	/**
	 * Only stores the settings that doConnect uses and does no network I/O, so construction
	 * succeeds even when the server is unreachable.
	 */
	private void init(XMPPTCPConnection connection, final String _userName, final String resource, final String password, final boolean autoReconnect) {
				
		Validate.notEmpty(_userName, "xmppUserName=empty");
		Validate.notNull(password, "xmppPassowrd=null");
		
		try
		{
			// For example, "john doe" becomes "john+doe" and "a@b" becomes "a%40b".
			this.xmppUserName = URLEncoder.encode(_userName, "utf-8");
		} catch (final UnsupportedEncodingException e) {
			// The fallback replaces each space with the three characters \20 and keeps all other
			// characters.
			this.xmppUserName = _userName.replaceAll(" ", "\\\\20");
		}
		this.xmppResource = resource;
		
		this.xmppPassword = password;

		this.xmppAutoReconnect = autoReconnect;

		this.connection = connection;
	}

	/**
	 * Makes one connection attempt. It returns at once when already connected and authenticated;
	 * otherwise it connects and then logs in as needed, firing CONNECTION_ESTABLISHED only if both
	 * end up true.
	 */
	private synchronized void doConnect() throws XmppConnectionException {
	    if (this.isConnected()) {
	    	return;
	    }
	    else {
		    Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.reject_all);
		    
		    // Skipped when the socket is still open from an earlier attempt whose login threw
		    // SmackException or IOException, because those paths do not disconnect.
		    if (!this.connection.isConnected()) {
		    	log.debug("doConnect: Trying to connect with XMPP server...");
		    	try {
		    		this.connection.connect();
				} catch (final XMPPException e) {
					// The underlying cause decides the code: an UnknownHostException becomes
					// UNKNOWN_HOST, and anything else becomes IO_ERROR.
					Throwable cause = e;
					if (e.getCause() != null) {
						cause = e.getCause();
					}
	
					// onConnectionFailed always throws, so the login step below is never reached
					// after a connect failure.
					onConnectionFailed(cause, "", (cause instanceof UnknownHostException)
							? XmppConnectionException.Codes.UNKNOWN_HOST
							: XmppConnectionException.Codes.IO_ERROR);
	
				} catch (final SmackException | IOException e) {
					onConnectionFailed(e, e.getMessage(), XmppConnectionException.Codes.IO_ERROR);
				} catch (final InterruptedException e) {
					onConnectionFailed(e, e.getMessage(), XmppConnectionException.Codes.IO_ERROR);
					throw new RuntimeException(e);
				}
			}
		    
	        if (!this.connection.isAuthenticated()) {
	        	log.debug("doConnect: Trying to authenticate with XMPP server...");
	        	try {
	        		// A null or empty resource uses the two-argument login, without a resource
	        		// part.
	        		if (StringUtils.isEmpty(xmppResource))
	        			this.connection.login(this.xmppUserName, this.xmppPassword);
	        		else
	        			this.connection.login(this.xmppUserName, this.xmppPassword, Resourcepart.from(xmppResource));
				} catch (XMPPException e) {
					final Throwable cause = (e.getCause() != null)
							? e.getCause()
							: e;
					// Disconnecting first makes the next attempt start with a fresh connect, so
					// listeners see CONNECTION_CLOSED before the failure.
					disconnectWithoutTimerStop();
					onConnectionFailed(cause, "Authentication failed.", XmppConnectionException.Codes.AUTHENTICATION_FAILED);
				} catch (IllegalStateException e) {
					disconnectWithoutTimerStop();
					// No cause is passed, so the warning and the exception carry only this
					// message.
					onConnectionFailed(null, "XMPPConnection has been lost straight after beeing established.", XmppConnectionException.Codes.IO_ERROR);
				} catch (final SmackException | IOException e) {
					onConnectionFailed(e, e.getMessage(), XmppConnectionException.Codes.IO_ERROR);
				} catch (final InterruptedException e) {
					onConnectionFailed(e, e.getMessage(), XmppConnectionException.Codes.IO_ERROR);
					throw new RuntimeException(e);
				}
			}
	        
		    if (this.isConnected()) {
		    	onConnectionSucceeded();
		    }
	    }    	    	
	}

	private synchronized void onConnectionSucceeded() {
    	log.info("doConnect: Successfully connected to XMPP server for user "+this.xmppUserName);
    	sendConnectionEvent(XmppConnectionEvent.Codes.CONNECTION_ESTABLISHED);
	}

	/**
	 * Logs the failure, passes the exception to listeners, then always throws it. Example message:
	 * "Could not connect to XMPP server for user alice. Authentication failed."
	 */
	private synchronized void onConnectionFailed(final Throwable cause, final String message, final int code) throws XmppConnectionException {
		
		final String logString = "Could not connect to XMPP server for user "+this.xmppUserName+". "+message;  
		
		log.warn(logString, cause);
		
		XmppConnectionException e = new XmppConnectionException(code, logString, cause);
		
		sendConnectionFailure(e);
		
		throw e;
	}

	/**
	 * Start connecting to the XMPP server asynchronously.
	 * NOTE: Failed attempts are retried every minute.
	 */
	public synchronized void startAsyncConnects() {
		// There is no initial delay: the first attempt runs on the timer thread at once, then
		// every 60 seconds, and failures reach only listeners and the log.
		startReconnectTimer(false);
	}
	
	/**
	 * Abort connecting to the XMPP server or stop the automatic reconnect loop on error 
	 */
	public synchronized void abortConnects() {
		stopReconnectTimer();
	}	
	
	/**
	 * Do a connection attempt to the XMPP server (and doesn't retry after error). Throws exception on failure.
	 * 
	 * @throws XmppConnectionException if the connection attempt failed
	 */
	public synchronized void connect() throws XmppConnectionException {
		// If this throws, the reconnect timer is not started, even when auto-reconnect is on.
		this.doConnect();

		if (this.xmppAutoReconnect) {
			// The first timer run waits a full interval, because an attempt has just been made.
			startReconnectTimer(true);
		}
	}
	
	/**
	 * Do a connection attempt to the XMPP server. 
	 * This also starts the reconnectTimer, even on failure, which does async connection attempts every minute.
	 * 
	 * @throws XmppConnectionException if the first connection attempt failed
	 */
	public synchronized void startConnects() throws XmppConnectionException {
		// The finally block starts the timer whether connect succeeded or threw, and whatever the
		// auto-reconnect flag. If connect already started the timer, this second call finds it set
		// and does nothing.
		try
		{
			this.connect();
		} finally {
			// We always start / leave the reconnect timer running
			startReconnectTimer(true);
		}
	}	
	
	public synchronized void disconnect() {
		// The timer is stopped first, so a scheduled run cannot reconnect right after the
		// disconnect.
		stopReconnectTimer();

		disconnectWithoutTimerStop();		
	}

	/**
	 * Used on login failures so the reconnect loop keeps running. It fires CONNECTION_CLOSED only
	 * if the transport was actually open.
	 */
	private synchronized void disconnectWithoutTimerStop() {
		if (this.connection.isConnected()) {
			log.warn("disconnect: Disconnect from XMPP server.");
			
			this.connection.disconnect();
			
			sendConnectionEvent(XmppConnectionEvent.Codes.CONNECTION_CLOSED);
		}
	}

	/**
	 * Returns the live connection itself, so callers act directly on the connection this connector
	 * manages.
	 */
	public XMPPConnection getConnection() {
		return this.connection;
	}

	/**
	 * @return true if the connection is established and authenticated
	 */
	public boolean isConnected() {		
	    return (this.connection.isConnected() && this.connection.isAuthenticated());
	}

	/**
	 * Does nothing if a timer already exists, so repeated calls never stack loops. The period is
	 * 60 × 1000 = 60000 ms.
	 */
	private void startReconnectTimer(boolean delayFirstRun) {

		if (this.reconnectTimer == null) {
			log.debug("startReconnectTimer: Activating reconnect timer.");

			TimerTask connectTask = new TimerTask() {
				
				@Override
				public void run() {
					try {
						// doConnect returns early when already connected, so runs after a success
						// only check the connection and reconnect after a drop.
						doConnect();
						// Without auto-reconnect, the loop ends after the first run that does not
						// throw, that is, the first success.
						if (xmppAutoReconnect == false) {
							stopReconnectTimer();
						}
					} catch (XmppConnectionException e) {							
					} catch (Exception e) {
						// Any exception escaping run would end the Timer thread, so all exceptions
						// are caught here. XmppConnectionException is skipped silently, since
						// onConnectionFailed already logged it and told listeners.
						log.error("TimerTask.run: Error in reconnect timer.", e);
					}
				}
			};

			// The timer runs as a daemon and does not keep the JVM running
			this.reconnectTimer = new Timer("XmppConnector.reconnectTimer", true);
			this.reconnectTimer.schedule(connectTask, (delayFirstRun) ? (RECONNECT_INTERVAL*1000) : 0, RECONNECT_INTERVAL*1000);
		}
	}

	private void stopReconnectTimer() {
		
		if (this.reconnectTimer != null) {
			log.debug("stopReconnectTimer: Deactivating reconnect timer.");

			this.reconnectTimer.cancel();
			// The reference is cleared because a cancelled Timer cannot be scheduled again, so the
			// next start must build a new one.
			this.reconnectTimer = null;
		}
	}

	/**
	 * Listeners run on the calling thread, which may be the timer thread, while this connector's
	 * lock is held.
	 */
	private synchronized void sendConnectionEvent(final int code) {
		if (this.listenerList != null) {
			
			XmppConnectionEvent event = new XmppConnectionEvent(code);
			
			for (final XmppConnectorListener l : this.listenerList)
				l.onConnectionEvent(this, event);
		}
	}

	private synchronized void sendConnectionFailure(final XmppConnectionException e) {
		if (listenerList != null) {

			for (final XmppConnectorListener l : listenerList) {
				l.onConnectionFailure(this, e);
			}
		}
	}

	public synchronized void addXmppConnectorListener(final XmppConnectorListener listener) {
		Validate.notNull(listener, "listener=null");

		if (this.listenerList == null)
		{
			this.listenerList = new LinkedList<XmppConnectorListener>();
		}

		// Duplicates are allowed and are notified once per registration; remove drops only one
		// registration per call.
		this.listenerList.add(listener);
	}

	public synchronized void removeXmppConnectorListener(final XmppConnectorListener listener) {
		Validate.notNull(listener, "listener=null");

		if (this.listenerList != null) {
			this.listenerList.remove(listener);
		}
	}
}

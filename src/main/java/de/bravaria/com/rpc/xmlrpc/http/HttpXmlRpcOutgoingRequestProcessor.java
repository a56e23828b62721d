package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.xmlrpc.XmlRpcOutgoingRequestProcessor;
import de.bravaria.com.rpc.xmlrpc.XmlRpcResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends each request as an HTTP POST over a newly opened connection. It then parses the reply and
 * either stores the result or throws.
 */
public class HttpXmlRpcOutgoingRequestProcessor extends XmlRpcOutgoingRequestProcessor<URL> {
	private static final Logger log = LogManager.getLogger(HttpXmlRpcOutgoingRequestProcessor.class);

	// This timer is meant to handle ALL timeout events for ALL HTTP XML-RPC
	// requests.
	// This is put into effect by scheduling TimeoutTimerTasks at the timer.
	static private final Timer timeoutTimer = new Timer("XML-RPC HTTP Timeout", true);
	/**
	 * Timer is a daemon, so pending timeouts never keep the JVM alive. Cancelled tasks stay queued
	 * until their delay passes, so the queue is purged on every 100th scheduled task.
	 */
	static private int timeoutTimerTaskCounter = Integer.MAX_VALUE;
	// The connection timeout
	public int HTTP_CONNECTION_TIMEOUT = 3000;

	/**
	 * The address of the server where callbacks can be sent to.
	 */
	private final URL _callbackServerToken;

	/**
	 * Creates a new Processor belonging to a particular RpcServerToken
	 * 
	 * @param callbackServerToken
	 *            Address of the server where callbacks can be sent to. Only
	 *            needed if we are in bi-directional mode.
	 */
	HttpXmlRpcOutgoingRequestProcessor(URL callbackServerToken) {
		_callbackServerToken = callbackServerToken;
	}

	/**
	 * Schedule a TimerTask to abort the method when the timeout has elapsed and
	 * the task hasn't already terminated.
	 * 
	 * @return Pointer to timer task, that can be used to cancel.
	 */
	private TimeoutTimerTask createTimeoutOnHttpMethod(HttpMethod httpMethod, long delay) {
		TimeoutTimerTask timerTask = new TimeoutTimerTask(httpMethod);
		timeoutTimer.schedule(timerTask, delay);
		++timeoutTimerTaskCounter;
		if (timeoutTimerTaskCounter % 100 == 0) {
			// Remove cancelled tasks from the timer's queue now and then
			timeoutTimer.purge();
		}
		return timerTask;
	}

	/**
	 * Do the work: let's send this thing
	 */
	@Override
	protected void processRequest() throws RpcException {
		// May be a clone carrying the callback URL; the token held by the request is not changed.
		URL targetServerToken = createConnectionUrl(this.request);

		// Serialize the parameters
		HttpXmlRpcRequest httpXmlRpcRequest = HttpXmlRpcRequest.createOutgoingRequest(
				this.request.getRpcMethodName(), this.request.getParameters());

		// Initialize the HTTP connection
		HttpState state = new HttpState();

		// The connection timeout covers only opening the socket. The per-call abort timer below
		// covers the POST itself.
		HttpConnection httpConnection = createConnection(targetServerToken);

		// Open that connection
		try {
			httpConnection.open();
		} catch (IOException ioe) {
			// -8 marks every transport-level failure in this method; -9 is used only when the body
			// yields no object.
			throw new RpcException(-8, "Could not open http connection.", ioe);
		}

		if (log.isTraceEnabled()) {
			log.trace("Sending XML-RPC call: " + httpXmlRpcRequest.toXml());
		}

		// Prepare HTTP POST request
		PostMethod postMethode = new PostMethod(targetServerToken.getPath());
		int returnCode = 0;

		try {
			postMethode.setQueryString(targetServerToken.getParams());
			postMethode.setRequestEntity(new StringRequestEntity(httpXmlRpcRequest.toXml(), "text/xml", "UTF-8"));
			// Aborts the POST if execute has not returned within getTimeoutForCall() milliseconds.
			TimeoutTimerTask timerTask = createTimeoutOnHttpMethod(postMethode, getTimeoutForCall());
			returnCode = postMethode.execute(state, httpConnection);
			// Cancelled before the body is read, so a late firing cannot abort the read below.
			timerTask.cancel();
		} catch (Exception httpe) {
			log.debug("Could not send XML-RPC call over HTTP", httpe);
			httpConnection.close();
			throw new RpcException(-8, "Could not send XML-RPC call over http", httpe);
		}

		// TODO: We don't consider HTTP redirections at this level

		if (returnCode != HttpStatus.SC_OK) {
			httpConnection.close();
			throw new RpcException(-8, "HTTP Error: " + returnCode);
		}

		// Parse response as XML
		HttpXmlRpcObjectParser parser = new HttpXmlRpcObjectParser();
		XmlRpcObject incomingObject;

		// Only IOException from reading or closing is mapped here; parse errors already arrive as
		// RpcException.
		try (InputStream is = postMethode.getResponseBodyAsStream();) {
			incomingObject = parser.parseStreamAsClient(is);
		} catch (IOException e) {
			throw new RpcException(-8, "Could not parse HTTP response", e);
		} finally {
			httpConnection.close();
		}

		if (incomingObject != null && log.isTraceEnabled()) {
			log.trace("Received XML-RPC result (H): " + incomingObject.toXml());
		}

		if (incomingObject instanceof XmlRpcResponse) {
			XmlRpcResponse response = (XmlRpcResponse) incomingObject;

			// Throw if the response is a fault
			throwExceptionOnXmlRpcFault(response);

			// Put the result to the request
			this.request.setReturnValue(response.getResult());
		} else {
			// Null means the body produced no XML-RPC object. Any non-response type, such as a
			// methodCall, is rejected as unexpected.
			if (incomingObject == null) {
				throw new RpcException(-9, "No response from XML-RPC server.");
			} else {
				throw new RpcException(-8, "HTTP response type "
						+ incomingObject.getClass().getName() + " unexpected.");
			}
		}
	}

	/**
	 * Create the URL we can use as target for the request. If the callbackURL is set
	 * and the targetTransportToken has none, we add the callbackURL to a copy of
	 * the targetTransportToken.
	 */
	private URL createConnectionUrl(OutgoingRequest<URL> request) {

		URL targetServerToken = request.getTargetTransportToken();
		// Cloned so the request's own token is not modified. A callback URL already present in the
		// target takes precedence.
		if (_callbackServerToken != null && !targetServerToken.hasCallbackUrl()) {
			// This can only be the case when we are in bidirectional mode
			targetServerToken = targetServerToken.clone();
			targetServerToken.setCallbackUrl(_callbackServerToken);
		}
		return targetServerToken;
	}

	private HttpConnection createConnection(URL targetServerToken) {
		// For https the protocol is replaced, keeping the same port and the default socket
		// factory.
		HttpConnection connection = new HttpConnection(targetServerToken.getHost(), targetServerToken.getPort());
		connection.getParams().setConnectionTimeout(HTTP_CONNECTION_TIMEOUT);
		if (targetServerToken.getType().equals(URL.Protocol.https)) {
			// https uses the default certificate and host name verification
			connection.setProtocol(new Protocol("https",
					new SSLProtocolSocketFactory(), targetServerToken.getPort()));
		}
		return connection;
	}

	/**
	 * Holds the method only until it fires or is cancelled. Clearing the reference lets the method
	 * be collected while the task still waits in the timer queue.
	 */
	private static class TimeoutTimerTask extends TimerTask {

		private HttpMethod httpMethod;

		/**
		 * Abort a httpMethod when run() is invoked.
		 */
		TimeoutTimerTask(HttpMethod httpMethod) {
			this.httpMethod = httpMethod;
		}

		@Override
		public void run() {
			try {
				log.debug("Aborting XML-RPC call over HTTP due to timeout.");
				// Runs on the shared timer thread. An uncaught exception would end that thread and
				// stop every other pending timeout.
				this.httpMethod.abort();
			} catch (Exception e) {
				// Catch all as there is no catch() in TimerThread
				log.error("Exception in TimeoutTimerTask", e);
			} finally {
				this.httpMethod = null;
			}
		}

		@Override
		public boolean cancel() {
			// super.cancel() is false if the task already ran or was cancelled. In that case run
			// has already cleared the reference.
			if (super.cancel()) {
				this.httpMethod = null;
				return true;
			} else {
				return false;
			}
		}
	}

}

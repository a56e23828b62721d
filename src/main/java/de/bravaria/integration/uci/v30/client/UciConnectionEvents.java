package de.bravaria.integration.uci.v30.client;

/**
 * Session level connection events.
 * 
 * 
 */
public interface UciConnectionEvents {

	/**
	 * Informs about state of the connection. Mainly it signalizes the loss of
	 * the session connection to the uci core.
	 * 
	 * 
	 * @param state
	 *            - True the connection is (re) established, otherwise the
	 *            connection is lost
	 */
	void receiveConnectionState(boolean state);

	/**
	 * Inform about errors related to the active session connection. If the user
	 * is able to handle the loss of the connection he should call the
	 * {@link UciConnectionRequests#connect()} or
	 * {@link UciConnectionRequests#connectAsync()} method.
	 * 
	 * @param error
	 *            - the error
	 */
	void receiveConnectionError(UcpConnectionFailedException error);
}

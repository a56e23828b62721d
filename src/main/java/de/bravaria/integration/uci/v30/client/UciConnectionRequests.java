package de.bravaria.integration.uci.v30.client;

/**
 * Interface to request actions and information from the Uci SessionConnection.
 * 
 * 
 * 
 */
public interface UciConnectionRequests {

	/**
	 * Connects to the UCI Core
	 * 
	 * @throws UcpConnectionFailedException
	 *             if the connection fails
	 */
	public void connect() throws UcpConnectionFailedException;

	/**
	 * Start async connection to the UCI Core
	 * 
	 */
	public void connectAsync();

	/**
	 * Disconnect the connection
	 * 
	 */
	public void disconnect();

	/**
	 * @return true if the SessionConnection is currently connected, otherwise
	 *         false.
	 */
	public boolean getConnectionState();

	/**
	 * This interface handles the subscription of UciConnectionEvents for the
	 * required EventManager implementation.
	 * 
	 * <pre>
	 * {@code
	 * public class UciConnectionEventsImpl implements UciConnectionEvents {
	 * 
	 * 	public UciConnectionEventsImpl() {
	 * 		this.uciProxy.addConnectionEventListener(this);
	 * 	}
	 * 
	 * 	@Override
	 * 	public void receiveConnectionState(boolean state) {
	 * 		logger.debug("receiveConnectionState: {}", state);
	 * 	}
	 * 
	 * 	@Override
	 * 	public void receiveConnectionError(UcpConnectionFailedException error) {
	 * 		logger.debug("receiveConnectionError", error);
	 * 	}
	 * }
	 * }
	 * </pre>
	 * 
	 * @param listener
	 */
	void addConnectionEventListener(UciConnectionEvents listener);

	/**
	 * When the UciConnectionEvents are not required anymore, the client should
	 * unsubscribe from them with this method.
	 * 
	 * @param connectionEvents
	 */
	void removeConnectionEventListener(UciConnectionEvents connectionEvents);

}

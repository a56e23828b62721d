package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.values.CcbsAccountState;

import java.util.List;

/**
 * CCBS requests. ccbs reports success as a boolean instead of throwing, so a false result needs
 * handling apart from UciException. Its parameter is documented as a callId, but a ccbsCallId is
 * accepted in its place. getAllCcbsCalls covers only CCBS owned by the user.
 */
@RpcInterface("ucp.v30.requests.ccbscall")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.ccbscall")
public interface UciCcbsCallRequests {

	/**
	 * Starts the CCBS service for a call.
	 * A call is identified by its callId - a ccbsCallId can be provided instead.
	 *
	 * @param callId Id of the call to activate the CCBS service for.
	 *
	 * @return true ccbs service successfully activated
	 *         false ccbs service could not be activated
	 */
	boolean ccbs(String callId) throws UciException;

	/**
	 * Requests a list of all calls for which CCBS owned by the user are currently active.
	 *
	 * @return List of active CCBS calls
	 */
	List<CcbsCall> getAllCcbsCalls() throws UciException;

	/**
	 * Requests the current state of the CCBS backend.
	 *
	 * @return CCBS backend state information
	 */
	CcbsAccountState getCcbsAccountState() throws UciException;

	/**
	 * Removes an available-calls-CCBS entry from the list of available calls.
	 *
	 * @param callId Call-Id to remove
	 */
	void removeAvailableCcbs(String callId) throws UciException;

}

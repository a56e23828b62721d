package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.Fax;

import java.io.File;
import java.util.List;

@RpcInterface("ucp.v30.requests.fax")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
@UciService("ucp.v30.requests.fax")
public interface UciFaxRequests {

	/**
	 * Requests the ids of all fax tasks owned by the user.
	 *
	 * @return List of ids
	 */
	List<String> getFaxIds() throws UciException;

	/**
	 * Returns the state of a specific fax task.
	 *
	 * @param faxId Id of the fax task to get the state for
	 * @return Fax task state.
	 */
	Fax getFaxState(String faxId) throws UciException;

	/**
	 * Send a fax.
	 *
	 * @param faxName The subject of the sent fax
	 * @param number
	 *            Fax number
	 * @param optionalFile
	 *            Optional attachment to the fax.
	 * @param body
	 *            The body file of the fax.
	 * @return Result of the send request.
	 * @throws UciException
	 */
	String sendFax(String faxName, String number, File optionalFile, File body)
			throws UciException;

	/**
	 * Asynchronously send a fax.
	 *
	 * @param faxName The subject of the sent fax
	 * @param number
	 *            Fax number
	 * @param optionalFile
	 *            Optional attachment to the fax.
	 * @param body
	 *            The body file of the fax.
	 * @throws UciException
	 */
	@RpcAsynchronous
	void sendFaxAsync(String faxName, String number, File optionalFile, File body)
			throws UciException;

}

package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.FmcPhone;

import java.util.List;

/**
 * FMC phone requests. saveFmcPhone and deleteFmcPhone take the whole FmcPhone object rather than
 * an ID; getFmcPhones lists the client's phones.
 */
@RpcInterface("ucp.v30.requests.fmcPhone")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.fmcPhone")
public interface UciFmcPhoneRequests {

	/**
	 * Delete a FMC phone
	 */
	void deleteFmcPhone(FmcPhone fmcPhone) throws UciException;

	/**
	 * Get a list of client's FMC phones.
	 *
	 * @return List of FMC phones
	 */
	List<FmcPhone> getFmcPhones()
			throws UciException;

	/**
	 * Apply a FMC phone's setting to the server.
	 *
	 * @param fmcPhone
	 */
	void saveFmcPhone(FmcPhone fmcPhone)
			throws UciException;

}

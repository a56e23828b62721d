package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.UserData;
import de.bravaria.integration.uci.java.v30.types.UserDataSearchType;

import java.util.List;

@RpcInterface("ucp.v30.requests.account")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
@UciService("ucp.v30.requests.account")
public interface UciAccountRequests {

	/**
	 * Get the user's avatar image hash. This can be used to determine whether the avatar image has
	 * changed since it was last fetched.
	 *
	 * @return Image hash
	 */
	String getAvatarImageHashByLogin(String login) throws UciException;

	/**
	 * Queries whether the current session requires a password change.
	 *
	 * @return true, if a password change of this user is required.
	 */
	boolean getPasswordChangeRequired() throws UciException;

	/**
	 * Performs a generic string search on user data.
	 *
	 * @param searchTerm
	 * @param searchTypes Types of user data to search
	 *
	 * @return List of matching users
	 */
	List<UserData> searchUserData(String searchTerm, List<UserDataSearchType> searchTypes)
			throws UciException;

}

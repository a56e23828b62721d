package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CallInfo;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;

import java.util.List;

/**
 * Function key requests. The per-key getters differ in what they return when the key does not
 * represent an account. getCallInfoForKey and getRedirectSettingsForKey return an empty list,
 * while getImageForKey returns null. getContactInfoForKey returns null whenever its data cannot be
 * obtained. searchFunctionKeysByJabberId may also return null when there is no data. The searches
 * return a FunctionKeySearchResult and take a block argument; terminateSearchRequest stops a
 * search by its ID. searchFunctionKeysByAccountId takes the account ID as a boxed Integer.
 * pressKey passes its variable arguments through as Object values, so the compiler checks neither
 * their number nor their types.
 */
@RpcInterface("ucp.v30.requests.functionKey")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.functionKey")
public interface UciFunctionKeyRequests {

	/**
	 * Returns a list of all function keys, together with their type and icon.
	 *
	 * @return Alpha key information list
	 */
	FunctionKeySearchResult getAllFunctionKeys() throws UciException;

	/**
	 * Get call information for a key.
	 *
	 * @param keyId ID of the key
	 * @return Call information, or an empty array if the key is not representing an account.
	 */
	List<CallInfo> getCallInfoForKey(String keyId) throws UciException;

	/**
	 * Get contact information for a key.
	 *
	 * @param keyId ID of the key
	 * @return Contact information, or null if the data cannot be obtained for the specified key.
	 */
	ContactInfo getContactInfoForKey(String keyId) throws UciException;

	/**
	 * Returns a list of function keys
	 *
	 * @return Function keys
	 */
	List<FunctionKey> getFunctionKeys() throws UciException;

	/**
	 * Get image for a key.
	 *
	 * @param keyId ID of the key
	 * @return Image data or null if the key is not representing an account.
	 */
	Image getImageForKey(String keyId) throws UciException;

	/**
	 * Get the redirect settings for a key.
	 *
	 * @param keyId ID of the key
	 * @return Redirect settings or an empty array if the key is not representing an account.
	 */
	List<RedirectSetting> getRedirectSettingsForKey(String keyId) throws UciException;

	/**
	 * Press a function key.
	 *
	 * @param keyId
	 *            Function key id
	 * @param args
	 *            List of arguments
	 */
	void pressKey(String keyId, Object... args) throws UciException;

	/**
	 * Search alpha keys for a string, across all 'label' and 'contactName' properties including the
	 * locally controlled shift keys.
	 *
	 * @param term Search term
	 * @param block
	 * @return List of matching alpha keys
	 */
	FunctionKeySearchResult searchFunctionKeys(String term, String block) throws UciException;

	/**
	 * Performs a lookup for functionkeys with the given accountId.
	 *
	 * @param accountId Account id to search for.
	 * @param block
	 * @return List of matching FunctionKeys.
	 */
	FunctionKeySearchResult searchFunctionKeysByAccountId(Integer accountId, String block) throws UciException;

	/**
	 * Performs a lookup for functionkeys with the given email.
	 *
	 * @param email Email to search for
	 * @return List of matching FunctionKeys.
	 */
	FunctionKeySearchResult searchFunctionKeysByEmail(String email, String block) throws UciException;

	/**
	 * Performs a lookup for functionkeys with the given jabber id.
	 *
	 * @param jabberId Jabber id to search for
	 * @return List of matching FunctionKeys or null if there is no data.
	 */
	FunctionKeySearchResult searchFunctionKeysByJabberId(String jabberId, String block) throws UciException;

	/**
	 * Terminates a search request.
	 *
	 * @param searchId
	 */
	void terminateSearchRequest(String searchId) throws UciException;

}

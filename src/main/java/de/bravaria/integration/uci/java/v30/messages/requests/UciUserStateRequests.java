package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CallInfo;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.types.UserState;

import java.io.File;
import java.util.List;

/**
 * User state requests. automaticFileTransfer is set, and setAvatarImageFile takes a java.io.File.
 * Account IDs are ints here. getUserStatesByAccountId with subscribeAccounts true also subscribes
 * to every given ID, and getSubscribedAccountIds lists what is subscribed.
 * unsubscribeUserStatesByAccountId removes specific IDs so their domain events stop, and
 * unsubscribeAllUserStates removes all subscriptions. An avatar can be set either as an Image or
 * as a File; both parameters are documented as optional. setDoNotDisturbSetting enables or
 * disables do not disturb for the current user.
 */
@RpcInterface("ucp.v30.requests.userState")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
@UciService("ucp.v30.requests.userState")
public interface UciUserStateRequests {

	/**
	 * Get the current avatar image.
	 *
	 * @return Avatar image
	 */
	Image getAvatarImage()
			throws UciException;

	/**
	 * Returns a list of account CallInfo objects containing state information.
	 *
	 * @param accountId Account ID of the user whose CallInfo is requested.
	 * @return Call information
	 */
	List<CallInfo> getCallInfoByAccountId(int accountId)
			throws UciException;

	/**
	 * Returns a list of account RedirectSetting objects containing state information.
	 *
	 * @param accountId Account ID of the user whose RedirectSettings are requested.
	 * @return Call coverage information
	 */
	List<RedirectSetting> getRedirectSettingsByAccountId(int accountId)
			throws UciException;

	/**
	 * Returns a list of subscribed UserState IDs.
	 *
	 * @return List of IDs of all subscribed UserStates
	 */
	List<Integer> getSubscribedAccountIds()
			throws UciException;

	/**
	 * Returns the name of the account.
	 *
	 * @return User name
	 */
	String getUserName()
			throws UciException;

	/**
	 * Returns the UserState object containing state information of the current user.
	 *
	 * @return User state
	 */
	UserState getUserState()
			throws UciException;

	/**
	 * Returns a list of account UserState objects containing state information.
	 *
	 * @param accountIds Account IDs whose UserStates are to be queried
	 * @param subscribeAccounts If true, subscribe to the UserStates of all the given IDs.
	 * @return User states
	 */
	List<UserState> getUserStatesByAccountId(List<Integer> accountIds, boolean subscribeAccounts)
			throws UciException;

	/**
	 * Sets a new avatar image.
	 *
	 * @param image Optional image object
	 */
	void setAvatarImage(Image image)
			throws UciException;

	/**
	 * Sets a new avatar image.
	 *
	 * @param image Optional image file
	 */
	void setAvatarImageFile(File image)
			throws UciException;

	/**
	 * Sets a new chat presence text.
	 *
	 * @param text Message text
	 */
	void setChatPresenceMessage(String text)
			throws UciException;

	/**
	 * Set the do not disturb setting.
	 *
	 * @param enable Enables or disables the setting
	 */
	void setDoNotDisturbSetting(boolean enable)
			throws UciException;

	/**
	 * Unsubscribes all UserStates.
	 */
	void unsubscribeAllUserStates()
			throws UciException;

	/**
	 * Unsubscribe UserState by account ID, so no domain events concerning these users will be sent.
	 *
	 * @param accountIds List of account IDs to unsubscribe
	 */
	void unsubscribeUserStatesByAccountId(List<Integer> accountIds)
			throws UciException;

}

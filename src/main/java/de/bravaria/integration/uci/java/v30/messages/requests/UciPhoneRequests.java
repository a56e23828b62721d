package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.PhoneNumber;
import de.bravaria.integration.uci.java.v30.types.PushNotificationSetting;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneConfig;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneSetting;

import java.util.List;

/**
 * Phone and softphone requests for the current user. The display number is held per session:
 * setDisplayNumberId changes the outgoing number only for this session, and the available numbers
 * are listed by getAvailableDisplayNumbers. registerSipPhone and
 * registerSipPhoneWithPushNotifications both return a SoftPhoneConfig; the second also registers
 * at the message service for push notifications. isSipPhoneInUse tells whether a SoftPhoneSetting
 * is already in use. getAvailableServerAddresses lists the servers for SOFTPHONE registration.
 * Call-waiting indication has both a getter and a setter.
 */
@RpcInterface("ucp.v30.requests.phone")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.phone")
public interface UciPhoneRequests {

	/**
	 * Retrieves the phone numbers of the user, which can be set and used as outgoing number for calls and faxes.
	 *
	 * @return List of available phone numbers
	 */
	List<PhoneNumber> getAvailableDisplayNumbers()
			throws UciException;

	/**
	 * Returns the available servers to be used for SOFTPHONE registration.
	 *
	 * @return List of available server addresses
	 * @throws UciException
	 */
	List<String> getAvailableServerAddresses()
			throws UciException;

	/**
	 * Returns the call-waiting indication setting for the user.
	 *
	 * @return Call waiting indication setting
	 */
	boolean getCallWaitingIndication()
			throws UciException;

	/**
	 * Returns the outgoing number id that is currently used for this session.
	 *
	 * @return Display number
	 */
	String getDisplayNumberId()
			throws UciException;

	/**
	 * Returns the devices assigned to the current user.
	 *
	 * @return List of phone IDs
	 */
	List<String> getPhoneIds()
			throws UciException;

	/**
	 * Returns the ID of the phone device assigned as default phone.
	 *
	 * @return Account ID of the default phone
	 */
	String getPrimaryPhoneId()
			throws UciException;

	/**
	 * Returns if the sipPhone is already in use.
	 *
	 * @param sipPhone
	 */
	boolean isSipPhoneInUse(SoftPhoneSetting sipPhone)
			throws UciException;

	/**
	 * Registers a SOFTPHONE object at the communication server to enable incoming and outgoing
	 * calls.
	 *
	 * @param setting The SoftPhone settings representing the phone object.
	 * @return The phone configuration
	 */
	SoftPhoneConfig registerSipPhone(SoftPhoneSetting setting)
			throws UciException;

	/**
	 * Registers a SOFTPHONE object at the communication server and message service to enable
	 * push notifications.
	 *
	 * @param setting The SoftPhone settings
	 * @param pushNotificationSetting The push notification config.
	 * @return The phone configuration
	 */
	SoftPhoneConfig registerSipPhoneWithPushNotifications(SoftPhoneSetting setting, PushNotificationSetting pushNotificationSetting)
			throws UciException;

	/**
	 * Enables the sending of call-waiting indication messages to the server.
	 *
	 * @param indicate Call waiting indication state
	 */
	void setCallWaitingIndication(boolean indicate)
			throws UciException;

	/**
	 * Modifies the outgoing number that is used for this session.
	 *
	 * @param id Number ID
	 */
	void setDisplayNumberId(String id)
			throws UciException;

	/**
	 * Selects a phone as default phone.
	 *
	 * @param id Account ID of the new default phone
	 */
	void setPrimaryPhoneId(String id)
			throws UciException;

}

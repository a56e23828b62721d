package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;

import java.io.Serializable;

/**
 * The state an user can be in.
 */
@RpcValueObject
public class UserState implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized with the current value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The account of the user.
	 */
	@RpcValue
	protected int accountId;

	/**
	 * Defines if calls should be rejected.
	 */
	@RpcValue
	protected boolean doNotDisturbSetting;
	/**
	 * Redirect the call to the primary phone
	 */
	@RpcValue
	protected boolean redirectAlwaysActive;
	/**
	 * Defines the presence for chat or client.
	 */
	@RpcValue
	protected ChatPresence chatPresence = ChatPresence.UNAVAILABLE;
	/**
	 * The chat presence message.
	 */
	@RpcValue
	protected String chatPresenceMessage = "";
	/**
	 * The hash value of the avatar.
	 */
	@RpcValue
	protected String avatarHash = "";
	/**
	 * The current status of the phone.
	 */
	@RpcValue
	protected TelephonyState telephonyState;

	/**
	 * Leaves chatPresence at UNAVAILABLE and both strings empty rather than null; accountId is 0
	 * and telephonyState is null.
	 */
	public UserState() {
	}

	/**
	 * A null argument gives the same defaults as the no-argument constructor. Fields are copied by
	 * reference, so the copy shares the ChatPresence and TelephonyState objects with the source.
	 */
	public UserState(UserState other) {
		if (other != null) {
			this.accountId = other.accountId;
			this.doNotDisturbSetting = other.doNotDisturbSetting;
			this.redirectAlwaysActive = other.redirectAlwaysActive;
			this.chatPresence = other.chatPresence;
			this.chatPresenceMessage = other.chatPresenceMessage;
			this.avatarHash = other.avatarHash;
			this.telephonyState = other.telephonyState;
		}
	}

	/**
	 * Defines if calls should be rejected.
	 */
	public boolean isDoNotDisturbSetting() {
		return doNotDisturbSetting;
	}

	/**
	 * Sets if calls should be rejected.
	 */
	public void setDoNotDisturbSetting(boolean doNotDisturbSetting) {
		this.doNotDisturbSetting = doNotDisturbSetting;
	}

	/**
	 * Returns if calls be redirected to the primary.
	 */
	public boolean isRedirectAlwaysActive() {
		return redirectAlwaysActive;
	}

	/**
	 * Sets if calls to the client should be redirected to the primary phone
	 * number
	 */
	public void setRedirectAlwaysActive(boolean redirectAlwaysActive) {
		this.redirectAlwaysActive = redirectAlwaysActive;
	}

	/**
	 * Returns the presence for chat or client.
	 */
	public ChatPresence getChatPresence() {
		return chatPresence;
	}

	/**
	 * Sets the presence for chat or client.
	 */
	public void setChatPresence(ChatPresence chatPresence) {
		this.chatPresence = chatPresence;
	}

	/**
	 * Returns the chat presence message.
	 */
	public String getChatPresenceMessage() {
		return chatPresenceMessage;
	}

	/**
	 * Sets the chat presence message.
	 */
	public void setChatPresenceMessage(String chatPresenceMessage) {
		this.chatPresenceMessage = chatPresenceMessage;
	}

	/**
	 * Returns The current state of the telephony service for the user
	 */
	public TelephonyState getTelephonyState() {
		return telephonyState;
	}

	/**
	 * Sets the current state of the telephony service for the user
	 */
	public void setTelephonyState(TelephonyState telephonyState) {
		this.telephonyState = telephonyState;
	}

	/**
	 * Sets the accountId for the changed user state
	 */
	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	/**
	 * Gets the accountId for the changed user state
	 */
	public int getAccountId() {
		return accountId;
	}

	/**
	 * Gets the avatar hash value
	 */
	public String getAvatarHash() {
		return avatarHash;
	}

	/**
	 * Sets the avatar hash value
	 */
	public void setAvatarHash(String avatarId) {
		this.avatarHash = avatarId;
	}

	@Override
	public String toString() {
		// In log output the avatar hash appears under the label avatarImageId.
		return "UserState [accountId=" + accountId + ", doNotDisturbSetting=" + doNotDisturbSetting
				+ ", redirectAlwaysActive=" + redirectAlwaysActive + ", chatPresence=" + chatPresence + ", chatPresenceMessage="
				+ chatPresenceMessage + ", avatarImageId=" + avatarHash + ", telephonyState=" + telephonyState + "]";
	}

	/**
	 * Covers the same seven fields as equals; a new field must be added to both, or equal objects
	 * may hash differently. 1231 and 1237 are the values Boolean.hashCode gives for true and
	 * false.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Integer.hashCode(accountId);
		result = prime * result + ((chatPresence == null) ? 0 : chatPresence.hashCode());
		result = prime * result + ((chatPresenceMessage == null) ? 0 : chatPresenceMessage.hashCode());
		result = prime * result + (doNotDisturbSetting ? 1231 : 1237);
		result = prime * result + ((avatarHash == null) ? 0 : avatarHash.hashCode());
		result = prime * result + (redirectAlwaysActive ? 1231 : 1237);
		result = prime * result + ((telephonyState == null) ? 0 : telephonyState.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class must match, so an instance of a subclass never equals a plain UserState.
		if (getClass() != obj.getClass())
			return false;
		UserState other = (UserState) obj;
		// Compared with != rather than equals, so only the same instance counts as equal;
		// telephonyState is compared the same way below.
		if (chatPresence != other.chatPresence)
			return false;
		if (chatPresenceMessage == null) {
			if (other.chatPresenceMessage != null)
				return false;
		} else if (!chatPresenceMessage.equals(other.chatPresenceMessage))
			return false;
		if (doNotDisturbSetting != other.doNotDisturbSetting)
			return false;
		if (avatarHash == null) {
			if (other.avatarHash != null)
				return false;
		} else if (!avatarHash.equals(other.avatarHash))
			return false;
		if (redirectAlwaysActive != other.redirectAlwaysActive)
			return false;
		if (telephonyState != other.telephonyState)
			return false;
		if (accountId != other.accountId)
			return false;
		return true;
	}

}

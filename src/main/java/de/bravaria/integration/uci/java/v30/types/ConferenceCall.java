/*
 * Bean for one participant of a conference room. It holds the room id, the participant's own
 * channel and call state, the ways the participant is known (chat id, account, number, name,
 * avatar hash) and whether it is the admin. All strings start empty and state starts null.
 * Accessors only read and store, and toString prints every field.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CallState;

import java.io.Serializable;

/**
 * One participant of a conference room, sent with UciConferenceCallEvents.receiveConferenceCallState
 * and returned by UciConferenceCallRequests.getAllConferenceCallsInRoom.
 */
@RpcValueObject
public class ConferenceCall implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id = "";
	@RpcValue
	private String roomId = "";
	/**
	 * Channel of this participant; unique per participant of a room.
	 */
	@RpcValue
	private String participantChannelId = "";
	/**
	 * Uses the same CallState type as Call and stays null until set, so readers must check for
	 * null.
	 */
	@RpcValue
	private CallState state;
	@RpcValue
	private String jabberId = "";
	@RpcValue
	private String accountId = "";
	@RpcValue
	private String number = "";
	@RpcValue
	private String name = "";
	@RpcValue
	private String avatarHash = "";
	/**
	 * True for the participant who manages the conference.
	 */
	@RpcValue
	private boolean admin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getParticipantChannelId() {
		return participantChannelId;
	}

	public void setParticipantChannelId(String participantChannelId) {
		this.participantChannelId = participantChannelId;
	}

	public CallState getState() {
		return state;
	}

	public void setState(CallState state) {
		this.state = state;
	}

	public String getJabberId() {
		return jabberId;
	}

	public void setJabberId(String jabberId) {
		this.jabberId = jabberId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Stored as given; an empty name is kept and not replaced by number.
		this.name = name;
	}

	public String getAvatarHash() {
		return avatarHash;
	}

	public void setAvatarHash(String avatarHash) {
		this.avatarHash = avatarHash;
	}

	public boolean isAdmin() {
		return admin;
	}

	/**
	 * Only stores the flag; nothing here limits a room to a single admin.
	 */
	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order; for example, an unset state shows as
		// state=null.
		return "ConferenceCall [id=" + id
				+ ", roomId=" + roomId
				+ ", participantChannelId=" + participantChannelId
				+ ", state=" + state
				+ ", jabberId=" + jabberId
				+ ", accountId=" + accountId
				+ ", number=" + number
				+ ", name=" + name
				+ ", avatarHash=" + avatarHash
				+ ", admin=" + admin + "]";
	}
}

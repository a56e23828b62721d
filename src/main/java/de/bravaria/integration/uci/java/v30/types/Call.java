/*
 * Carries the state of one call as a plain bean in which every field is an @RpcValue, so the RPC
 * layer can fill and read it. String fields start empty and lists start as empty ArrayLists, so a
 * fresh Call holds no null string or list. state and forwardType start null until they are set.
 * Setters store what they get, including null. List getters return the stored list itself, so
 * changing that list changes this Call.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.ForwardType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * State of one call of the user, sent with UciCallEvents.receiveCallState and returned by
 * UciCallRequests.getCallState.
 */
@RpcValueObject
public class Call implements Serializable {

	/**
	 * Fixed at 1, so Java serialization accepts stored forms only while this value stays the same;
	 * change it together with incompatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id = "";
	/**
	 * Unlike the string fields this has no default and stays null until set, so readers must check
	 * for null, and a switch on it throws when it is null.
	 */
	@RpcValue
	private CallState state;
	/**
	 * Chat id of the remote user, empty when the remote party is no user of the server.
	 */
	@RpcValue
	private String jabberId = "";
	@RpcValue
	private String accountId = "";
	/**
	 * True when this user placed the call.
	 */
	@RpcValue
	private boolean caller;
	@RpcValue
	private String callerNumber = "";
	@RpcValue
	private String callerName = "";
	@RpcValue
	private String calledNumber = "";
	@RpcValue
	private String calledName = "";
	/**
	 * Id of the conference room the call is in, empty when it is in none.
	 */
	@RpcValue
	private String conferenceRoomId = "";
	@RpcValue
	private String avatarHash = "";
	/**
	 * Starts as an empty mutable list; getPeerNames returns this very list, not a copy.
	 */
	@RpcValue
	private List<String> peerNames = new ArrayList<>();
	/**
	 * SIP call ids of the legs of this call; an empty id is a leg on another device.
	 */
	@RpcValue
	private List<String> sipCallIds = new ArrayList<>();
	/**
	 * Null until set, like state.
	 */
	@RpcValue
	private ForwardType forwardType;
	/**
	 * True when this user manages the conference the call is in.
	 */
	@RpcValue
	private boolean conferenceAdmin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public boolean isCaller() {
		return caller;
	}

	public void setCaller(boolean caller) {
		this.caller = caller;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public String getCalledNumber() {
		return calledNumber;
	}

	public void setCalledNumber(String calledNumber) {
		this.calledNumber = calledNumber;
	}

	public String getCalledName() {
		return calledName;
	}

	public void setCalledName(String calledName) {
		this.calledName = calledName;
	}

	public String getConferenceRoomId() {
		return conferenceRoomId;
	}

	public void setConferenceRoomId(String conferenceRoomId) {
		this.conferenceRoomId = conferenceRoomId;
	}

	public String getAvatarHash() {
		return avatarHash;
	}

	public void setAvatarHash(String avatarHash) {
		this.avatarHash = avatarHash;
	}

	/**
	 * Returns the live list, so adding to it changes this Call without going through setPeerNames.
	 */
	public List<String> getPeerNames() {
		return peerNames;
	}

	/**
	 * Stores the reference without copying; passing null makes getPeerNames return null and makes
	 * toString print peerNames=null.
	 */
	public void setPeerNames(List<String> peerNames) {
		this.peerNames = peerNames;
	}

	public List<String> getSipCallIds() {
		return sipCallIds;
	}

	/**
	 * Same as setPeerNames: no copy is made and null is accepted.
	 */
	public void setSipCallIds(List<String> sipCallIds) {
		this.sipCallIds = sipCallIds;
	}

	public ForwardType getForwardType() {
		return forwardType;
	}

	public void setForwardType(ForwardType forwardType) {
		this.forwardType = forwardType;
	}

	public boolean isConferenceAdmin() {
		return conferenceAdmin;
	}

	public void setConferenceAdmin(boolean conferenceAdmin) {
		this.conferenceAdmin = conferenceAdmin;
	}

	@Override
	public String toString() {
		// String concatenation prints unset enum fields as null, for example state=null, and
		// prints lists through their own toString, for example peerNames=[a, b].
		return "Call [id=" + id
				+ ", state=" + state
				+ ", jabberId=" + jabberId
				+ ", accountId=" + accountId
				+ ", caller=" + caller
				+ ", callerNumber=" + callerNumber
				+ ", callerName=" + callerName
				+ ", calledNumber=" + calledNumber
				+ ", calledName=" + calledName
				+ ", conferenceRoomId=" + conferenceRoomId
				+ ", avatarHash=" + avatarHash
				+ ", peerNames=" + peerNames
				+ ", sipCallIds=" + sipCallIds
				+ ", forwardType=" + forwardType
				+ ", conferenceAdmin=" + conferenceAdmin + "]";
	}
}

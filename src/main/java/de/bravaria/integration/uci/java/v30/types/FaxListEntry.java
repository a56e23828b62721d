/*
 * Bean for one fax list entry in which every field is an @RpcValue: both numbers, a description,
 * the reception time, the folder, a partial flag, a group and the sender's chat id. Strings start
 * empty while receptionTime and folder start null. Besides plain accessors, the class works out
 * the direction from the folder, and toString prints every field.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of the fax list.
 */
@RpcValueObject
public class FaxListEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id = "";
	@RpcValue
	private String calledNumber = "";
	@RpcValue
	private String callerNumber = "";
	@RpcValue
	private String callDescription = "";
	/**
	 * Null until set; the getter returns this mutable Date itself.
	 */
	@RpcValue
	private Date receptionTime;
	/**
	 * Null until set, and isIncomingFax counts null as incoming.
	 */
	@RpcValue
	private FaxListEntryFolder folder;
	/**
	 * True when only part of the fax was transmitted.
	 */
	@RpcValue
	private boolean partial;
	@RpcValue
	private String groupId = "";
	@RpcValue
	private String callerJabberId = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCalledNumber() {
		return calledNumber;
	}

	public void setCalledNumber(String calledNumber) {
		this.calledNumber = calledNumber;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public String getCallDescription() {
		return callDescription;
	}

	public void setCallDescription(String callDescription) {
		this.callDescription = callDescription;
	}

	public Date getReceptionTime() {
		return receptionTime;
	}

	/**
	 * Keeps the given Date without copying and accepts null.
	 */
	public void setReceptionTime(Date receptionTime) {
		this.receptionTime = receptionTime;
	}

	public FaxListEntryFolder getFolder() {
		return folder;
	}

	public void setFolder(FaxListEntryFolder folder) {
		this.folder = folder;
	}

	public boolean isPartial() {
		return partial;
	}

	public void setPartial(boolean partial) {
		this.partial = partial;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCallerJabberId() {
		return callerJabberId;
	}

	public void setCallerJabberId(String callerJabberId) {
		this.callerJabberId = callerJabberId;
	}

	/**
	 * A fax is incoming unless it lies in the SENT folder.
	 */
	public boolean isIncomingFax() {
		// Compares by enum identity, so every folder other than SENT gives true, and so does null;
		// a freshly built entry with no folder therefore counts as incoming.
		return folder != FaxListEntryFolder.SENT;
	}

	@Override
	public String toString() {
		// Prints every field; an unset folder or receptionTime shows as null.
		return "FaxListEntry [id=" + id
				+ ", calledNumber=" + calledNumber
				+ ", callerNumber=" + callerNumber
				+ ", callDescription=" + callDescription
				+ ", receptionTime=" + receptionTime
				+ ", folder=" + folder
				+ ", partial=" + partial
				+ ", groupId=" + groupId
				+ ", callerJabberId=" + callerJabberId + "]";
	}
}

/*
 * Describes one voicemail: its identifiers, mailbox, folder, caller and called numbers,
 * description, start time, duration, and optional group, caller jabber and call partner values.
 * Fields are filled through plain setters and read through getters; isGroupCall is the only
 * derived value, and it reads groupId alone. equals and hashCode cover the same thirteen fields,
 * so equal entries hash alike and VoicemailList can compare its entries list through them.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;

import java.io.Serializable;
import java.util.Date;

/*
 * A VoicemailListEntry describes a single voicemail.
 *
 * callDescription is the description of the caller.
 *
 * callerNumber is the number of the caller.
 *
 * calledNumber is the number of the destination.
 *
 * startTime is the date and time when the call was received
 *
 * duration is the length of the voicemail
 *
 */
@RpcValueObject
public class VoicemailListEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The identifier and text fields start null, except groupId, callerJabberId and
	 * callPartnerAccountId, which start as empty strings.
	 */
	@RpcValue
	private String id;
	@RpcValue
	private String cdrId;
	@RpcValue
	private String mailboxId;
	@RpcValue
	private String mailboxName;
	@RpcValue
	private VoicemailListEntryFolder folder;
	@RpcValue
	private String callerNumber;
	@RpcValue
	private String calledNumber;
	@RpcValue
	private String callDescription;
	@RpcValue
	private Date startTime;
	/**
	 * Defaults to 0 and is compared and hashed as a plain int; the setter takes any value.
	 */
	@RpcValue
	private int duration;
	/**
	 * The only field here whose annotation carries minVersion = 22; it starts empty, so
	 * isGroupCall is false for a newly built entry.
	 */
	@RpcValue(minVersion = 22)
	private String groupId = "";
	@RpcValue
	private String callerJabberId = "";
	@RpcValue
	private String callPartnerAccountId = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMailboxId() {
		return mailboxId;
	}

	public void setMailboxId(String mailboxId) {
		this.mailboxId = mailboxId;
	}

	public String getMailboxName() {
		return mailboxName;
	}

	public void setMailboxName(String mailboxName) {
		this.mailboxName = mailboxName;
	}

	public VoicemailListEntryFolder getFolder() {
		return folder;
	}

	public void setFolder(VoicemailListEntryFolder folder) {
		this.folder = folder;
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

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * if the received call was a group call
	 */
	public boolean isGroupCall() {
		// False for both null and the empty string, so setting null gives the same answer as the
		// default; any other value, such as "g1", gives true.
		return ((groupId != null) && !"".equals(groupId));
	}

	public String getCdrId() {
		return cdrId;
	}

	public void setCdrId(String cdrId) {
		this.cdrId = cdrId;
	}

	public String getCallerJabberId() {
		return callerJabberId;
	}

	public void setCallerJabberId(String callerJabberId) {
		this.callerJabberId = callerJabberId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof VoicemailListEntry)) {
			return false;
		}

		VoicemailListEntry entry = (VoicemailListEntry) o;

		// The cheap int comparison runs first; the checks that follow treat two nulls as equal and
		// null against non-null as different.
		if (duration != entry.duration) {
			return false;
		}
		if (id != null ? !id.equals(entry.id) : entry.id != null) {
			return false;
		}
		if (cdrId != null ? !cdrId.equals(entry.cdrId) : entry.cdrId != null) {
			return false;
		}
		if (mailboxId != null ? !mailboxId.equals(entry.mailboxId) : entry.mailboxId != null) {
			return false;
		}
		if (mailboxName != null ? !mailboxName.equals(entry.mailboxName) : entry.mailboxName != null) {
			return false;
		}
		// folder is compared by reference, not through equals.
		if (folder != entry.folder) {
			return false;
		}
		if (calledNumber != null ? !calledNumber.equals(entry.calledNumber) : entry.calledNumber != null) {
			return false;
		}
		if (callerNumber != null ? !callerNumber.equals(entry.callerNumber) : entry.callerNumber != null) {
			return false;
		}
		if (callDescription != null ? !callDescription.equals(entry.callDescription) : entry.callDescription != null) {
			return false;
		}
		if (startTime != null ? !startTime.equals(entry.startTime) : entry.startTime != null) {
			return false;
		}
		if (groupId != null ? !groupId.equals(entry.groupId) : entry.groupId != null) {
			return false;
		}
		if (callerJabberId != null ? !callerJabberId.equals(entry.callerJabberId) : entry.callerJabberId != null) {
			return false;
		}

		// Last field checked; once all others match, its comparison alone decides the result.
		return callPartnerAccountId != null ? callPartnerAccountId.equals(entry.callPartnerAccountId)
				: entry.callPartnerAccountId == null;
	}

	@Override
	public int hashCode() {
		// Starts from id's hash, or 0 when null, and folds in each further field as 31 * result +
		// hash over the fields equals checks; with every reference field null and duration 5,
		// result stays 0 up to startTime, becomes 31*0+5=5 at duration, and becomes 5*31=155 after
		// a null groupId.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (cdrId != null ? cdrId.hashCode() : 0);
		result = 31 * result + (mailboxId != null ? mailboxId.hashCode() : 0);
		result = 31 * result + (mailboxName != null ? mailboxName.hashCode() : 0);
		result = 31 * result + (folder != null ? folder.hashCode() : 0);
		result = 31 * result + (calledNumber != null ? calledNumber.hashCode() : 0);
		result = 31 * result + (callerNumber != null ? callerNumber.hashCode() : 0);
		result = 31 * result + (callDescription != null ? callDescription.hashCode() : 0);
		result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
		result = 31 * result + duration;
		result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
		result = 31 * result + (callerJabberId != null ? callerJabberId.hashCode() : 0);
		result = 31 * result + (callPartnerAccountId != null ? callPartnerAccountId.hashCode() : 0);
		return result;
	}

	/**
	 * Every field is written, a null one as the text null, and startTime through Date's own
	 * toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("VoicemailListEntry [id=");
		builder.append(id);
		builder.append(", cdrId=");
		builder.append(cdrId);
		builder.append(", mailboxId=");
		builder.append(mailboxId);
		builder.append(", mailboxName=");
		builder.append(mailboxName);
		builder.append(", folder=");
		builder.append(folder);
		builder.append(", calledNumber=");
		builder.append(calledNumber);
		builder.append(", callerNumber=");
		builder.append(callerNumber);
		builder.append(", callDescription=");
		builder.append(callDescription);
		builder.append(", startTime=");
		builder.append(startTime);
		builder.append(", duration=");
		builder.append(duration);
		builder.append(", groupId=");
		builder.append(groupId);
		builder.append(", callerJabberId=");
		builder.append(callerJabberId);
		builder.append(", callPartnerAccountId=");
		builder.append(callPartnerAccountId);
		builder.append("]");
		return builder.toString();
	}

	public String getCallPartnerAccountId() {
		return callPartnerAccountId;
	}

	public void setCallPartnerAccountId(String callPartnerAccountId) {
		this.callPartnerAccountId = callPartnerAccountId;
	}
}

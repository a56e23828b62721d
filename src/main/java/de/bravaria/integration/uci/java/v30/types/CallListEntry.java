/*
 * Bean for one journal entry in which every field is an @RpcValue. It records who called whom,
 * when and for how long, the direction and result, and links to a voicemail, a group, a chat id
 * and who answered. Two sets of fields record, with author and time, whether the entry was marked
 * as called back and any comment on it. Strings start empty while Dates and enums start null.
 * Accessors only read and store, and toString prints every field.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of the call list (journal).
 */
@RpcValueObject
public class CallListEntry implements Serializable {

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
	 * Null until set; getStartTime returns this Date object itself, and Date is mutable, so
	 * changing the returned value changes this entry.
	 */
	@RpcValue
	private Date startTime;
	/**
	 * A plain int that stays 0 when never set, which cannot be told apart from a stored zero.
	 */
	@RpcValue
	private int duration;
	/**
	 * Null until set, so a switch over it throws unless null is checked first; the same holds for
	 * result.
	 */
	@RpcValue
	private CallListEntryDirection direction;
	@RpcValue
	private CallListEntryResult result;
	@RpcValue
	private String voicemailId = "";
	/**
	 * Empty unless the call went to a group.
	 */
	@RpcValue
	private String groupId = "";
	@RpcValue
	private String callerJabberId = "";
	@RpcValue
	private String answeredBy = "";
	/**
	 * Forms a set with calledBackAuthor and calledBackModified; setting them one at a time leaves
	 * the set out of step until all three have been set.
	 */
	@RpcValue
	private boolean calledBack;
	@RpcValue
	private String calledBackAuthor = "";
	@RpcValue
	private Date calledBackModified;
	/**
	 * Paired with commentAuthor and commentModified in the same way as the called-back fields.
	 */
	@RpcValue
	private String comment = "";
	@RpcValue
	private String commentAuthor = "";
	@RpcValue
	private Date commentModified;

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

	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Keeps the given Date without copying and accepts null.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * No range check is made, so negative values are stored as given.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public CallListEntryDirection getDirection() {
		return direction;
	}

	public void setDirection(CallListEntryDirection direction) {
		this.direction = direction;
	}

	public CallListEntryResult getResult() {
		return result;
	}

	public void setResult(CallListEntryResult result) {
		this.result = result;
	}

	public String getVoicemailId() {
		return voicemailId;
	}

	public void setVoicemailId(String voicemailId) {
		this.voicemailId = voicemailId;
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

	public String getAnsweredBy() {
		return answeredBy;
	}

	public void setAnsweredBy(String answeredBy) {
		this.answeredBy = answeredBy;
	}

	public boolean isCalledBack() {
		return calledBack;
	}

	public void setCalledBack(boolean calledBack) {
		this.calledBack = calledBack;
	}

	public String getCalledBackAuthor() {
		return calledBackAuthor;
	}

	public void setCalledBackAuthor(String calledBackAuthor) {
		this.calledBackAuthor = calledBackAuthor;
	}

	public Date getCalledBackModified() {
		return calledBackModified;
	}

	public void setCalledBackModified(Date calledBackModified) {
		this.calledBackModified = calledBackModified;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentAuthor() {
		return commentAuthor;
	}

	public void setCommentAuthor(String commentAuthor) {
		this.commentAuthor = commentAuthor;
	}

	public Date getCommentModified() {
		return commentModified;
	}

	public void setCommentModified(Date commentModified) {
		this.commentModified = commentModified;
	}

	@Override
	public String toString() {
		// Dates are printed through Date.toString in the default time zone, and unset ones print
		// as null.
		return "CallListEntry [id=" + id
				+ ", calledNumber=" + calledNumber
				+ ", callerNumber=" + callerNumber
				+ ", callDescription=" + callDescription
				+ ", startTime=" + startTime
				+ ", duration=" + duration
				+ ", direction=" + direction
				+ ", result=" + result
				+ ", voicemailId=" + voicemailId
				+ ", groupId=" + groupId
				+ ", callerJabberId=" + callerJabberId
				+ ", answeredBy=" + answeredBy
				+ ", calledBack=" + calledBack
				+ ", calledBackAuthor=" + calledBackAuthor
				+ ", calledBackModified=" + calledBackModified
				+ ", comment=" + comment
				+ ", commentAuthor=" + commentAuthor
				+ ", commentModified=" + commentModified + "]";
	}
}

/*
 * Holds one page of voicemail entries together with the restriction, ordering and paging values
 * that go with it: two time bounds, a mailbox and folder restriction, a sort property and
 * direction, an offset, a limit and a total count. Every field is reached through a plain getter
 * and setter with no checks. All ten fields take part in toString, equals and hashCode, so two
 * lists are equal only when both these values and the entries match. Equality of the entries is
 * left to the list's own equals, which compares element by element in order using
 * VoicemailListEntry.equals.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/*
 * VoicemailList contains a list of voicemail entries together with the
 * time, mailbox and folder restrictions, the ordering and the offset and
 * limit of the list.
 */
@RpcValueObject
public class VoicemailList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; nothing here checks it against startAfter or requires either bound to be
	 * present.
	 */
	@RpcValue
	private Date startBefore;
	@RpcValue
	private Date startAfter;
	/**
	 * Starts as an empty string rather than null, unlike the other reference fields, so
	 * getMailboxRestriction returns non-null until a caller explicitly sets null.
	 */
	@RpcValue
	private String mailboxRestriction = "";
	@RpcValue
	private VoicemailListEntryFolder folderRestriction;
	@RpcValue
	private VoicemailListEntryProperties orderProperty;
	@RpcValue
	private OrderDirection orderDirection;
	/**
	 * Paging values default to 0; the setters accept any int, including negatives, with no range
	 * check.
	 */
	@RpcValue
	private int countOffset;
	@RpcValue
	private int countLimit;
	/**
	 * Set on its own; nothing here keeps it in step with the size of entries, so the two can
	 * differ.
	 */
	@RpcValue
	private int totalCount;
	/**
	 * Null until setEntries is called; the setter keeps the caller's list object itself, so later
	 * changes to that list show up here and in equals and hashCode.
	 */
	@RpcValue
	private List<VoicemailListEntry> entries;

	/**
	 * The entries list is appended through its own toString, so the output grows with every entry
	 * held.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("VoicemailList [startBefore=");
		builder.append(this.startBefore);
		builder.append(", startAfter=");
		builder.append(this.startAfter);
		builder.append(", mailboxRestriction=");
		builder.append(this.mailboxRestriction);
		builder.append(", folderRestriction=");
		builder.append(this.folderRestriction);
		builder.append(", orderProperty=");
		builder.append(this.orderProperty);
		builder.append(", orderDirection=");
		builder.append(this.orderDirection);
		builder.append(", countOffset=");
		builder.append(this.countOffset);
		builder.append(", countLimit=");
		builder.append(this.countLimit);
		builder.append(", totalCount=");
		builder.append(this.totalCount);
		builder.append(", entries=");
		builder.append(this.entries);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Returns the stored Date object itself, so mutating it changes this list's state and hash
	 * code.
	 */
	public Date getStartBefore() {
		return startBefore;
	}

	public void setStartBefore(Date startBefore) {
		this.startBefore = startBefore;
	}

	public Date getStartAfter() {
		return startAfter;
	}

	public void setStartAfter(Date startAfter) {
		this.startAfter = startAfter;
	}

	public String getMailboxRestriction() {
		return mailboxRestriction;
	}

	public void setMailboxRestriction(String mailboxRestriction) {
		this.mailboxRestriction = mailboxRestriction;
	}

	public VoicemailListEntryFolder getFolderRestriction() {
		return folderRestriction;
	}

	public void setFolderRestriction(VoicemailListEntryFolder folderRestriction) {
		this.folderRestriction = folderRestriction;
	}

	public VoicemailListEntryProperties getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(VoicemailListEntryProperties orderProperty) {
		this.orderProperty = orderProperty;
	}

	public OrderDirection getOrderDirection() {
		return orderDirection;
	}

	public void setOrderDirection(OrderDirection orderDirection) {
		this.orderDirection = orderDirection;
	}

	public int getCountOffset() {
		return countOffset;
	}

	public void setCountOffset(int countOffset) {
		this.countOffset = countOffset;
	}

	public int getCountLimit() {
		return countLimit;
	}

	public void setCountLimit(int countLimit) {
		this.countLimit = countLimit;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<VoicemailListEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<VoicemailListEntry> entries) {
		this.entries = entries;
	}

	/**
	 * Folds in the same ten fields equals checks, in a fixed order, starting from 1 and
	 * multiplying by 31 at each step, with null fields adding 0; for example countLimit 10 then
	 * countOffset 0 gives 31*1+10=41, then 41*31+0=1271 before the remaining fields.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.countLimit;
		result = prime * result + this.countOffset;
		result = prime * result + ((this.entries == null) ? 0 : this.entries.hashCode());
		result = prime * result + ((this.folderRestriction == null) ? 0 : this.folderRestriction.hashCode());
		result = prime * result + ((this.mailboxRestriction == null) ? 0 : this.mailboxRestriction.hashCode());
		result = prime * result + ((this.orderDirection == null) ? 0 : this.orderDirection.hashCode());
		result = prime * result + ((this.orderProperty == null) ? 0 : this.orderProperty.hashCode());
		result = prime * result + ((this.startAfter == null) ? 0 : this.startAfter.hashCode());
		result = prime * result + ((this.startBefore == null) ? 0 : this.startBefore.hashCode());
		result = prime * result + this.totalCount;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass never equals a VoicemailList.
		if (this.getClass() != obj.getClass())
			return false;
		VoicemailList other = (VoicemailList) obj;
		if (this.countLimit != other.countLimit)
			return false;
		if (this.countOffset != other.countOffset)
			return false;
		if (this.entries == null) {
			if (other.entries != null)
				return false;
		} else if (!this.entries.equals(other.entries))
			return false;
		// These three values are compared by reference, not through equals.
		if (this.folderRestriction != other.folderRestriction)
			return false;
		if (this.mailboxRestriction == null) {
			if (other.mailboxRestriction != null)
				return false;
		} else if (!this.mailboxRestriction.equals(other.mailboxRestriction))
			return false;
		if (this.orderDirection != other.orderDirection)
			return false;
		if (this.orderProperty != other.orderProperty)
			return false;
		if (this.startAfter == null) {
			if (other.startAfter != null)
				return false;
		} else if (!this.startAfter.equals(other.startAfter))
			return false;
		if (this.startBefore == null) {
			if (other.startBefore != null)
				return false;
		} else if (!this.startBefore.equals(other.startBefore))
			return false;
		if (this.totalCount != other.totalCount)
			return false;
		return true;
	}
}

/*
 * Holds one redirect rule as a serializable RPC value object: a type, the called number in three
 * forms, an optional group id, an enabled flag, a destination with its type, mailboxes, a timeout,
 * and the last mailbox and number used. Accessors read and write the fields directly with no
 * checks, so any value, including null, is accepted. isGroupRedirect derives group membership from
 * groupId alone. equals and hashCode cover the same twelve fields, so an instance used as a map
 * key must not be changed while it is stored.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.annotation.RpcValueType;
import de.bravaria.com.rpc.annotation.RpcValues;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;

import java.io.Serializable;
import java.util.List;

@RpcValueObject
public class RedirectSetting implements Serializable {
	@RpcValue
	private RedirectSettingType type;
	
	@RpcValue
	private String calledNumber;

	@RpcValue
	private String distinctCalledNumber;

	@RpcValue(minVersion = 22)
	private String calledNumberId;
	
	/**
	 * The Java field is a String, while the maxVersion 21 mapping names the value isGroupCall with
	 * RpcValueType.Boolean and the minVersion 22 mapping gives no explicit name. The empty-string
	 * default makes isGroupRedirect return false until a group id is set.
	 */
	@RpcValues({ @RpcValue(maxVersion = 21, rpcType = RpcValueType.Boolean, value = "isGroupCall"), @RpcValue(minVersion = 22) })
	private String groupId = "";
	
	/**
	 * Under the maxVersion 21 mapping the value is named isEnabled; the minVersion 22 mapping
	 * gives no name.
	 */
	@RpcValues({ @RpcValue(maxVersion = 21, value = "isEnabled"), @RpcValue(minVersion = 22) })
	private boolean enabled;
	
	@RpcValue
	private RedirectSettingDestinationType destinationType;

	/**
	 * destination, lastDestinationMailbox and lastDestinationNumber start as empty strings, while
	 * calledNumber, distinctCalledNumber and calledNumberId start as null, so toString prints ''
	 * for the first group and 'null' for the second until they are set.
	 */
	@RpcValue
	private String destination = "";

	/**
	 * The setter stores the caller's list reference and the getter returns it. Edits made through
	 * either reference change this object's equals and hashCode results.
	 */
	@RpcValue
	private List<Mailbox> mailboxes;

	@RpcValue
	private int timeout;

	@RpcValue(minVersion = 22)
	private String lastDestinationMailbox = "";

	@RpcValue(minVersion = 22)
	private String lastDestinationNumber = "";

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and the others are not. A null field prints
		// as the text null, so a null calledNumber appears as calledNumber='null'.
		final StringBuilder builder = new StringBuilder();
		builder.append("RedirectSetting{");
		builder.append("type=");
		builder.append(type);
		builder.append(", calledNumber='");
		builder.append(calledNumber);
		builder.append("', distinctCalledNumber='");
		builder.append(distinctCalledNumber);
		builder.append("', calledNumberId='");
		builder.append(calledNumberId);
		builder.append("', groupId='");
		builder.append(groupId);
		builder.append("', enabled=");
		builder.append(enabled);
		builder.append(", destinationType=");
		builder.append(destinationType);
		builder.append(", destination='");
		builder.append(destination);
		builder.append("', mailboxes=");
		builder.append(mailboxes);
		builder.append(", timeout=");
		builder.append(timeout);
		builder.append(", lastDestinationMailbox='");
		builder.append(lastDestinationMailbox);
		builder.append("', lastDestinationNumber='");
		builder.append(lastDestinationNumber);
		builder.append("'}");
		return builder.toString();
	}

	public RedirectSettingType getType() {
		return this.type;
	}

	public void setType(final RedirectSettingType type) {
		this.type = type;
	}

	public String getCalledNumber() {
		return this.calledNumber;
	}

	public void setCalledNumber(final String calledNumber) {
		this.calledNumber = calledNumber;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public RedirectSettingDestinationType getDestinationType() {
		return this.destinationType;
	}

	public void setDestinationType(final RedirectSettingDestinationType destinationType) {
		this.destinationType = destinationType;
	}

	public String getDestination() {
		return this.destination;
	}

	public void setDestination(final String destination) {
		this.destination = destination;
	}

	public List<Mailbox> getMailboxes() {
		return this.mailboxes;
	}

	public void setMailboxes(final List<Mailbox> mailboxes) {
		this.mailboxes = mailboxes;
	}

	public int getTimeout() {
		return this.timeout;
	}

	public void setTimeout(final int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Treats both null and the empty string as no group: a groupId of "" gives false and "12"
	 * gives true. A blank value such as " " counts as a group because no trimming is done.
	 */
	public boolean isGroupRedirect() {
		return (this.groupId != null) && !"".equals(this.groupId);
	}

	public String getGroupId() {
		return this.groupId;
	}

	public void setGroupId(final String groupId) {
		this.groupId = groupId;
	}

	public String getLastDestinationMailbox() {
		return this.lastDestinationMailbox;
	}

	public void setLastDestinationMailbox(final String lastDestinationMailbox) {
		this.lastDestinationMailbox = lastDestinationMailbox;
	}

	public String getLastDestinationNumber() {
		return this.lastDestinationNumber;
	}

	public void setLastDestinationNumber(final String lastDestinationNumber) {
		this.lastDestinationNumber = lastDestinationNumber;
	}

	public String getCalledNumberId() {
		return this.calledNumberId;
	}

	public void setCalledNumberId(final String calledNumberId) {
		this.calledNumberId = calledNumberId;
	}

	public String getDistinctCalledNumber() {
		return this.distinctCalledNumber;
	}

	public void setDistinctCalledNumber(final String distinctCalledNumber) {
		this.distinctCalledNumber = distinctCalledNumber;
	}

	@Override
	public int hashCode() {
		// Folds each field into a running value with multiplier 31 in a fixed order, wrapping on
		// int overflow. Null fields add 0, and enabled adds 1231 or 1237, the same constants
		// Boolean.hashCode uses. A field added here must also be compared in equals, or equal
		// objects could get different hashes.
		final int prime = 31;
		int result = 1;
		result = (prime * result) + ((this.calledNumber == null) ? 0 : this.calledNumber.hashCode());
		result = (prime * result) + ((this.distinctCalledNumber == null) ? 0 : this.distinctCalledNumber.hashCode());
		result = (prime * result) + ((this.calledNumberId == null) ? 0 : this.calledNumberId.hashCode());
		result = (prime * result) + ((this.destination == null) ? 0 : this.destination.hashCode());
		result = (prime * result) + ((this.destinationType == null) ? 0 : this.destinationType.hashCode());
		result = (prime * result) + (this.enabled ? 1231 : 1237);
		result = (prime * result) + ((this.groupId == null) ? 0 : this.groupId.hashCode());
		result = (prime * result) + ((this.lastDestinationMailbox == null) ? 0 : this.lastDestinationMailbox.hashCode());
		result = (prime * result) + ((this.lastDestinationNumber == null) ? 0 : this.lastDestinationNumber.hashCode());
		result = (prime * result) + ((this.mailboxes == null) ? 0 : this.mailboxes.hashCode());
		result = (prime * result) + this.timeout;
		result = (prime * result) + ((this.type == null) ? 0 : this.type.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		// Requires the exact same runtime class, so a subclass instance never equals a
		// RedirectSetting. Strings and the mailbox list are compared with equals after a null
		// check, while the two enum fields and the primitives are compared with ==.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final RedirectSetting other = (RedirectSetting) obj;
		if (this.calledNumber == null) {
			if (other.calledNumber != null) {
				return false;
			}
		} else if (!this.calledNumber.equals(other.calledNumber)) {
			return false;
		}
		if (this.distinctCalledNumber == null) {
			if (other.distinctCalledNumber != null) {
				return false;
			}
		} else if (!this.distinctCalledNumber.equals(other.distinctCalledNumber)) {
			return false;
		}
		if (this.calledNumberId == null) {
			if (other.calledNumberId != null) {
				return false;
			}
		} else if (!this.calledNumberId.equals(other.calledNumberId)) {
			return false;
		}
		if (this.destination == null) {
			if (other.destination != null) {
				return false;
			}
		} else if (!this.destination.equals(other.destination)) {
			return false;
		}
		if (this.destinationType != other.destinationType) {
			return false;
		}
		if (this.enabled != other.enabled) {
			return false;
		}
		if (this.groupId == null) {
			if (other.groupId != null) {
				return false;
			}
		} else if (!this.groupId.equals(other.groupId)) {
			return false;
		}
		if (this.lastDestinationMailbox == null) {
			if (other.lastDestinationMailbox != null) {
				return false;
			}
		} else if (!this.lastDestinationMailbox.equals(other.lastDestinationMailbox)) {
			return false;
		}
		if (this.lastDestinationNumber == null) {
			if (other.lastDestinationNumber != null) {
				return false;
			}
		} else if (!this.lastDestinationNumber.equals(other.lastDestinationNumber)) {
			return false;
		}
		if (this.mailboxes == null) {
			if (other.mailboxes != null) {
				return false;
			}
		} else if (!this.mailboxes.equals(other.mailboxes)) {
			return false;
		}
		if (this.timeout != other.timeout) {
			return false;
		}
		if (this.type != other.type) {
			return false;
		}
		return true;
	}

}

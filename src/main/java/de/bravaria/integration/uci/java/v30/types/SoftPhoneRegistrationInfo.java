/*
 * Wraps one SIP user id, annotated with minVersion 30, as a serializable RPC value object;
 * equality, hashing and the text form all depend on that single field.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class SoftPhoneRegistrationInfo implements Serializable {

	@RpcValue(minVersion = 30)
	private String sipUserId;
	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	public SoftPhoneRegistrationInfo() {
		super();
	}

	/**
	 * @return the sipUserId
	 */
	public String getSipUserId() {
		return this.sipUserId;
	}

	/**
	 * @param sipUserId the sipUserId to set
	 */
	public void setSipUserId(String sipUserId) {
		this.sipUserId = sipUserId;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With sipUserId null the result is 31 * 1 + 0 = 31; otherwise it is 31 plus the string's
		// hash, wrapping on overflow.
		result = prime * result + ((this.sipUserId == null) ? 0 : this.sipUserId.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so a subclass instance never equals this one.
		if (getClass() != obj.getClass())
			return false;
		SoftPhoneRegistrationInfo other = (SoftPhoneRegistrationInfo) obj;
		if (this.sipUserId == null) {
			if (other.sipUserId != null)
				return false;
		} else if (!this.sipUserId.equals(other.sipUserId))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "SoftPhoneRegistrationInfo [sipUserId=" + this.sipUserId + "]";
	}
	
}

/*
 * Carries the SIP login data for a soft phone (user id, password, address and port) as a
 * serializable RPC value object whose four fields are each annotated with minVersion 30. The
 * getters and setters copy values in and out unchecked. The realm accessors read and write the
 * sipIP field, which has no accessor of its own name. equals, hashCode and toString all cover the
 * same four fields.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class SoftPhoneConfig implements Serializable {
	
	@RpcValue(minVersion = 30)
	private String sipUserId;
	
	@RpcValue(minVersion = 30)
	private String sipPassword;
	
	@RpcValue(minVersion = 30)
	private String sipIP;
	
	@RpcValue(minVersion = 30)
	private int sipPort;
	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	public SoftPhoneConfig() {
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

	/**
	 * @return the sipPassword
	 */
	public String getSipPassword() {
		return this.sipPassword;
	}

	/**
	 * @param sipPassword the sipPassword to set
	 */
	public void setSipPassword(String sipPassword) {
		this.sipPassword = sipPassword;
	}

	/**
	 * @return the realm
	 */
	public String getRealm() {
		// Returns sipIP; this class has no separate realm field.
		return this.sipIP;
	}

	/**
	 * @param realm the realm to set
	 */
	public void setRealm(String realm) {
		// Writes the given value into sipIP, so getRealm returns it and it takes part in equals
		// and hashCode.
		this.sipIP = realm;
	}


	/**
	 * @return the port
	 */
	public int getSipPort() {
		return this.sipPort;
	}

	/**
	 * @param port the port to set
	 */
	public void setSipPort(int port) {
		this.sipPort = port;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Combines sipIP, sipPassword, sipPort and sipUserId in that order with multiplier 31.
		// With every string null and port 0, the steps give 31, 961, 29791 and finally 923521.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.sipIP == null) ? 0 : this.sipIP.hashCode());
		result = prime * result + ((this.sipPassword == null) ? 0 : this.sipPassword.hashCode());
		result = prime * result + this.sipPort;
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
		// An exact class match is required, so a subclass instance never compares equal.
		if (getClass() != obj.getClass())
			return false;
		SoftPhoneConfig other = (SoftPhoneConfig) obj;
		if (this.sipIP == null) {
			if (other.sipIP != null)
				return false;
		} else if (!this.sipIP.equals(other.sipIP))
			return false;
		if (this.sipPassword == null) {
			if (other.sipPassword != null)
				return false;
		} else if (!this.sipPassword.equals(other.sipPassword))
			return false;
		if (this.sipPort != other.sipPort)
			return false;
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
		return "SoftPhoneConfig [sipUserId=" + this.sipUserId + ", sipPassword=" + this.sipPassword + ", sipIP=" + this.sipIP + ", sipPort="
				+ this.sipPort + "]";
	}
}

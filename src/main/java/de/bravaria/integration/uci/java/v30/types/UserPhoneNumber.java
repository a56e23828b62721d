package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * Plain holder with no equals or hashCode override, so two instances holding the same number are
 * only equal when they are the same object.
 */
@RpcValueObject
public class UserPhoneNumber implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized with the current value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This telephone number is an internal number when set to <code>true</code>
	 */
	@RpcValue
	protected boolean isInternalNumber;
	/**
	 * This telephone number is a fax number when this flag is set to
	 * <code>true</code>
	 */
	@RpcValue
	protected boolean isFaxNumber;
	/**
	 * The telephone number
	 */
	@RpcValue
	protected String phoneNumber;
	/**
	 * The local prefix of the telephone number
	 */
	@RpcValue
	protected String localPrefix;
	/**
	 * The national prefix of the telephone number
	 */
	@RpcValue
	protected String nationalPrefix;
	/**
	 * This number has the ID <code>telephoneNumberId</code>
	 */
	@RpcValue
	protected int telephoneNumberId;

	/**
	 * Returns true if the telephone number is an internal number
	 */
	public boolean isInternalNumber() {
		return isInternalNumber;
	}

	/**
	 * Sets whether the telephone number is an internal number
	 */
	public void setInternalNumber(boolean isInternalNumber) {
		this.isInternalNumber = isInternalNumber;
	}

	/**
	 * Returns true if this telephone number is a fax number
	 */
	public boolean isFaxNumber() {
		return isFaxNumber;
	}

	/**
	 * Sets whether this telephone number is a fax number
	 */
	public void setFaxNumber(boolean isFaxNumber) {
		this.isFaxNumber = isFaxNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Sets the phone number
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getLocalPrefix() {
		return localPrefix;
	}

	/**
	 * Sets the local prefix
	 */
	public void setLocalPrefix(String localPrefix) {
		this.localPrefix = localPrefix;
	}

	/**
	 * Sets the national prefix
	 */
	public void setNationalPrefix(String nationalPrefix) {
		this.nationalPrefix = nationalPrefix;
	}

	public String getNationalPrefix() {
		return nationalPrefix;
	}


	/**
	 * Defaults to 0 when never set, so this class cannot tell an unset id from an id of 0.
	 */
	public int getTelephoneNumberId() {
		return telephoneNumberId;
	}

	public void setTelephoneNumberId(int telephoneNumberId) {
		this.telephoneNumberId = telephoneNumberId;
	}

}

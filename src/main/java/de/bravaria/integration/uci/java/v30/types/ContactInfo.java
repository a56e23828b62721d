/*
 * Plain bean of address book fields, all strings exchanged as RPC values and all starting empty,
 * so a fresh instance never returns null until a setter stores one. Seven fields hold numbers for
 * different lines, and email is the only other way of contact. Nothing here checks or formats the
 * values, and toString lists every field.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * Address book data behind a function key.
 */
@RpcValueObject
public class ContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String firstName = "";
	@RpcValue
	private String familyName = "";
	@RpcValue
	private String company = "";
	@RpcValue
	private String jobTitle = "";
	/**
	 * Stored apart from phone, phone2, homePhone and mobilePhone; code that picks a number to dial
	 * has to choose among these fields itself.
	 */
	@RpcValue
	private String internalPhone = "";
	@RpcValue
	private String phone = "";
	@RpcValue
	private String phone2 = "";
	@RpcValue
	private String homePhone = "";
	@RpcValue
	private String mobilePhone = "";
	@RpcValue
	private String fax = "";
	@RpcValue
	private String email = "";

	public String getFirstName() {
		return firstName;
	}

	/**
	 * Stores the value as given; null is accepted and then shows as null in toString. The same
	 * holds for every setter in this class.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getInternalPhone() {
		return internalPhone;
	}

	public void setInternalPhone(String internalPhone) {
		this.internalPhone = internalPhone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		// Prints all eleven fields in declaration order, with empty ones shown as nothing after
		// the equals sign.
		return "ContactInfo [firstName=" + firstName
				+ ", familyName=" + familyName
				+ ", company=" + company
				+ ", jobTitle=" + jobTitle
				+ ", internalPhone=" + internalPhone
				+ ", phone=" + phone
				+ ", phone2=" + phone2
				+ ", homePhone=" + homePhone
				+ ", mobilePhone=" + mobilePhone
				+ ", fax=" + fax
				+ ", email=" + email + "]";
	}
}

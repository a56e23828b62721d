/*
 * Describes a soft phone's media settings as a serializable RPC value object: an id, a codec list
 * held as one string, and a NAT type. Constructors chain from fewest to most arguments, so
 * defaults are filled in one place. Setters can later replace any field without checks. equals,
 * hashCode and toString use all three fields.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.SoftPhoneNatType;

import java.io.Serializable;

@RpcValueObject
public class SoftPhoneSetting implements Serializable {
	/**
	 * Default codec list for the one-argument and no-argument constructors. It is a single string
	 * separated by a comma and a space, not a collection.
	 */
	public static final String DEFAULT_CODECS = "alaw, ulaw";

	public static final SoftPhoneNatType DEFAULT_NATTYPE = SoftPhoneNatType.DEFAULT;

	@RpcValue(minVersion = 30)
	private String softPhoneId;

	@RpcValue(minVersion = 30)
	private String codecs;

	@RpcValue(minVersion = 30)
	private SoftPhoneNatType natType;
	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stores the three values as given. Null is accepted for any of them, and equals and hashCode
	 * treat two nulls in the same field as equal.
	 */
	public SoftPhoneSetting(final String softPhoneId, final String codecs, final SoftPhoneNatType natType) {
		super();
		this.softPhoneId = softPhoneId;
		this.codecs = codecs;
		this.natType = natType;
	}

	/**
	 * Fills codecs with "alaw, ulaw" and natType with SoftPhoneNatType.DEFAULT.
	 */
	public SoftPhoneSetting(final String softPhoneId) {
		this(softPhoneId, DEFAULT_CODECS, DEFAULT_NATTYPE);
	}

	/**
	 * Yields softPhoneId "" rather than null, plus the two defaults, so new SoftPhoneSetting()
	 * equals new SoftPhoneSetting("").
	 */
	public SoftPhoneSetting() {
		this("");
	}

	/**
	 * @return the softPhoneId
	 */
	public String getSoftPhoneId() {
		return this.softPhoneId;
	}

	/**
	 * @param softPhoneId the softPhoneId to set
	 */
	public void setSoftPhoneId(final String softPhoneId) {
		this.softPhoneId = softPhoneId;
	}

	/**
	 * @return the codecs
	 */
	public String getCodecs() {
		return this.codecs;
	}

	/**
	 * @param codecs the codecs to set
	 */
	public void setCodecs(final String codecs) {
		this.codecs = codecs;
	}

	/**
	 * @return the natType
	 */
	public SoftPhoneNatType getNatType() {
		return this.natType;
	}

	/**
	 * @param natType the natType to set
	 */
	public void setNatType(final SoftPhoneNatType natType) {
		this.natType = natType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.codecs == null) ? 0 : this.codecs.hashCode());
		result = prime * result + ((this.natType == null) ? 0 : this.natType.hashCode());
		result = prime * result + ((this.softPhoneId == null) ? 0 : this.softPhoneId.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final SoftPhoneSetting other = (SoftPhoneSetting) obj;
		if (this.codecs == null) {
			if (other.codecs != null) {
				return false;
			}
		} else if (!this.codecs.equals(other.codecs)) {
			return false;
		}
		// natType is an enum, so an identity comparison is enough, and it also covers the case
		// where both values are null.
		if (this.natType != other.natType) {
			return false;
		}
		if (this.softPhoneId == null) {
			if (other.softPhoneId != null) {
				return false;
			}
		} else if (!this.softPhoneId.equals(other.softPhoneId)) {
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "SoftPhoneSetting [softPhoneId=" + this.softPhoneId + ", codecs=" + this.codecs + ", natType=" + this.natType + "]";
	}

}

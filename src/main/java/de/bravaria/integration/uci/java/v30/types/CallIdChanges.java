/*
 * A two-field bean that pairs a call's previous id with its new one. Both start empty, so an
 * unfilled instance reads as two empty strings rather than nulls.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * Sent when the server gives a call a new id.
 */
@RpcValueObject
public class CallIdChanges implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String oldId = "";
	@RpcValue
	private String newId = "";

	public String getOldId() {
		return oldId;
	}

	public void setOldId(String oldId) {
		// Stores the value as given; null is kept and later printed as null.
		this.oldId = oldId;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	@Override
	public String toString() {
		// For ids a and b this prints CallIdChanges [oldId=a, newId=b].
		return "CallIdChanges [oldId=" + oldId
				+ ", newId=" + newId + "]";
	}
}

/*
 * Carries one group membership as an RPC value object. The id and name start empty and loggedOn
 * starts false.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * A group the user belongs to.
 */
@RpcValueObject
public class GroupSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id = "";
	@RpcValue
	private String name = "";
	/**
	 * False when the user is logged off from the group.
	 */
	@RpcValue
	private boolean loggedOn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A new instance reports false here until the server or setLoggedOn sets the flag, so by
	 * default it reads as logged off.
	 */
	public boolean isLoggedOn() {
		return loggedOn;
	}

	public void setLoggedOn(boolean loggedOn) {
		this.loggedOn = loggedOn;
	}

	@Override
	public String toString() {
		// Includes the flag, so logs show the membership state of each group.
		return "GroupSetting [id=" + id
				+ ", name=" + name
				+ ", loggedOn=" + loggedOn + "]";
	}
}

/*
 * Gives the RPC layer a serializable user search result type; its only member is the fixed
 * serialVersionUID.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * A user found by UciAccountRequests.searchUserData. The app reads none of it.
 */
@RpcValueObject
public class UserData implements Serializable {

	private static final long serialVersionUID = 1L;
}

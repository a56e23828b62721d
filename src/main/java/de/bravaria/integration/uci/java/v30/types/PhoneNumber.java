/*
 * Gives the RPC layer a serializable caller id number type; its only member is the fixed
 * serialVersionUID.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * A number the user may show as caller id. The app reads none of it.
 */
@RpcValueObject
public class PhoneNumber implements Serializable {

	private static final long serialVersionUID = 1L;
}

/*
 * Declares an RPC value type with no fields, so its instances carry no data at all.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * State of a fax being sent. The app reads none of it.
 */
@RpcValueObject
public class Fax implements Serializable {

	private static final long serialVersionUID = 1L;
}

/*
 * Gives the RPC layer a serializable module instance type; its only member is the fixed
 * serialVersionUID.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * A server module instance. The app reads none of it.
 */
@RpcValueObject
public class ModuleInstance implements Serializable {

	private static final long serialVersionUID = 1L;
}

/*
 * Gives the RPC layer a serializable queue agent type; its only member is the fixed
 * serialVersionUID.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * State of a queue agent. The app reads none of it.
 */
@RpcValueObject
public class QueueAgentState implements Serializable {

	private static final long serialVersionUID = 1L;
}

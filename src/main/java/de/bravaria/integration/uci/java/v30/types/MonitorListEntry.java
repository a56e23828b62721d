/*
 * Gives the RPC layer a serializable type per monitor list entry; its only member is the fixed
 * serialVersionUID.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * One entry of the monitor list. The app reads none of it.
 */
@RpcValueObject
public class MonitorListEntry implements Serializable {

	private static final long serialVersionUID = 1L;
}

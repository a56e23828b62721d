/*
 * Gives the RPC layer a serializable type for the moved fax entries notification; its only member
 * is the fixed serialVersionUID.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * Sent when fax list entries move to another folder. The app reads none of it.
 */
@RpcValueObject
public class FaxListEntryMovedData implements Serializable {

	private static final long serialVersionUID = 1L;
}

/*
 * Describes one block of internal numbers as an RPC value object: a prefix and the first and last
 * number of the range, all as strings. Nothing here checks that start and end are numeric or in
 * order.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

/**
 * A range of internal numbers with its prefix.
 */
@RpcValueObject
public class InternalNumberBlock implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private String prefix = "";
	/**
	 * Start and end are text, so compared as strings "9" sorts after "10". Testing whether a
	 * number lies in the block needs them parsed first.
	 */
	@RpcValue
	private String internalNumberRangeStart = "";
	@RpcValue
	private String internalNumberRangeEnd = "";

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getInternalNumberRangeStart() {
		return internalNumberRangeStart;
	}

	public void setInternalNumberRangeStart(String internalNumberRangeStart) {
		this.internalNumberRangeStart = internalNumberRangeStart;
	}

	public String getInternalNumberRangeEnd() {
		return internalNumberRangeEnd;
	}

	public void setInternalNumberRangeEnd(String internalNumberRangeEnd) {
		this.internalNumberRangeEnd = internalNumberRangeEnd;
	}

	@Override
	public String toString() {
		return "InternalNumberBlock [prefix=" + prefix
				+ ", internalNumberRangeStart=" + internalNumberRangeStart
				+ ", internalNumberRangeEnd=" + internalNumberRangeEnd + "]";
	}
}

/*
 * Wraps the call list entries in one RPC value. The list starts empty, and the getter returns it
 * directly, so callers can change it in place.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of UciCallListRequests.getCallList.
 */
@RpcValueObject
public class CallList implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private List<CallListEntry> entries = new ArrayList<>();

	public List<CallListEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<CallListEntry> entries) {
		// Keeps the given list itself; null is accepted and then returned by getEntries.
		this.entries = entries;
	}

	@Override
	public String toString() {
		// Each entry is printed through CallListEntry.toString.
		return "CallList [entries=" + entries + "]";
	}
}

/*
 * Wraps the monitor list entries as an RPC value object. The list starts empty and is handed out
 * and replaced by reference, never copied here.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of UciMonitorListRequests.getMonitorList.
 */
@RpcValueObject
public class MonitorList implements Serializable {

	private static final long serialVersionUID = 1L;

	@RpcValue
	private List<MonitorListEntry> entries = new ArrayList<>();

	public List<MonitorListEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<MonitorListEntry> entries) {
		this.entries = entries;
	}

	@Override
	public String toString() {
		// Prints the entries through MonitorListEntry.toString.
		return "MonitorList [entries=" + entries + "]";
	}
}

/*
 * Declares monitor-list callbacks, each void and marked RpcAsynchronous. New entries arrive singly
 * as MonitorListEntry objects, and deletions arrive as a list of string ids.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.MonitorListEntry;

import java.util.List;

@UciService("ucp.v30.events.monitorList")
@RpcInterface("ucp.v30.events.monitorList")
@RpcValueTranslation(version = 30)
public interface UciMonitorListEvents {
	@RpcAsynchronous
	void newMonitorListEntry(MonitorListEntry entry);

	@RpcAsynchronous
	void deletedMonitorListEntries(List<String> ids);
}

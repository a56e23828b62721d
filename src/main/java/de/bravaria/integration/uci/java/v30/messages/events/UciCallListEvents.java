/*
 * Declares callbacks for call-list changes, each void and marked RpcAsynchronous. Updates and
 * additions carry a full CallListEntry, while deletions carry only strings.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;

import java.util.List;

@UciService("ucp.v30.events.callList")
@RpcInterface("ucp.v30.events.callList")
@RpcValueTranslation(version = 30)
public interface UciCallListEvents {
	@RpcAsynchronous
	void updatedCallListEntry(CallListEntry changedCallListEntry);

	@RpcAsynchronous
	void newCallListEntry(CallListEntry newCallListEntry);

	/**
	 * Deletions are reported in batches as a list of strings, not as entry objects.
	 */
	@RpcAsynchronous
	void deletedCallListEntries(List<String> deletedCallListEntries);
}

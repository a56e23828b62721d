/*
 * Declares fax-list callbacks, each void and marked RpcAsynchronous. Additions carry one
 * FaxListEntry, deletions a list of string ids, and moves a list of FaxListEntryMovedData.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.types.FaxListEntryMovedData;

import java.util.List;

@UciService("ucp.v30.events.faxList")
@RpcInterface("ucp.v30.events.faxList")
@RpcValueTranslation(version = 30)
public interface UciFaxListEvents {

	@RpcAsynchronous
	void newFaxListEntry(FaxListEntry faxListEntry);

	/**
	 * Deletions are batched as string ids rather than as entry objects.
	 */
	@RpcAsynchronous
	void deletedFaxListEntries(List<String> ids);

	/**
	 * Moves are batched, with one FaxListEntryMovedData per entry.
	 */
	@RpcAsynchronous
	void movedFaxListEntries(List<FaxListEntryMovedData> faxListEntryMovedData);

}

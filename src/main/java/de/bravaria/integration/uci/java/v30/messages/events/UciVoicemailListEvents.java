/*
 * Declares voicemail-list callbacks, each void and marked RpcAsynchronous. They mirror
 * UciFaxListEvents, with single additions, batched deletions by string id, and batched moves.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntryMovedData;

import java.util.List;

@UciService("ucp.v30.events.voicemailList")
@RpcInterface("ucp.v30.events.voicemailList")
@RpcValueTranslation(version = 30)
public interface UciVoicemailListEvents {

	@RpcAsynchronous
	void newVoicemailListEntry(VoicemailListEntry voicemailListEntry);

	/**
	 * Deletions are batched as string ids rather than as entry objects.
	 */
	@RpcAsynchronous
	void deletedVoicemailListEntries(List<String> ids);

	/**
	 * Moves are batched, with one VoicemailListEntryMovedData per entry.
	 */
	@RpcAsynchronous
	void movedVoicemailListEntries(List<VoicemailListEntryMovedData> voicemailListEntryMovedData);

}

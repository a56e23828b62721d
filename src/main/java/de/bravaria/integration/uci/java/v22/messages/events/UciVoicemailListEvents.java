/*
 * Declares the voicemail list event service with matching UciService and RpcInterface names. The
 * translation version comes from UciServices.UCI_VERSION. Its only method is RpcAsynchronous and
 * carries one new VoicemailListEntry.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.UciServices;
import de.bravaria.integration.uci.java.v22.types.VoicemailListEntry;

/**
 * <b>ucp.v22.events.voicemailList</b><br />
 *   -- only for the VoicemailList Recipient
 *
 */
@UciService(value = "ucp.v22.events.voicemailList")
@RpcInterface(value = "ucp.v22.events.voicemailList")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciVoicemailListEvents {

	@RpcAsynchronous
	void newVoicemailListEntry(VoicemailListEntry voicemailListEntry);

}

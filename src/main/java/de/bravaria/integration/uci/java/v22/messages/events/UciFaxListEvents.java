/*
 * Declares the fax list event service, registered under the same name for UciServices lookup and
 * the RPC layer. The version comes from UciServices.UCI_VERSION. Its one asynchronous method hands
 * over a single new FaxListEntry.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.UciServices;
import de.bravaria.integration.uci.java.v22.types.FaxListEntry;

/**
 * <b>ucp.v22.events.faxList</b><br />
 *   -- only for the FaxList Recipient
 *
 */
@UciService(value = "ucp.v22.events.faxList")
@RpcInterface(value = "ucp.v22.events.faxList")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciFaxListEvents {

	@RpcAsynchronous
	void newFaxListEntry(FaxListEntry faxListEntry);

}

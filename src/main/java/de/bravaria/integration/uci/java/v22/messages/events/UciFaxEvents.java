/*
 * Declares the fax event service with matching UciService and RpcInterface names. The value
 * translation version follows UciServices.UCI_VERSION. Its only method passes one Fax state and
 * carries RpcAsynchronous.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.UciServices;
import de.bravaria.integration.uci.java.v22.types.Fax;

/**
 * <b>ucp.v22.events.fax</b><br />
 *   -- only for the Fax Recipient
 *
 */
@UciService(value = "ucp.v22.events.fax")
@RpcInterface(value = "ucp.v22.events.fax")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciFaxEvents {

	@RpcAsynchronous
	void receiveFaxState(Fax fax);

}

/*
 * Declares two void callbacks marked RpcAsynchronous: one passes a CcbsAccountState value and the
 * other a CcbsCall. Its service name literal appears twice and must stay identical in both
 * annotations.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.values.CcbsAccountState;

@UciService("ucp.v30.events.ccbscall")
@RpcInterface("ucp.v30.events.ccbscall")
@RpcValueTranslation(version = 30)
public interface UciCcbsCallEvents {
	@RpcAsynchronous
	void receiveCcbsAccountState(CcbsAccountState ccbsAccountState);

	@RpcAsynchronous
	void receiveCcbsCallState(CcbsCall callState);
}

/*
 * Declares one void, RpcAsynchronous callback that delivers a list of FmcPhone objects in a single
 * call. The name string sits in both annotations and must match.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.FmcPhone;

import java.util.List;

@UciService("ucp.v30.events.fmcphone")
@RpcInterface("ucp.v30.events.fmcphone")
@RpcValueTranslation(version = 30)
public interface UciFmcPhoneEvents {
	@RpcAsynchronous
	void fmcPhonesChangedEvent(List<FmcPhone> fmcPhones);
}

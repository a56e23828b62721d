/*
 * Declares one void, RpcAsynchronous callback that delivers GroupSetting changes as a list. The
 * service name appears as the same literal in UciService and RpcInterface.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;

import java.util.List;

@UciService("ucp.v30.events.group")
@RpcInterface("ucp.v30.events.group")
@RpcValueTranslation(version = 30)
public interface UciGroupEvents {
	@RpcAsynchronous
	void groupSettingsChanged(List<GroupSetting> groupSettings);
}

/*
 * Declares the group event service with the same name for UciServices and the RPC annotations, and
 * a translation version tied to UciServices.UCI_VERSION. Its single asynchronous method delivers
 * the full list of changed GroupSetting values.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.UciServices;
import de.bravaria.integration.uci.java.v22.types.GroupSetting;

import java.util.List;

/**
 * <b>ucp.v22.events.group</b><br />
 *   -- only for the GroupSetting Recipient
 *
 */
@UciService(value = "ucp.v22.events.group")
@RpcInterface(value = "ucp.v22.events.group")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciGroupEvents {

	@RpcAsynchronous
	void groupSettingsChanged(List<GroupSetting> groupSettings);

}

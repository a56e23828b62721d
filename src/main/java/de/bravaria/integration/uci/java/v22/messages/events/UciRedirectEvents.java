/*
 * Declares the redirect event service, named alike in UciService and RpcInterface. Its value
 * translation follows UciServices.UCI_VERSION. Its one method, marked RpcAsynchronous, receives
 * the list of changed RedirectSetting entries at once.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.UciServices;
import de.bravaria.integration.uci.java.v22.types.RedirectSetting;

import java.util.List;

/**
 * <b>ucp.v22.events.redirect</b><br />
 *   -- only for the RedirectSetting Recipient
 *
 */
@UciService(value = "ucp.v22.events.redirect")
@RpcInterface(value = "ucp.v22.events.redirect")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciRedirectEvents {

	@RpcAsynchronous
	void redirectSettingsChanged(List<RedirectSetting> redirectSettings);

}

/*
 * Declares one void, RpcAsynchronous callback delivering a list of RedirectSetting objects. Its
 * name literal is repeated in both annotations and must match.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;

import java.util.List;

@UciService("ucp.v30.events.redirect")
@RpcInterface("ucp.v30.events.redirect")
@RpcValueTranslation(version = 30)
public interface UciRedirectEvents {
	@RpcAsynchronous
	void redirectSettingsChanged(List<RedirectSetting> redirectSettings);
}

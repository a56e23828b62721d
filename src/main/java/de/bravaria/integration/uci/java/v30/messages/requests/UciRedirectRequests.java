package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingProperties;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;

import java.util.List;

/**
 * Redirect (call coverage) settings. getRedirectSettings returns the settings of one type, sorted
 * by orderProperty in ASC or DESC direction. Through ownerId it can return them for another owner,
 * which may also be a resource or device group. setRedirectSetting finds the entry by both its key
 * and its type, so both must be set.
 */
@RpcInterface("ucp.v30.requests.redirect")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.redirect")
public interface UciRedirectRequests {

	/**
	 * Retrieves the redirectSettings for the current session user and the specified type.
	 *
	 * @param type RedirectSettingType
	 * @param ownerId Optional account id to get call coverage for - can also be a resource/deviceGroup
	 * @param orderProperty The given value is part of the {@link RedirectSettingProperties} enum
	 * @param direction {@link OrderDirection} is used either for ASC or DESC.
	 * @return List of call coverage information objects
	 */
	List<RedirectSetting> getRedirectSettings(RedirectSettingType type, String ownerId, RedirectSettingProperties orderProperty, OrderDirection direction)
			throws UciException;

	/**
	 * Updates the redirectSetting of the specified redirectSetting.key and redirectSetting.type.
	 */
	void setRedirectSetting(RedirectSetting redirectSetting)
			throws UciException;

	/**
	 * Updates multiple redirectSettings for the current user.
	 */
	void setRedirectSettings(List<RedirectSetting> redirectSettings)
			throws UciException;

}

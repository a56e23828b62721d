package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;

import java.util.List;

/**
 * Group settings of the session user. setGroupSetting picks the setting to update by its id field,
 * while setGroupSettings updates several settings in one call.
 */
@RpcInterface("ucp.v30.requests.group")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.group")
public interface UciGroupRequests {

	/**
	 * Retrieves the groupSettings for the current session user.
	 *
	 * @return Group call coverage information
	 */
	List<GroupSetting> getGroupSettings()
			throws UciException;

	/**
	 * Updates the groupSettings of the specified groupSetting.id.
	 */
	void setGroupSetting(GroupSetting groupSetting)
			throws UciException;

	/**
	 * Updates multiple groupSettings for the current user.
	 */
	void setGroupSettings(List<GroupSetting> groupSettings)
			throws UciException;

}

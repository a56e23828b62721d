package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.GroupSetting;

import java.util.List;

/**
 * Service name, RPC interface name and version 22 are kept in step, with no file transfer. Group
 * settings can be written one at a time through setGroupSetting or as a list through
 * setGroupSettings; both use the GroupSetting type that getGroupSettings returns.
 */
@UciService(value = "ucp.v22.requests.group")
@RpcValueTranslation(version = 22)
@RpcInterface("ucp.v22.requests.group")
public interface UciGroupRequests {
    /**
     * Returns the group settings for the current user.
     *
     * @return List of group settings for the current user.
     * @throws UciException When technical problems. See faultstring for details.
     */
    List<GroupSetting> getGroupSettings() throws UciException;

    /**
     * Set the group settings for the current user.
     *
     * @param groupSetting groupSetting
     * @throws UciException
     */
    void setGroupSetting(GroupSetting groupSetting) throws UciException;

    /**
     * Set the group settings for the current user.
     *
     * @param groupSettings List of (new) settings.
     * @throws UciException
     */
    void setGroupSettings(List<GroupSetting> groupSettings) throws UciException;
}

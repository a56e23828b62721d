package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.RedirectSetting;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;
import de.bravaria.integration.uci.java.v22.values.RedirectSettingProperties;
import de.bravaria.integration.uci.java.v22.values.RedirectSettingType;

import java.util.List;

/**
 * Service name, RPC interface name and version 22 are kept in step, with no file transfer.
 * getRedirectSettings takes two filters, a type and a phone id, followed by a sort property and a
 * sort direction; it does not page. Writes go through either a single setting or a list of
 * settings.
 */
@UciService(value = "ucp.v22.requests.redirect")
@RpcValueTranslation(version = 22)
@RpcInterface("ucp.v22.requests.redirect")
public interface UciRedirectRequests {
    /**
     * Get all redirect settings, meeting the given filter criteria.
     *
     * @param filterRedirectType     The type of actual redirect setting.
     * @param filterPhoneId          Phone to filter on.
     * @param orderByProperty        The property where the entries should be ordered by.
     * @param orderByDirectionOption Option to get the entries ascending or descending.
     * @return All redirect settings, meeting the given filter criteria.
     * @throws UciException When technical problems. See faultstring for details.
     */
    List<RedirectSetting> getRedirectSettings(RedirectSettingType filterRedirectType, String filterPhoneId,
                                              RedirectSettingProperties orderByProperty,
                                              OrderDirection orderByDirectionOption) throws UciException;

    /**
     * Set the redirect setting.
     *
     * @param redirectSetting redirectSetting
     * @throws UciException
     */
    void setRedirectSetting(RedirectSetting redirectSetting) throws UciException;

    /**
     * Set the redirect settings.
     *
     * @param redirectSettings List of (new) redirect settings.
     * @throws UciException
     */
    void setRedirectSettings(List<RedirectSetting> redirectSettings) throws UciException;
}

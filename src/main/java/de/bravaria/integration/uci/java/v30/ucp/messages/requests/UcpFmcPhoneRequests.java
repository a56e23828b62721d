package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.Map;

/**
 * Provides management functions for FMC phones
 *
 */
@RpcInterface("ucp.v30.requests.fmcPhone")
@UciService("ucp.v30.requests.fmcPhone")
@RpcValueTranslation(version = 30)
public interface UcpFmcPhoneRequests {

    /**
     * This is the only service in this set marked with RpcValueTranslation, with version 30
     * matching the v30 in this name; keep the two aligned. getFmcPhones returns one map, not a
     * list.
     */
    public static final String SERVICE_NAME = "ucp.v30.requests.fmcPhone";

    /**
     * Deletes a fmc phone
     * <p>
     * 
     * @param fmcPhone                information about the FMC phone
     * @throws UciException
     */
    void deleteFmcPhone(Map<String, Object> fmcPhone) throws UciException;

    /**
     * Returns all FMC phones for a connection.
     * <p>
     * 
     * @throws UciException
     */
    Map<String, Object> getFmcPhones() throws UciException;

    /**
     * Saves a particular FMC phone with the specified data.
     * <p>
     * 
     * @param fmcPhone                information about the FMC phone
     * @throws UciException
     */
    void saveFmcPhone(Map<String, Object> fmcPhone) throws UciException;

}

package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.Call;

import java.util.List;

/**
 * Service name, RPC interface name and version 22 are kept in step, as in the other request
 * interfaces. No File crosses this interface, so automaticFileTransfer stays unset.
 * placeCallWithNumber is deprecated but still declared, so it remains part of the RPC interface.
 * Both place methods take a callResultKey and return a String.
 */
@UciService(value = "ucp.v22.requests.call")
@RpcValueTranslation(version = 22)
@RpcInterface("ucp.v22.requests.call")
public interface UciCallRequests {
    /**
     * Place a call using the given number.
     *
     * @param calleeNumber number of the call destination.
     * @deprecated
     */
    @Deprecated
    String placeCallWithNumber(String phoneIdentifier, String calleeNumber, String callResultKey) throws UciException;

    /**
     * Place a call using the given number from the specified phone.
     *
     * @param phoneId      UCI Phone identifier to place the call from.
     * @param calleeNumber The phone number of the call partner.
     * @throws UciException
     */
    String placeCallWithPhone(String phoneId, String calleeNumber, String callResultKey) throws UciException;

    /**
     * Stop an ongoing call.
     *
     * @param id call identifier of the call.
     * @throws UciException
     */
    void hangupCall(String id) throws UciException;

    /**
     * Get all/multiple call identifier for the user of the calling application.
     *
     * @return List of all call identifier.
     * @throws UciException
     */
    List<String> getCallIds() throws UciException;

    /**
     * Get information for a single call. This can be called directly after a call was initiated with placeCall.
     *
     * @param id call identifier of the call.
     * @return Detail information object for the call.
     * @throws UciException
     */
    Call getCallState(String id) throws UciException;

}

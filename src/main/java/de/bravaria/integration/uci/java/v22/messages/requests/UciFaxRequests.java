package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.Fax;

import java.io.File;
import java.util.List;

/**
 * Service name, RPC interface name and version 22 are kept in step. automaticFileTransfer is set
 * because both send methods take the cover and content pages as java.io.File. sendFax returns a
 * String, while sendFaxAsync is marked RpcAsynchronous and returns void, so it gives the caller no
 * key for getFaxState.
 */
@UciService(value = "ucp.v22.requests.fax")
@RpcValueTranslation(version = 22, automaticFileTransfer = true)
@RpcInterface("ucp.v22.requests.fax")
public interface UciFaxRequests {
    /**
     *
     * This operation sends a fax using the fax capabilities of a BravaRia server.
     *
     * @param calleeNumber The number of the destination.
     * @param coverFile A cover page in PDF format.
     * @param contentFile The actual content of the fax in PDF format.
     * @return callResultKey.
     */
    String sendFax(String phoneIdentifier, String calleeNumber, File coverFile, File contentFile) throws UciException;

    /**
     * Sends a fax with the given phone.
     *
     * @param phoneId
     * @param number
     * @param coverFile
     * @param contentFile
     * @throws UciException
     */
    @RpcAsynchronous
    void sendFaxAsync(String phoneId, String number, File coverFile, File contentFile) throws UciException;

    /**
     * Get the current state of a fax.
     *
     * @param id fax identifier
     * @return fax information along with the current state.
     * @throws UciException
     */
    Fax getFaxState(String id) throws UciException;

    /**
     * Get the identifiers of all actual faxes.
     *
     * @return List of fax identifiers.
     * @throws UciException
     */
    List<String> getFaxIds() throws UciException;

}

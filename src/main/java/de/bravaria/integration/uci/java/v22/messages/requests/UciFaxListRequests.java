package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.FaxList;
import de.bravaria.integration.uci.java.v22.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v22.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Service name, RPC interface name and version 22 are kept in step. automaticFileTransfer is set
 * because getFaxFile returns a java.io.File; getFaxFileUrl returns a String URL instead.
 * getFaxList takes fromDate before toDate, like getCallList, and pages with offset and limit. It
 * filters by folder rather than by direction or result. The move and delete methods each come as a
 * single-id and a list-of-ids variant.
 */
@UciService(value = "ucp.v22.requests.faxList")
@RpcValueTranslation(version = 22, automaticFileTransfer = true)
@RpcInterface("ucp.v22.requests.faxList")
public interface UciFaxListRequests {
    /**
     * Get the fax list entries of the user meeting the given filter criteria.
     */
    FaxList getFaxList(
            Date fromDate,
            Date toDate,
            FaxListEntryFolder filterFolder,
            String filterPhoneId,
            FaxListEntryProperties filterProperty,
            OrderDirection orderDirection,
            int offset,
            int limit) throws UciException;

    /**
     * Get the content of a fax from the fax list.
     *
     * @param id Identifier of the call list entry for a fax.
     * @return File that contains the first page of the fax.
     */
    File getFaxFile(String id) throws UciException;

    /**
     * Get the content of a fax from the fax list.
     *
     * @param id Identifier of the call list entry for a fax.
     * @return URL of the first page of the fax.
     */
    String getFaxFileUrl(String id) throws UciException;

    /**
     * Move a single fax to the given fax folder.
     *
     * @param id
     * @param destinationFolder
     * @throws UciException
     */
    void moveFaxListEntry(String id, FaxListEntryFolder destinationFolder) throws UciException;

    /**
     * Move multiple fax list entries to one destination folder.
     *
     * @param ids
     * @param destinationFolder
     * @throws UciException
     */
    void moveFaxListEntries(List<String> ids, FaxListEntryFolder destinationFolder) throws UciException;

    /**
     * Remove a fax from the given fax list.
     *
     * @param id fax id
     * @throws UciException
     */
    void deleteFaxListEntry(String id) throws UciException;

    /**
     * Remove multiple faxes at once from a fax list.
     *
     * @param ids List of fax ids
     * @throws UciException
     */
    void deleteFaxListEntries(List<String> ids) throws UciException;
}

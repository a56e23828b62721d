package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.CallList;
import de.bravaria.integration.uci.java.v22.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v22.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v22.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;

import java.util.Date;
import java.util.List;

/**
 * The service name and the RPC interface name are the same string, and version 22 matches the v22
 * package; every request interface here keeps these three in step. No method takes or returns
 * java.io.File, so automaticFileTransfer is not set here, unlike the fax, voicemail and user state
 * interfaces. getCallList pages with offset and limit and takes fromDate before toDate.
 */
@UciService(value = "ucp.v22.requests.callList")
@RpcValueTranslation(version = 22)
@RpcInterface("ucp.v22.requests.callList")
public interface UciCallListRequests {
    /**
     * Remove an entry from the user's call list.
     *
     * @param id ID of the call list entry to be removed.
     * @throws UciException
     */
    void deleteCallListEntry(String id) throws UciException;

    /**
     * Remove multiple entries from the user's call list.
     *
     * @param ids List of all entry IDs to be removed.
     * @throws UciException
     */
    void deleteCallListEntries(List<String> ids) throws UciException;

    /**
     * Get the call list entries of the user meeting the given filter criteria.
     */
    CallList getCallList(
            Date fromDate,
            Date toDate,
            CallListEntryDirection filterDirection,
            CallListEntryResult filterResult,
            String filterPhoneId,
            CallListEntryProperties filterProperty,
            OrderDirection orderDirectionProperty,
            int offset,
            int limit) throws UciException;
}

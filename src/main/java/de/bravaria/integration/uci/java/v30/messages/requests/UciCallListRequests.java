package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CallList;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.util.Date;
import java.util.List;

/**
 * Call list operations for the current user, where entries are addressed by string IDs.
 * getCallList combines a time window from start to end with filters for direction, result and
 * searchText. It then pages through the ordered result with offset and count; for example, offset
 * 40 with count 20 asks for at most 20 entries after skipping 40. The calledBack flag and the
 * comment each have a set method and a clear method. placeCallbackCallWithPhone returns the ID of
 * the redial entry, not the ID of the original call. getRedialList holds only the user's last
 * outgoing calls.
 */
@RpcInterface("ucp.v30.requests.callList")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.callList")
public interface UciCallListRequests {

	/**
	 * Clear a call list entry's 'calledBack' property.
	 *
	 * @param id ID of the call list entry
	 */
	void clearCallListEntryCalledBack(String id) throws UciException;

	/**
	 * Clear a call list entry's comment.
	 *
	 * @param id ID of the call list entry
	 */
	void clearCallListEntryComment(String id) throws UciException;

	/**
	 * Deletes a list of callListEntries.
	 */
	void deleteCallListEntries(List<String> ids) throws UciException;

	/**
	 * Deletes a single callListEntry.
	 */
	void deleteCallListEntry(String id) throws UciException;

	/**
	 * Returns a callList for the current user.
	 *
	 * @param start Earliest moment in time to consider
	 * @param end Latest moment in time to consider
	 * @param direction Filter for direction
	 * @param result Filter for the result
	 * @param searchText Filter for the display name and number
	 * @param properties Entry properties
	 * @param order Order of the entries in the result
	 * @param offset Offset
	 * @param count Count
	 * @return CallList
	 */
	CallList getCallList(Date start, Date end, CallListEntryDirection direction, CallListEntryResult result, String searchText, CallListEntryProperties properties, OrderDirection order, int offset, int count)
			throws UciException;

	/**
	 * Returns a callList for the current user containing the last outgoing calls of the user.
	 *
	 * @return callListEntries
	 */
	List<CallListEntry> getRedialList()
			throws UciException;

	/**
	 * Places a callback call for the specified call from the callList to the given phone.
	 *
	 * @param callId ID of the call from the callList
	 * @param phoneId ID of the requesting client's phone that is to be called.
	 * @param eventFilter
	 *
	 * @return The ID of the redial entry
	 */
	String placeCallbackCallWithPhone(String callId, String phoneId, String eventFilter)
			throws UciException;

	/**
	 * Modifies the call list entry to match the given 'calledBack' setting.
	 *
	 * @param id ID of the call list entry
	 * @param cb New setting for the 'calledBack' property
	 */
	void setCallListEntryCalledBack(String id, boolean cb) throws UciException;

	/**
	 * Modifies a call list entry's comment.
	 *
	 * @param id ID of the call list entry
	 * @param comment New comment
	 */
	void setCallListEntryComment(String id, String comment) throws UciException;

}

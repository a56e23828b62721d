package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.MonitorList;
import de.bravaria.integration.uci.java.v30.values.MonitorListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Monitor list requests. automaticFileTransfer is set, and getMonitorFile returns a java.io.File.
 * getMonitorFile and getMonitorFileUrl both return null when no monitor file exists, so callers
 * must test for null. In getMonitorList, an unset dateFrom or dateTo removes that bound, and
 * offset with count pages through the ordered result.
 */
@RpcInterface("ucp.v30.requests.monitorList")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
@UciService("ucp.v30.requests.monitorList")
public interface UciMonitorListRequests {

	/**
	 * Deletes a list of monitorListEntries.
	 */
	void deleteMonitorListEntries(List<String> ids) throws UciException;

	/**
	 * Deletes an monitorListEntry.
	 */
	void deleteMonitorListEntry(String id) throws UciException;

	/**
	 * Gets the monitor file related to the given monitorListEntry.
	 *
	 * @param id ID of the monitorListEntry
	 * @return File or <code>null</code> if monitor file doesn't exist
	 */
	File getMonitorFile(String id) throws UciException;

	/**
	 * Gets the monitor file URL related to the given monitorListEntry.
	 *
	 * @param id ID of the monitorListEntry
	 * @return URL or <code>null</code> if monitor file doesn't exist
	 */
	String getMonitorFileUrl(String id) throws UciException;

	/**
	 * Returns a monitorList for the current user.
	 *
	 * @param dateFrom Earliest moment in time to consider, or an unset Date if no lower limit is required
	 * @param dateTo Latest moment in time to consider, or an unset Date if no upper limit is required
	 * @param properties
	 * @param order
	 * @param offset
	 * @param count
	 * @return MonitorList
	 */
	MonitorList getMonitorList(Date dateFrom, Date dateTo, MonitorListEntryProperties properties, OrderDirection order, int offset, int count)
			throws UciException;

}

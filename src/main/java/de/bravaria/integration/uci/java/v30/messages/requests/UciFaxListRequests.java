package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.FaxList;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Fax list requests. automaticFileTransfer is enabled here, and getFaxFile returns a java.io.File.
 * getFaxFileUrl gives a URL for the same fax instead of its content. In getFaxList, an unset Date
 * for startTime or endTime removes that bound, and offset with count pages through the ordered
 * result. Moves and deletes exist both for a single ID and for a list of IDs.
 */
@RpcInterface("ucp.v30.requests.faxList")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
@UciService("ucp.v30.requests.faxList")
public interface UciFaxListRequests {

	/**
	 * Deletes a list of faxListEntries.
	 */
	void deleteFaxListEntries(List<String> ids) throws UciException;

	/**
	 * Deletes a single faxListEntry.
	 */
	void deleteFaxListEntry(String id) throws UciException;

	/**
	 * Get the file for the fax identified by <code>id</code>.
	 *
	 * @param id Fax ID
	 * @return Inline file data
	 */
	File getFaxFile(String id) throws UciException;

	/**
	 * Get the file url for the fax identified by <code>id</code>.
	 *
	 * @param id Fax ID
	 * @return Inline file url
	 */
	String getFaxFileUrl(String id) throws UciException;

	/**
	 * Returns a faxList for the current user.
	 *
	 * @param startTime Earliest moment in time to consider, or an unset Date if no lower limit is required
	 * @param endTime Latest moment in time to consider, or an unset Date if no upper limit is required
	 * @param folder Filter for folder
	 * @param searchText Filter for text
	 * @param properties
	 * @param order
	 * @param offset
	 * @param count
	 * @return FaxList
	 */
	FaxList getFaxList(Date startTime, Date endTime, FaxListEntryFolder folder, String searchText,
			FaxListEntryProperties properties, OrderDirection order, int offset, int count)
			throws UciException;

	/**
	 * Moves a list of faxListEntries to another folder.
	 */
	void moveFaxListEntries(List<String> ids, FaxListEntryFolder folder)
			throws UciException;

	/**
	 * Moves a faxListEntry to another folder.
	 */
	void moveFaxListEntry(String id, FaxListEntryFolder folder)
			throws UciException;

}

package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.VoicemailList;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryProperties;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Service name, RPC interface name and version 30 are kept in step. automaticFileTransfer is set
 * because getVoicemailFile returns a java.io.File; getVoicemailFileUrl returns a String URL
 * instead. The date filters of getVoicemailList are ordered differently from getCallList and
 * getFaxList. The date of the newest voicemail comes first and the date of the oldest comes
 * second, so passing them as from and to swaps the range. Paging uses offset and limit, as in the
 * other list requests. mailboxId is a String even though its documented values are numbers, so "0"
 * is passed, not the int 0. The callMailbox methods call a whole mailbox and take a mailbox id.
 * The callVoicemail methods take the id of a single voicemail entry in the call list. Each of
 * these pairs is split into a WithNumber and a WithPhone variant. Move and delete come as
 * single-id and list-of-ids variants.
 */
@UciService(value = "ucp.v30.requests.voicemailList")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
@RpcInterface("ucp.v30.requests.voicemailList")
public interface UciVoicemailListRequests {
    /**
     * Get all voicemails for the current user meeting the given filter criteria.
     *
     * @param filterDateOfNewestVoicemail
     * @param filterDateOfOldestVoicemail
     * @param filterPhoneId
     * @param filterFolder
     * @param filterProperty
     * @param orderDirectionProperty
     * @param offset
     * @param limit
     * @return VoicemailList - All voicemails for the current user meeting the given filter criteria.
     * @throws UciException
     */
    VoicemailList getVoicemailList(
            Date filterDateOfNewestVoicemail,
            Date filterDateOfOldestVoicemail,
            String filterPhoneId,
            VoicemailListEntryFolder filterFolder,
            VoicemailListEntryProperties filterProperty,
            OrderDirection orderDirectionProperty,
            int offset,
            int limit) throws UciException;

    /**
     * Get the audio content of a voicemail from the voicemail list.
     *
     * @param id
     *            Identifier of the call list entry for a voicemail.
     * @return File that contains the voicemail.
     * 
     * @throws UciException
     *             When technical problems. See faultString for details.
     */
    File getVoicemailFile(String id) throws UciException;

    /**
     * Get the audio content URL of a voicemail from the voicemail list.
     *
     * @param id
     *            Identifier of the call list entry for a voicemail.
     * @return A URL that contains the voicemail.
     * 
     * @throws UciException
     *             When technical problems. See faultString for details.
     */
    String getVoicemailFileUrl(String id) throws UciException;

    /**
     * Place a call to a mailbox with the given number.
     *
     * @param mailboxId
     *            The mailbox identifier, one of 0 (default),1,2,3,...
     * 
     * @param calleeNumber
     *            The number of the call destination.
     * 
     * @throws UciException
     *             When technical problems. See faultString for details.
     */
    void callMailboxWithNumber(String mailboxId, String calleeNumber) throws UciException;

    /**
     * Place a call to a mailbox with the given phone.
     *
     * @param mailboxId
     *            The mailbox identifier, one of 0 (default),1,2,3,...
     * 
     * @param phoneIdentifier
     *            The identifier of the phone to which to place the call
     *            from.
     * @throws UciException
     *             When technical problems. See faultString for details.
     */
    void callMailboxWithPhone(String mailboxId, String phoneIdentifier) throws UciException;

    /**
     * Move a voicemail to the given voicemail folder.
     *
     * @param id
     *            The identifier of the entry in the voicemail list.
     * @param destinationFolder
     *            The destination folder to move the voicemail to.
     * 
     * @throws UciException
     *             When technical problems. See faultString for details.
     */
    void moveVoicemailListEntry(String id, VoicemailListEntryFolder destinationFolder)
            throws UciException;

    /**
     * Move a list of voicemails to the given voicemail folder.
     *
     * @param ids
     *            The list of identifiers of entries in the voicemail
     *            list.
     * @param destinationFolder
     *            The destination folder to move the voicemails to.
     * 
     * @throws UciException
     *             When technical problems. See faultString for details.
     */
    void moveVoicemailListEntries(List<String> ids, VoicemailListEntryFolder destinationFolder)
            throws UciException;

    /**
     * Remove an entry from the voicemail list.
     *
     * @param id
     *            The identifier of the voicemail in the voicemail list to
     *            delete.
     * 
     * @throws UciException
     *             When technical problems. See faultString for details.
     */
    void deleteVoicemailListEntry(String id) throws UciException;

    /**
     * Remove multiple entries from voicemail list.
     *
     * @param ids
     *            The list of identifiers of the voicemail in the voicemail
     *            list to delete.
     * 
     * @throws UciException
     *             When technical problems. See faultString for details.
     */
    void deleteVoicemailListEntries(List<String> ids) throws UciException;

    /**
     * Get all available mailboxes.
     *
     * @return All available mailboxes.
     * @throws UciException
     */
    List<Mailbox> getMailboxes() throws UciException;

    /**
     * @param voicemailId Identifier of a voicemail entry in the call list.
     * @param number      The destination number.
     * @throws UciException
     */
    void callVoicemailWithNumber(String voicemailId, String number) throws UciException;

    /**
     * @param voicemailId Identifier of a voicemail entry in the call list.
     * @param phoneId     Externally visible identifier of a phone. Only relevant for
     *                    requests and subscriptions.
     * @throws UciException
     */
    void callVoicemailWithPhone(String voicemailId, String phoneId) throws UciException;
}

/*
 * Declares the version 22 phone requests as an RPC interface, with getter and setter pairs for the
 * primary phone id, the call waiting indication and the display number id.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.PhoneNumber;

import java.util.List;

/**
 * The service name and RPC interface name are the same string, as in the other version 22 request
 * interfaces.
 */
@UciService(value = "ucp.v22.requests.phone")
@RpcValueTranslation(version = 22)
@RpcInterface("ucp.v22.requests.phone")
public interface UciPhoneRequests {
    List<String> getPhoneIds() throws UciException;

    void setPrimaryPhoneId(String id) throws UciException;

    String getPrimaryPhoneId() throws UciException;

    void setCallWaitingIndication(boolean enabled) throws UciException;

    boolean getCallWaitingIndication() throws UciException;

    /**
     * This is the only method here that returns PhoneNumber objects rather than ids or flags.
     */
    List<PhoneNumber> getAvailableDisplayNumbers() throws UciException;

    void setDisplayNumberId(String id) throws UciException;

    String getDisplayNumberId() throws UciException;
}

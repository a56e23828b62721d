/*
 * Exposes two account queries under the name held in SERVICE_NAME. One is keyed by a login string
 * and returns a String; the other takes no argument and answers with a boolean.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

/**
 * Provides access to accounts.
 */

@RpcInterface("ucp.v30.requests.account")
@UciService("ucp.v30.requests.account")
public interface UcpAccountRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.account";

  String getAvatarImageHashByLogin(String login) throws UciException;

  boolean getPasswordChangeRequired() throws UciException;

}

/*
 * Declares CCBS operations under the name held in SERVICE_NAME. Results use the typed CcbsCall and
 * CcbsAccountState classes instead of maps, and every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.values.CcbsAccountState;

import java.util.List;

/**
 * Provides management functions for CCBS calls.
 */

@RpcInterface("ucp.v30.requests.ccbscall")
@UciService("ucp.v30.requests.ccbscall")
public interface UcpCcbsCallRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.ccbscall";

  /**
   * Returns a boolean outcome for one call id; removeAvailableCcbs, by contrast, returns nothing.
   */
  boolean ccbs(String callId) throws UciException;

  /**
   * Returns typed CcbsCall objects rather than string-keyed maps.
   */
  List<CcbsCall> getAllCcbsCalls() throws UciException;

  CcbsAccountState getCcbsAccountState() throws UciException;

  void removeAvailableCcbs(String ccbsId) throws UciException;

}

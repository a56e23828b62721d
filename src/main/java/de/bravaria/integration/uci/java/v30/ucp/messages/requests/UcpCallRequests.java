/*
 * Declares call-control operations addressed mostly by string call ids. Ids from getCallIds are
 * the same type the other callId parameters accept. The three place methods return a String, while
 * most control actions return nothing. Every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.Image;

import java.util.List;
import java.util.Map;

/**
 * Provides management functions for calls.
 */

@RpcInterface("ucp.v30.requests.call")
@UciService("ucp.v30.requests.call")
public interface UcpCallRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.call";

  void accept(String callId, String phoneId) throws UciException;

  void callVoicemailBox(String boxId) throws UciException;

  void conference(List<String> callIds, String number) throws UciException;

  void forward(String callId, String phoneId) throws UciException;

  /**
   * Returns ids as strings, the type that getCallState, hold, hangupCall and the other callId
   * parameters take.
   */
  List<String> getCallIds() throws UciException;

  Map<String, Object> getCallState(String callId) throws UciException;

  void getCurrentMessageWaitingState() throws UciException;

  /**
   * Returns the shared Image type rather than a string-keyed map.
   */
  Image getImageOfHash(String hash) throws UciException;

  void grabVoicemailBoxCallerWithPhone(String boxId, String number) throws UciException;

  /**
   * Answers with a boolean, unlike the void hangupCall declared in UcpConferenceCallRequests.
   */
  boolean hangupCall(String callId) throws UciException;

  void hold(String callId) throws UciException;

  void monitor(String callId) throws UciException;

  void parkAndOrbit(String callId, String orbitId, String orbitPhoneId) throws UciException;

  /**
   * Takes no phone id, unlike placeCallWithPhone, and returns a String.
   */
  String placeCallWithNumber(String destinationNumber, String displayNumber, String awayMessage)
      throws UciException;

  String placeCallWithPhone(String destinationCallNumber, String phoneId, String displayNumber)
      throws UciException;

  /**
   * Takes the id of an existing call first, then the destination, phone and display number, and
   * returns a String.
   */
  String placeConsultationCallWithPhone(String callId, String destinationCallNumber, String phoneId,
      String displayNumber) throws UciException;

  void playDtmf(String callId, String tone) throws UciException;

  /**
   * Takes the pickup number before the call id, the reverse of the callId-first order used by the
   * other methods here, so keep the argument order when calling.
   */
  void resume(String pickupNumber, String callId) throws UciException;

  void switchPhone(String phoneId) throws UciException;

  void transfer(String callId, String destinationNumber) throws UciException;

  void transferConsultationCall(String callId) throws UciException;

  void transferToConferenceConsultationCall(String callId) throws UciException;

  void transferToVoicemailBox(String callId, String boxId) throws UciException;

}

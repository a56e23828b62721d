/*
 * Declares conference operations addressed by room and conference id strings. Several methods take
 * both ids, in differing orders. Listing returns typed ConferenceCall entries or plain id strings,
 * and every method may throw UciException.
 */
package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;

import java.util.List;

@RpcInterface("ucp.v30.requests.conferencecall")
@UciService("ucp.v30.requests.conferencecall")
public interface UcpConferenceCallRequests {

  public static final String SERVICE_NAME = "ucp.v30.requests.conferencecall";

  void allCanSpeakInRoom(String roomId) throws UciException;

  void allHearInRoom(String roomId) throws UciException;

  void callNumberToConference(String roomId, String conferenceNumber) throws UciException;

  /**
   * Takes a single id string and returns typed ConferenceCall entries.
   */
  List<ConferenceCall> getAllConferenceCallsInRoom(String conferenceCallId) throws UciException;

  /**
   * Returns plain strings, not ConferenceCall objects.
   */
  List<String> getAllConferences() throws UciException;

  /**
   * Returns nothing, unlike UcpCallRequests.hangupCall, which answers with a boolean.
   */
  void hangupCall(String callId) throws UciException;

  /**
   * Takes the room id first and the conference id second.
   */
  void joinToConference(String roomId, String conferenceId) throws UciException;

  void leaveConference(String roomId) throws UciException;

  /**
   * The boolean selects the state to apply, so one method covers both directions.
   */
  void listenToConference(String roomId, boolean listen) throws UciException;

  void muteToConference(String roomId, boolean mute) throws UciException;

  void onlyOneCanSpeakInRoom(String roomId) throws UciException;

  void quitConference(String roomId) throws UciException;

  void startManagedConferenceById(String conferenceId, String password) throws UciException;

  /**
   * Takes the conference id first and the room id second, the reverse of joinToConference, so
   * callers have to match each order.
   */
  void transferToConference(String conferenceId, String roomId) throws UciException;

  void wantToTalkToConference(String conferenceId) throws UciException;

}

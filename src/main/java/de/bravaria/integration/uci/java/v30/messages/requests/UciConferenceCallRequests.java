package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;

import java.util.List;

/**
 * Conference requests. Methods address a conference in two ways. Most take a conferenceLabel,
 * while leaveConference, muteToConference, transferToConference and the second argument of
 * callNumberToConference take a conference number. allCanSpeakInRoom, allHearInRoom,
 * onlyOneCanSpeakInRoom and wantToTalkToConference each have a corresponding event named in their
 * docs. listenToConference has no effect when the conference is already subscribed, and
 * bJoinConference chooses between listening only and joining. muteToConference with bMute false
 * unmutes. quitConference ends the conference together with its calls.
 */
@RpcInterface("ucp.v30.requests.conferencecall")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.conferencecall")
public interface UciConferenceCallRequests {

	/**
	 * All can speak in room.
	 * Corresponding event: canListenAndSpeakInRoom
	 * @param conferenceLabel
	 */
	void allCanSpeakInRoom(String conferenceLabel) throws UciException;

	/**
	 * All can hear in the conference
	 * Corresponding event: canListenInRoom
	 * @param conferenceLabel
	 */
	void allHearInRoom(String conferenceLabel) throws UciException;

	/**
	 * Call as participant to conference number
	 * @param conferenceLabel
	 * @param conferenceNumber conference number
	 */
	void callNumberToConference(String conferenceLabel, String conferenceNumber) throws UciException;

	/**
	 * Request e list of the conference-calls in the conference.
	 *
	 * @param conferenceLabel
	 * @return List of the conference-calls.
	 */
	List<ConferenceCall> getAllConferenceCallsInRoom(String conferenceLabel) throws UciException;

	/**
	 * Requests a list of all active conferences.
	 *
	 * @return List of the conference-ID's
	 */
	List<String> getAllConferences() throws UciException;

	/**
	 * Hangup call including conference-call
	 * @param callId
	 */
	void hangupCall(String callId) throws UciException;

	/**
	 * Join existing call to conference
	 * @param conferenceLabel
	 * @param callId ID of the call to join to conference
	 */
	void joinToConference(String conferenceLabel, String callId) throws UciException;

	/**
	 * Leave conference
	 * @param conferenceNumber ConferenceNumber
	 */
	void leaveConference(String conferenceNumber) throws UciException;

	/**
	 * Begin listening to the conference. This will have no effect, if the conference is already subscribed first.
	 *
	 * @param conferenceLabel
	 * @param bJoinConference Defines, if the conference should listen only, or join the conference.
	 */
	void listenToConference(String conferenceLabel, boolean bJoinConference) throws UciException;

	/**
	 * Mute call to conference and vice versa
	 * @param conferenceNumber ConferenceNumber
	 * @param bMute Mute or unmute
	 */
	void muteToConference(String conferenceNumber, boolean bMute) throws UciException;

	/**
	 * Only one can speak in room
	 * Corresponding event: speakRightInRoom
	 * @param conferenceLabel
	 */
	void onlyOneCanSpeakInRoom(String conferenceLabel) throws UciException;

	/**
	 * Quit conference, its calls, and the conference.
	 * @param conferenceLabel
	 */
	void quitConference(String conferenceLabel) throws UciException;

	/**
	 * Start new confernce by Id
	 * @param phoneId
	 * @param conferenceLabel
	 */
	void startManagedConferenceById(String phoneId, String conferenceLabel) throws UciException;

	/**
	 * transferToConference
	 * @param callId Call ID
	 * @param conferenceNumber Conference number
	 */
	void transferToConference(String callId, String conferenceNumber) throws UciException;

	/**
	 * Want to talk request to room. Corresponding event: speakRightRequestToRoom
	 *
	 * @param conferenceLabel
	 */
	void wantToTalkToConference(String conferenceLabel) throws UciException;

}

package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.Image;

import java.util.List;

@RpcInterface("ucp.v30.requests.call")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.call")
public interface UciCallRequests {

	/**
	 * Accept an incoming call.
	 *
	 * @param callId ID of the incoming call
	 * @param phoneId ID of the phone on which to take the call
	 */
	void accept(String callId, String phoneId) throws UciException;

	/**
	 * Places a call to a voicemail box.
	 *
	 * @param voicemailBoxId ID of the voicemail box
	 */
	void callVoicemailBox(String voicemailBoxId) throws UciException;

	/**
	 * Request a conference of two calls and a conference ID to join.
	 *
	 * @param callIds IDs of the calls to join in a conference
	 * @param conferenceId ID of the conference to join
	 */
	void conference(List<String> callIds, String conferenceId) throws UciException;

	/**
	 * Forward an incoming call.
	 *
	 * @param callId ID of the incoming call
	 * @param destination ID of the destination
	 */
	void forward(String callId, String destination) throws UciException;

	/**
	 * Returns a list of ids of the currently active calls.
	 *
	 * @return list of call ids
	 */
	List<String> getCallIds() throws UciException;

	/**
	 * Get the state of a call.
	 *
	 * @param callId call ID
	 * @return Call or null if the call isn't found
	 */
	Call getCallState(String callId) throws UciException;

	/**
	 * Queries the current message waiting state from the provider. This command can be used, if a call is associated with a
	 * terminal and message waiting indication should be visualized with the provided Call data.
	 */
	void getCurrentMessageWaitingState() throws UciException;

	/**
	 * Gets the image of a hash, to fill the caller- and callee-thumbnails of concerned calls.
	 *
	 * @param hash
	 *            Image hash for which to retrieve the image
	 * @return Image of the hash, or null, if there only was an id in the data.
	 */
	Image getImageOfHash(String hash) throws UciException;

	/**
	 * Tells the server to place the last call to the specified voicemail box to this phone.
	 *
	 * @param voicemailBoxId ID of the voicemail box that received the last call
	 * @param phoneId ID of the client's phone that receives the parked call
	 */
	void grabVoicemailBoxCallerWithPhone(String voicemailBoxId, String phoneId) throws UciException;

	/**
	 * Hangup an existing call.
	 *
	 * @param callId call ID
	 */
	void hangupCall(String callId) throws UciException;

	/**
	 * Toggle hold state of a call.
	 *
	 * @param callId ID of the call to toggle the hold state for
	 */
	void hold(String callId) throws UciException;

	/**
	 * Begin monitoring a call.
	 *
	 * @param callId ID of the call to monitor
	 */
	void monitor(String callId) throws UciException;

	/**
	 * Request a call parked at a given parking orbit to be grabbed by given phone.
	 *
	 * @param callId ID of the call to park
	 * @param parkingOrbit Parking orbit extension to use (receiver)
	 * @param phoneId
	 */
	void parkAndOrbit(String callId, String parkingOrbit, String phoneId)
			throws UciException;

	/**
	 * Places a call from a phone.
	 *
	 * @param phoneId ID of the phone that initiates the call
	 * @param targetNumber Number to call
	 * @param callerId Optional number to be supplied as the caller's originating number.
	 *
	 * @return The call ID.
	 */
	String placeCallWithNumber(String phoneId, String targetNumber, String callerId)
			throws UciException;

	/**
	 * Places a call from a phone to a designated client's phone.
	 *
	 * @param phoneId ID of the phone that initiates the call
	 * @param targetPhoneId ID of the target client's phone
	 * @param callerId Optional number to be supplied as the caller's originating number.
	 *
	 * @return ID of the call.
	 */
	String placeCallWithPhone(String phoneId, String targetPhoneId, String callerId)
			throws UciException;

	/**
	 * Places a consultation call from a phone to a designated client's phone.
	 *
	 * @param callId
	 *            ID of the call that initiates the consultation call
	 * @param phoneId
	 *            ID of the phone that initiates the call
	 * @param targetPhoneId
	 *            ID of the target client's phone
	 * @param callerId
	 *            Optional number to be supplied as the caller's originating number.
	 *
	 * @return ID of the call.
	 */
	String placeConsultationCallWithPhone( String callId, String phoneId, String targetPhoneId, String callerId )
	        throws UciException;

	/**
	 * Play DTMF string on the specified call.
	 *
	 * @param callId call ID
	 * @param dtmf WebKeypad DTMF string
	 */
	void playDtmf(String callId, String dtmf) throws UciException;

	/**
	 * Resume a call placed on hold.
	 *
	 * @param callId ID of the call to resume
	 * @param phoneId ID of the phone to move the call to
	 */
	void resume(String callId, String phoneId) throws UciException;

	/**
	 * Switches the type of the connected phone.
	 *
	 * @param phoneId ID of the phone to switch types for
	 */
	void switchPhone(String phoneId) throws UciException;

	/**
	 * Request a transfer of two calls.
	 *
	 * @param callId1 ID of call to be kept on hold
	 * @param callId2 ID of call to be transfered
	 */
	void transfer(String callId1, String callId2) throws UciException;

	/**
	 * Transfer consultation call to peer.
	 *
	 * @param callId ID of call to be transfered
	 *
	 */
	void transferConsultationCall(String callId) throws UciException;

	/**
	 * Transfer consultation call to a given conference ID.
	 *
	 * @param conferenceId ID of the conference
	 *
	 */
	void transferToConferenceConsultationCall(String conferenceId) throws UciException;

	/**
	 * Transfers a call to a voice mail box.
	 *
	 * @param callId ID of the call to transfer
	 * @param voicemailBoxId ID of the voicemail box to receive the call
	 */
	void transferToVoicemailBox(String callId, String voicemailBoxId)
			throws UciException;

}

/*
 * Lists the eleven states a call or conference can be in. The constants carry no values or
 * behaviour of their own.
 */
package de.bravaria.integration.uci.java.v30.values;

/**
 * States of a call as the server reports them in Call and ConferenceCall.
 */
public enum CallState {
	OUTGOING,
	INCOMING,
	RINGING,
	RINGBACK,
	CONNECTED,
	CONSULT,
	PARKED,
	HANGUP,
	CONFERENCE_ACTIVE,
	CONFERENCE_INACTIVE,
	VOICEMAIL_MAIN
}

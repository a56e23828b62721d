/*
 * Callbacks for incoming calls, call and media state, registration and buddy state, reached
 * through the static PjSipApp.observer that init sets.
 */
package de.bravaria.shared.call.pjsip_utils;

import jalmenia.OnIncomingCallParam;

public interface PjSipAppObserver
{
	public void notifyIncomingCall(PjSipCall call, OnIncomingCallParam prm);
	public void notifyCallState(PjSipCall call);
	public void notifyRegState(int accId, String accountPhone, int code);
	public void notifyBuddyState(PjSipBuddy buddy);
	public void notifyCallMediaState(PjSipCall call);
}

/*
 * Declares phone callbacks, each void and marked RpcAsynchronous. Phones and the primary phone are
 * passed as plain strings, while soft-phone registration carries a SoftPhoneRegistrationInfo
 * object.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneRegistrationInfo;

import java.util.List;

@UciService("ucp.v30.events.phone")
@RpcInterface("ucp.v30.events.phone")
@RpcValueTranslation(version = 30)
public interface UciPhoneEvents {
	/**
	 * Delivers the phones as a list of strings in one call.
	 */
	@RpcAsynchronous
	void phonesChangedEvent(List<String> phones);

	@RpcAsynchronous
	void primaryPhoneChangedEvent(String newPrimaryPhone);

	@RpcAsynchronous
	void newSoftPhoneRegisteredEvent(SoftPhoneRegistrationInfo softPhoneRegistrationInfo);

}

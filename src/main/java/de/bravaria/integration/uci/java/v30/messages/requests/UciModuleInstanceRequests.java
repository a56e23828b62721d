package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.ModuleInstance;

import java.util.List;

/**
 * Module instance requests, keyed by UUID strings. subscribeForModuleInstanceState accepts '*' for
 * all instances, or '*' followed by a module type, such as '*IVR', for all instances of that type.
 * It returns their current state and leads to later moduleInstanceState events.
 * unsubscribeFromAllModuleInstanceState drops every such subscription. setModuleInstanceState
 * takes running as a boxed Boolean.
 */
@RpcInterface("ucp.v30.requests.modules")
@RpcValueTranslation(version = 30)
@UciService("ucp.v30.requests.modules")
public interface UciModuleInstanceRequests {

	/**
	 * Get Module extended configuration.
	 */
	List<ModuleInstance> getModuleInstances()
			throws UciException;

	/**
	 * Simple list of UUIDs of subscribed ModuleInstances.
	 */
	List<String> getSubscribedModuleInstanceUuids()
			throws UciException;

	/**
	 * Sends the desired moduleInstance state to the server.
	 */
	void setModuleInstanceState(List<String> moduleInstanceUuids, Boolean running)
			throws UciException;

	/**
	 * This call subscribes to the moduleInstance states specified by their uuid. Please use '*' to
	 * subscribe to all instance states, or '*DIALPLAN','*IVR','*VOICEMAIL_BOX',... to get all
	 * ModuleInstances of specific module types. Further updates of the moduleInstance's states will
	 * result in 'moduleInstanceState' domain events containing the moduleInstance's current state.
	 */
	List<ModuleInstance> subscribeForModuleInstanceState(List<String> moduleInstanceUuids)
			throws UciException;

	/**
	 * This call unsubscribes all previously subscribed (via
	 * subscribeForModuleInstanceState()) moduleInstance states.
	 */
	void unsubscribeFromAllModuleInstanceState()
			throws UciException;

	/**
	 * This call unsubscribes the moduleInstance states specified by their uuid previously
	 * subscribed via subscribeForModuleInstanceState(). Further moduleInstanceState events will no
	 * longer be sent for these moduleInstances.
	 */
	void unsubscribeFromModuleInstanceState(List<String> moduleInstanceUuids)
			throws UciException;

}

/*
 * Declares queue callbacks, each void and marked RpcAsynchronous. They cover calls, id changes,
 * statistics, agent state, and settings.
 */
package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.types.QueueAgentState;
import de.bravaria.integration.uci.java.v30.types.QueueSetting;
import de.bravaria.integration.uci.java.v30.types.QueueStatistics;
import de.bravaria.integration.uci.java.v30.types.UciQueueCall;

import java.util.List;

@UciService(UciQueueEvents.SERVICE_NAME)
@RpcInterface(UciQueueEvents.SERVICE_NAME)
@RpcValueTranslation(version = 30)
public interface UciQueueEvents {

	/**
	 * A single constant feeds both annotations, so the names cannot drift apart as repeated
	 * literals can; other code may also reference it.
	 */
	public static final String SERVICE_NAME = "ucp.v30.events.queue";

	@RpcAsynchronous
	void queueCallEvent(UciQueueCall queueCallInfo);

	/**
	 * Passes both ids as strings, the UCI call id first and the queue call id second.
	 */
	@RpcAsynchronous
	void queueCallChangedIdEvent(String uciCallId, String queueCallId);

	@RpcAsynchronous
	void queueStatisticsEvent(QueueStatistics statistics);

	@RpcAsynchronous
	void queueAgentStateChanged(QueueAgentState queueAgentState);

	/**
	 * Boxed Integer, so the argument may be null, unlike a primitive int.
	 */
	@RpcAsynchronous
	void queueAgentChangedEvent(Integer agentId);

	@RpcAsynchronous
	void queueSettingChanged(Integer queueSettingId);

	/**
	 * Primitive boolean together with a boxed setting id that may be null.
	 */
	@RpcAsynchronous
	void queueGroupChangedEvent(boolean agentChange, Integer settingId);

	/**
	 * Whole settings are delivered as a list, whereas queueSettingChanged passes only one id.
	 */
	@RpcAsynchronous
	void queueSettingsChanged(List<QueueSetting> queueSettings);

}

package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.QueueAgentState;
import de.bravaria.integration.uci.java.v30.types.QueueSetting;
import de.bravaria.integration.uci.java.v30.types.QueueStatistics;
import de.bravaria.integration.uci.java.v30.types.UciQueueCall;

import java.util.List;

@RpcInterface(UciQueueRequests.SERVICE_NAME)
@RpcValueTranslation(version = 30)
@UciService(UciQueueRequests.SERVICE_NAME)
public interface UciQueueRequests {

	/** Specifies the service name to access the request. */
	static final String SERVICE_NAME = "ucp.v30.requests.queue";

	/**
	 * Returns an array containing a list of agents for a specific queue.
	 *
	 * @param id ID of the queue
	 * @return Queue agent information
	 */
	List<QueueAgentState> getQueueAgents(int id)
			throws UciException;

	/**
	 * Returns an array containing all callers of all queues that are handled by the requesting
	 * client.
	 *
	 * @return Queue calls information
	 */
	List<UciQueueCall> getQueueCalls()
			throws UciException;

	/**
	 * Returns queue settings for a specific queue.
	 *
	 * @param id ID of the queue
	 * @return Queue settings for this queue or undefined
	 */
	QueueSetting getQueueSetting(int id)
			throws UciException;

	/**
	 * Returns an array containing the queues, in which the requesting agent is a member of.
	 *
	 * @return List of queue settings
	 */
	List<QueueSetting> getQueueSettings()
			throws UciException;

	/**
	 * Returns general statistics for a specific queue.
	 *
	 * @param id ID of the queue to get statistics for
	 * @return Queue statistics for this queue or undefined
	 */
	QueueStatistics getQueueStatistics(int id)
			throws UciException;

	/**
	 * Assigns the specified queue caller to the specified client's phone.
	 *
	 * @param targetQueueId ID of the queue
	 * @param queueCallId ID of the queue caller
	 * @param phoneId ID of the client's phone that receives the queue caller
	 */
	void grabQueueCaller(int targetQueueId, String queueCallId, String phoneId)
			throws UciException;

}

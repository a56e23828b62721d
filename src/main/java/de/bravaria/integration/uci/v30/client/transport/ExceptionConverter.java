/*
 * Converts exceptions raised by outgoing RPC calls into the exceptions thrown on the client proxy,
 * and reports each failure to subscribed UcpTransportEvents listeners first. Listeners are kept by
 * an EventsProviderSupport, and its events distributor delivers ucpRequestFailed with the
 * throwable and the request's interface and method. After that, a UciException is returned
 * unchanged and any other throwable is wrapped in a UcpCommunicationException.
 */
package de.bravaria.integration.uci.v30.client.transport;

import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.client.RpcExceptionConverter;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpCommunicationException;
import de.bravaria.integration.uci.v30.client.utils.EventsProvider;
import de.bravaria.integration.uci.v30.client.utils.EventsProviderSupport;

public class ExceptionConverter implements RpcExceptionConverter<RpcTransportToken>, EventsProvider<UcpTransportEvents>
{
	private final EventsProviderSupport<UcpTransportEvents> eventsSupport;

	public ExceptionConverter() {
		eventsSupport = new EventsProviderSupport<UcpTransportEvents>(UcpTransportEvents.class);
	}

	@Override
	public void subscribeEvents(final UcpTransportEvents ucpTransportEvents) {
		eventsSupport.subscribeEvents(ucpTransportEvents);
	}

	@Override
	public void unsubscribeEvents(final UcpTransportEvents ucpTransportEvents) {
		eventsSupport.unsubscribeEvents(ucpTransportEvents);
	}

	/* (non-Javadoc)
	 * @see de.bravaria.com.rpc.client.RpcExceptionConverter
	 *          #convertExceptionToBeThrownOnProxy(java.lang.Throwable,
	 *          de.bravaria.com.rpc.client.OutgoingRequest)
	 */
	@Override
	public Throwable convertExceptionToBeThrownOnProxy(
			final Throwable thrown,
			final OutgoingRequest<RpcTransportToken> request)
	{
		// Listeners are notified before conversion, so they receive the original throwable rather
		// than the wrapper.
		informListenersOfException(thrown, request);
		return convertException(thrown, request);
	}

	private void informListenersOfException(
			final Throwable thrown,
			final OutgoingRequest<RpcTransportToken> request)
	{
		eventsSupport.getEventsDistributor().ucpRequestFailed(
				thrown,
				request.getRpcInterface(),
				request.getRpcMethod());
	}

	private Throwable convertException(
			final Throwable thrown,
			final OutgoingRequest<RpcTransportToken> request)
	{
		Throwable ucpException;
		// Example: a raw transport error becomes a UcpCommunicationException with that error as
		// its cause, while a UciException subclass passes through unchanged so callers can still
		// catch its specific type.
		if (!(thrown instanceof UciException))
		{
			ucpException = new UcpCommunicationException("An error occurred during an RPC call.", thrown);
		}
		else
		{
			ucpException = thrown;
		}
		return ucpException;
	}
}

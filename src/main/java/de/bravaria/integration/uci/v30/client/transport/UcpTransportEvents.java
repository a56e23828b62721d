package de.bravaria.integration.uci.v30.client.transport;

import java.lang.reflect.Method;

/**
 * Notifications of a {@link UcpTransport}, see
 * {@link UcpTransport#subscribeUcpTransportEvents(UcpTransportEvents)}.
 */
public interface UcpTransportEvents
{
	/**
	 * A request to the UCP server has failed.
	 *
	 * @param e The exception of the failed request, before it is converted to a UCI exception.
	 * @param ucpRequestsClass The requests interface of the failed request.
	 * @param ucpRequestsMethod The called method of the requests interface.
	 */
	void ucpRequestFailed(Throwable e, Class<?> ucpRequestsClass, Method ucpRequestsMethod);
}

/*
 * Enumerates the properties of a queue call, each tied to the Java class of its value, such as
 * UUID for callId and Date for the two time stamps.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public enum UciQueueCallProperties {
	callId(UUID.class),
	callerName(String.class),
	callerNumber(String.class),
	incommingTime(Date.class),
	connectedTime(Date.class),
	queueAccountId(Integer.class),
	priority(Integer.class),
	/**
	 * Typed by the QueueCallState enum rather than by String.
	 */
	state(QueueCallState.class),
	agents(List.class),
	callerLegUuid(String.class),
	position(Integer.class)
	;
	
	private Class<?> type = null;

	private UciQueueCallProperties(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}
}

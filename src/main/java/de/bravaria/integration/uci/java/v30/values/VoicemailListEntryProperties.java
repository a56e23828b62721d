/*
 * Enumerates voicemail list entry property names, pairing each with a default sort direction and
 * the Java class of its value.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;

public enum VoicemailListEntryProperties {
	id(OrderDirection.ASCENDING, String.class),
	mailboxId(OrderDirection.ASCENDING, String.class),
	mailboxName(OrderDirection.ASCENDING, String.class),
	folder(OrderDirection.ASCENDING, String.class),
	calledNumber(OrderDirection.ASCENDING, String.class),
	callerNumber(OrderDirection.ASCENDING, String.class),
	callDescription(OrderDirection.ASCENDING, String.class),
	/**
	 * The only property that defaults to descending order, so sorting by startTime without a
	 * direction puts later dates first.
	 */
	startTime(OrderDirection.DESCENDING, Date.class),
	duration(OrderDirection.ASCENDING, Integer.class),
	groupId(OrderDirection.ASCENDING, String.class)
	,callerJabberId(OrderDirection.ASCENDING, String.class)
	;
	
	private OrderDirection defaultOrderDirection = null;
	private Class<?> type = null;

	private VoicemailListEntryProperties(OrderDirection defaultOrderDirection, Class<?> type) {
		this.defaultOrderDirection = defaultOrderDirection;
		this.type = type;
	}

	public OrderDirection getDefaultOrderDirection() {
		return defaultOrderDirection;
	}

	public Class<?> getType() {
		return type;
	}

}

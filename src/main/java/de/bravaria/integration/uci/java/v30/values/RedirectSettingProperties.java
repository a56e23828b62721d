/*
 * Enumerates redirect setting property names, pairing each with a default sort direction and the
 * Java class of its value. All eleven constants default to ascending order.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.List;

public enum RedirectSettingProperties {
	type(OrderDirection.ASCENDING, String.class),
	calledNumber(OrderDirection.ASCENDING, String.class),
	distinctCalledNumber(OrderDirection.ASCENDING, String.class),
	groupId(OrderDirection.ASCENDING, String.class),
	enabled(OrderDirection.ASCENDING, Boolean.class),
	destinationType(OrderDirection.ASCENDING, String.class),
	destination(OrderDirection.ASCENDING, String.class),
	/**
	 * Typed only as the raw List class, so the element type of the mailboxes value is not recorded
	 * here.
	 */
	mailboxes(OrderDirection.ASCENDING, List.class),
	timeout(OrderDirection.ASCENDING, Integer.class),
	lastDestinationMailbox(OrderDirection.ASCENDING, String.class),
	lastDestinationNumber(OrderDirection.ASCENDING, String.class)
	;
	
	/**
	 * Both fields are set once by the constructor and only read afterwards.
	 */
	private OrderDirection defaultOrderDirection = null;
	private Class<?> clazz = null;

	private RedirectSettingProperties(OrderDirection defaultOrderDirection, Class<?> clazz) {
		this.defaultOrderDirection = defaultOrderDirection;
		this.clazz = clazz;
	}

	public OrderDirection getDefaultOrderDirection() {
		return defaultOrderDirection;
	}

	public Class<?> getType() {
		return clazz;
	}
}

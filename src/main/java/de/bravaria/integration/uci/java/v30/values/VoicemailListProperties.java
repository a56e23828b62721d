/*
 * Enumerates voicemail list properties: date and restriction filters, ordering, offset and limit
 * paging, the total count and the entry list.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;
import java.util.List;

public enum VoicemailListProperties {
	startBefore(Date.class), 
	startAfter(Date.class), 
	mailboxRestriction(String.class), 
	folderRestriction(String.class), 
	orderProperty(String.class), 
	/**
	 * orderProperty and orderDirection are typed as String, not as OrderDirection or property enum
	 * values.
	 */
	orderDirection(String.class), 
	countOffset(Integer.class), 
	countLimit(Integer.class), 
	totalCount(Integer.class), 
	entries(List.class);

	private Class<?> type = null;

	private VoicemailListProperties(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}
}

/*
 * Names the two properties of moved voicemail data: the old voicemail id as a String and the entry
 * itself as a Map.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Map;

public enum VoicemailListEntryMovedDataProperties {
	oldVoicemailId(String.class), 
	voicemailListEntry(Map.class);

	private Class<?> type = null;

	private VoicemailListEntryMovedDataProperties(Class<?> type) {
		this.type = type;
	}

	public Class<?> getType() {
		return type;
	}
}

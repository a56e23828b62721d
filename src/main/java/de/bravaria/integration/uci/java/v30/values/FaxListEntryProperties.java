package de.bravaria.integration.uci.java.v30.values;

/**
 * Keys a fax list can be ordered by. The app passes none (null).
 */
public enum FaxListEntryProperties {
}

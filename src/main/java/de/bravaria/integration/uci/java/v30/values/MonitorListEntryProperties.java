package de.bravaria.integration.uci.java.v30.values;

/**
 * Keys a monitor list can be ordered by. The app passes none (null).
 */
public enum MonitorListEntryProperties {
}

package de.bravaria.call;

/**
 * All events correspondent to the {@link DoomCall}
 */
enum EDoomEventArbitrage {
    /**
     * Each event field of a DoomCall starts as NONE, and the factories set one to EXPECTED.
     */
    EXPECTED, // Event expected but not yet confirmed
    CONFIRMED, // Event confirmed
    NONE // Event neither expected nor confirmed
}

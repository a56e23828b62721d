/*
 * Returns true when a line starts with From: and contains resume anywhere.
 */
package de.bravaria.shared.utils.extensions

internal object WasResumed : (String) -> Boolean {
    override fun invoke(line: String): Boolean {
        return line.startsWith("From:") && line.contains("resume")
    }
}

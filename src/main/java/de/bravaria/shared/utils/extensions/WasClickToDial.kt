/*
 * Returns true when a line starts with From: and contains click2dial anywhere.
 */
package de.bravaria.shared.utils.extensions

internal object WasClickToDial : (String) -> Boolean {
    override fun invoke(line: String): Boolean {
        return line.startsWith("From:") && line.contains("click2dial")
    }
}

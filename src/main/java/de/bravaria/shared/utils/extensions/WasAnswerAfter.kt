/*
 * Returns true only for lines that start with Call-Info: and contain answer-after=0 anywhere,
 * case-sensitively.
 */
package de.bravaria.shared.utils.extensions

internal object WasAnswerAfter : (String) -> Boolean {
    override fun invoke(line: String): Boolean {
        return line.startsWith("Call-Info:") && line.contains("answer-after=0")
    }
}

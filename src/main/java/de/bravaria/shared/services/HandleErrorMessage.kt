/*
 * Builds a log line that puts the handleError label before the given message.
 */
package de.bravaria.shared.services

class HandleErrorMessage(private val message: String) : () -> String {
    override fun invoke() = "handleError: $message"
}

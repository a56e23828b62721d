/*
 * Builds the handleError log text from the message; a null message appears as null.
 */
package de.bravaria.services

private class HandleErrorMessage(
    private val message: String?
) : () -> String {
    override fun invoke() =
        "handleError: $message"
}

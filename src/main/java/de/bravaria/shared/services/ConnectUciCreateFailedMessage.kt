/*
 * Supplies the log text used when creating and connecting the UCI session fails.
 */
package de.bravaria.shared.services

object ConnectUciCreateFailedMessage: () -> String {
    override fun invoke() = "connectUCI: createAndConnect failed"
}

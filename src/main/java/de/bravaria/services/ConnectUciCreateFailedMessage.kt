/*
 * Supplies the fixed log text reporting that connectUCI's createAndConnect step failed.
 */
package de.bravaria.services

private object ConnectUciCreateFailedMessage : () -> String {
    override fun invoke() =
        "connectUCI: createAndConnect failed"
}

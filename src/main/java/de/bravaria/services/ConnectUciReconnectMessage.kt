/*
 * Supplies the fixed log text stating that connectUCI sees reconnect as true.
 */
package de.bravaria.services

private object ConnectUciReconnectMessage : () -> String {
    override fun invoke() =
        "connectUCI: reconnect == true"
}

/*
 * Builds a log line showing the proxy-connection and init flags captured at construction.
 */
package de.bravaria.shared.services

class ConnectUciStatusMessage(private val isConnectedToProxy: Boolean, private val initOk: Boolean) :
    () -> String {
    override fun invoke() = "connectUCI: isConnectedToProxy = $isConnectedToProxy, initOk = $initOk"
}

package de.bravaria.shared.call

/**
 * Stateless singleton that always returns the fixed text "disconnectOnlyCurrentDevice".
 */
internal object DisconnectOnlyCurrentDeviceMessage : () -> String {

    override fun invoke() = "disconnectOnlyCurrentDevice"
}

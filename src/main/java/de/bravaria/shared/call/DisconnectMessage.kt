package de.bravaria.shared.call

/**
 * Stateless singleton that always returns the fixed text "disconnect".
 */
internal object DisconnectMessage : () -> String {

    override fun invoke() = "disconnect"
}

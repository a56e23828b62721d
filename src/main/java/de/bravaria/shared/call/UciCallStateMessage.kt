/*
 * Lazily renders a UCI call's state as log text.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.types.Call

internal class UciCallStateMessage(private val call: Call) : () -> String {

    override fun invoke() = call.state.toString()
}

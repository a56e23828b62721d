/*
 * Wraps a Uci Call in a new UciCall on each invocation.
 */
package de.bravaria.shared.call

import de.bravaria.integration.uci.java.v30.types.Call

internal object CallManagerUciCallWrapper : Function1<Call, UciCall> {
    override fun invoke(call: Call) = UciCall(call)
}

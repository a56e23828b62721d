/*
 * Supplies a fixed String through the no-argument Function0 interface, like
 * CallManagerResumeParkedCallsEmptyText2.
 */
package de.bravaria.shared.call

internal object CallManagerResumeParkedCallsEmptyText3 : Function0<String> {
    override fun invoke(): String = ""
}

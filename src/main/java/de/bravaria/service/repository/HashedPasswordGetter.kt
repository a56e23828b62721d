/*
 * A function object that returns the fixed text "getHashedPassword" each time it is invoked.
 */
package de.bravaria.service.repository

internal object HashedPasswordGetter : () -> String {
    override fun invoke(): String {
        return "getHashedPassword"
    }
}

/*
 * Single-method contract that returns a passphrase as a character array.
 */
package de.bravaria.shared.service.passphrase

interface PassphraseProvider {
    fun get(): CharArray
}

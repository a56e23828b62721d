/*
 * Single source of the passphrase; callers get its characters as a CharArray.
 */
package de.bravaria.service.passphrase

interface PassphraseProvider {
    fun get(): CharArray
}

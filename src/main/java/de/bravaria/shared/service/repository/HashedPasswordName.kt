/*
 * Returns the name of the JVM getter Kotlin generates for UserDataRepository.hashedPassword.
 */
package de.bravaria.shared.service.repository

internal object HashedPasswordName : Function0<String> {
    override fun invoke() = "getHashedPassword"
}

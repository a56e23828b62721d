/*
 * Defers resolving a UserDataRepository from Koin until invoked, exposing the lookup as a plain
 * Function0.
 */
package de.bravaria.shared.services

import de.bravaria.shared.service.repository.UserDataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserDataRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any> {
    /**
     * Returns the narrower UserDataRepository type, and a null qualifier and null parameters mean
     * Koin's unqualified definition without parameters.
     */
    override fun invoke(): UserDataRepository {
        return component.getKoin().get(
            UserDataRepository::class,
            qualifier,
            parameters
        )
    }
}

/*
 * Defers resolving a UserManager from Koin until invoked, behind a plain Function0.
 */
package de.bravaria.shared.services

import de.bravaria.shared.api.user.UserManager
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserManagerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<Any> {
    /**
     * Each call repeats the Koin lookup with the qualifier and parameters given at construction.
     */
    override fun invoke(): UserManager {
        return component.getKoin().get(
            UserManager::class,
            qualifier,
            parameters
        )
    }
}

/*
 * Supplies a zero-argument function that looks up the PjSip initializer repository through a Koin
 * component, forwarding the optional qualifier and parameter supplier unchanged.
 */
package de.bravaria.services

import de.bravaria.shared.service.repository.PjSipInitializerRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the PjSipInitializerRepository from the root Koin scope.
class ListenerServicePjSipInitializerRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * Each call repeats the lookup instead of caching it, and returns Any?, so the caller casts
     * the result.
     */
    override fun invoke(): Any? =
        component.getKoin().scopeRegistry.rootScope.get(
            PjSipInitializerRepository::class,
            qualifier,
            parameters
        )
}

/*
 * Function object that fetches UciRepository from Koin's root scope on each invocation; single or
 * factory declaration decides instance reuse.
 */
package de.bravaria.services

import de.bravaria.service.repository.UciRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the dependency lazily from Koin's root scope.
private class InjectUciRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> UciRepository {
    /**
     * The optional qualifier and parameters are passed through as given, and Koin throws when
     * nothing matches.
     */
    override fun invoke() =
        component.getKoin().scopeRegistry.rootScope
            .get<UciRepository>(qualifier, parameters)
}

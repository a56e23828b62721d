/*
 * Function object that asks Koin for NetworkRepository on every invocation, using the stored
 * qualifier and optional parameters supplier.
 */
package de.bravaria.services

import de.bravaria.service.repository.NetworkRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the dependency lazily from Koin's root scope.
private class InjectNetworkRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NetworkRepository {
    /**
     * The component only supplies the Koin instance; the lookup itself goes to the root scope, and
     * an unregistered type makes Koin throw.
     */
    override fun invoke() =
        component.getKoin().scopeRegistry.rootScope
            .get<NetworkRepository>(qualifier, parameters)
}

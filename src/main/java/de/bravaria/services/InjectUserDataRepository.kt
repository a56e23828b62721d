/*
 * Function object that asks Koin for UserDataRepository on every call, forwarding the stored
 * qualifier and optional parameters supplier.
 */
package de.bravaria.services

import de.bravaria.service.repository.UserDataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the dependency lazily from Koin's root scope.
private class InjectUserDataRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> UserDataRepository {
    /**
     * Only the root scope is searched, whatever scope the component has, and a missing definition
     * makes Koin throw.
     */
    override fun invoke() =
        component.getKoin().scopeRegistry.rootScope
            .get<UserDataRepository>(qualifier, parameters)
}

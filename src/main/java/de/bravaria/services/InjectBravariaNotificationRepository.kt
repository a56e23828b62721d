/*
 * Function object that looks up BravariaNotificationRepository in Koin on each call, passing along
 * the optional qualifier and the optional parameters supplier.
 */
package de.bravaria.services

import de.bravaria.service.repository.BravariaNotificationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the dependency lazily from Koin's root scope.
private class InjectBravariaNotificationRepository(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BravariaNotificationRepository {
    /**
     * The lookup always targets the root scope, not any scope of the component, and Koin throws if
     * no matching definition exists.
     */
    override fun invoke() =
        component.getKoin().scopeRegistry.rootScope
            .get<BravariaNotificationRepository>(qualifier, parameters)
}

/*
 * On each invocation, looks up UciRepository in the component's Koin container, passing the stored
 * qualifier and parameter supplier through unchanged. Its Koin definition decides whether a shared
 * or a new instance comes back.
 */
package de.bravaria.shared.call

import de.bravaria.shared.service.repository.UciRepository

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class CallManagerUciRepositoryInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * The override narrows Function0's Any? result to UciRepository.
     */
    override fun invoke(): UciRepository {
        val koin: Koin = component.getKoin()
        return koin.get(UciRepository::class, qualifier, parameters)
    }
}

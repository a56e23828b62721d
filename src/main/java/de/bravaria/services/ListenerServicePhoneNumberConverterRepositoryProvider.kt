/*
 * Supplies a zero-argument function that looks up the phone number converter repository through a
 * Koin component, passing the optional qualifier and parameter supplier straight to the lookup.
 */
package de.bravaria.services

import de.bravaria.service.repository.phoneconverter.PhoneNumberConverterRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the PhoneNumberConverterRepository from the root Koin scope.
class ListenerServicePhoneNumberConverterRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * Each call repeats the lookup rather than keeping the result, and the value is typed Any? so
     * callers must cast it.
     */
    override fun invoke(): Any? =
        component.getKoin().scopeRegistry.rootScope.get(
            PhoneNumberConverterRepository::class,
            qualifier,
            parameters
        )
}

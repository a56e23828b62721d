/*
 * Defers resolving a PhoneNumberConverterRepository from Koin until invoked, exposing the lookup
 * as a plain Function0.
 */
package de.bravaria.shared.services

import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PhoneNumberConverterRepositoryLookup (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
    ) : Function0<Any>{
    /**
     * The return type narrows Function0<Any>, and each call queries Koin again, where a null
     * qualifier picks the unqualified definition.
     */
    override fun invoke(): PhoneNumberConverterRepository {
        return component.getKoin().get(
            PhoneNumberConverterRepository::class,
            qualifier,
            parameters
        )
    }
}

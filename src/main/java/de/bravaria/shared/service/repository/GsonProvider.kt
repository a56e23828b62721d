/*
 * Fetches the Gson instance from the component's Koin container on every call, passing the
 * optional qualifier and parameter factory on; whether the same instance comes back depends on how
 * Gson is declared in Koin.
 */
package de.bravaria.shared.service.repository

import com.google.gson.Gson

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class GsonProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {

    override fun invoke(): Any? {
        return component
                .getKoin()
                .get(Gson::class, qualifier, parameters)
    }
}

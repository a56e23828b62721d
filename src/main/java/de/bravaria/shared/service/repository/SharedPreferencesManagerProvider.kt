/*
 * Fetches the SharedPreferencesManager from the component's Koin container on every call,
 * forwarding the optional qualifier and parameter factory. The result is typed Any?, so callers
 * must cast it. Koin throws if there is no matching definition.
 */
package de.bravaria.shared.service.repository

import de.bravaria.shared.utils.managers.SharedPreferencesManager

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class SharedPreferencesManagerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {

    override fun invoke(): Any? {
        return component
                .getKoin()
                .get(SharedPreferencesManager::class, qualifier, parameters)
    }
}

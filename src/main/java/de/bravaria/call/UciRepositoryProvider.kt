package de.bravaria.call

import de.bravaria.shared.service.repository.UciRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Loest das [UciRepository] aus dem Root-Scope von Koin auf.
 *
 * @property component Koin-Komponente, deren Koin-Instanz genutzt wird.
 * @property qualifier Optionaler Qualifier der Repository-Instanz.
 * @property parameters Optionale Parameter fuer die Erzeugung.
 */
public class UciRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> UciRepository {
    override fun invoke(): UciRepository {
        // Looks up the root scope each time invoke runs and does not cache the result. Koin throws
        // if no UciRepository matches the qualifier.
        return component.getKoin().scopeRegistry.rootScope.get<UciRepository>(qualifier, parameters)
    }
}

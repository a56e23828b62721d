package de.bravaria.call

import de.bravaria.shared.service.repository.UserDataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Loest das [UserDataRepository] aus dem Root-Scope von Koin auf.
 *
 * @property component Koin-Komponente, deren Koin-Instanz genutzt wird.
 * @property qualifier Optionaler Qualifier der Repository-Instanz.
 * @property parameters Optionale Parameter fuer die Erzeugung.
 */
public class UserDataRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> UserDataRepository {
    override fun invoke(): UserDataRepository {
        // Resolves from the root scope on every invoke, so each call goes through Koin again. A
        // null qualifier and null parameters select the unqualified definition.
        return component.getKoin().scopeRegistry.rootScope.get<UserDataRepository>(qualifier, parameters)
    }
}

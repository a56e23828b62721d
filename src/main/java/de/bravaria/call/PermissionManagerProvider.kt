package de.bravaria.call

import de.bravaria.core.permission.PermissionManager
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Loest den [PermissionManager] aus dem Root-Scope von Koin auf.
 *
 * @property component Koin-Komponente, deren Koin-Instanz genutzt wird.
 * @property qualifier Optionaler Qualifier der `PermissionManager`-Instanz.
 * @property parameters Optionale Parameter fuer die Erzeugung.
 */
public class PermissionManagerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PermissionManager {
    /**
     * The lookup through the root scope is repeated on every invoke.
     */
    override fun invoke(): PermissionManager = component.getKoin().scopeRegistry.rootScope.get<PermissionManager>(qualifier, parameters)
}

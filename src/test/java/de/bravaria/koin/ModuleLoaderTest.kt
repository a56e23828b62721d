/*
 * Starts the real application, which sets up Koin, and then asks Koin for every registered
 * definition, so any binding whose dependencies cannot be resolved fails this test.
 */
package de.bravaria.koin

import androidkeystore.AndroidKeyStoreProvider

import de.bravaria.Main

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ModuleLoaderTest {

    /** Main starts Koin through ModuleLoader.init; then every binding of every module resolves. */
    @Test
    fun everyBindingResolvesAfterTheApplicationStarted() {
        // With lazy application loading, Main is only created on the next line, so the key store
        // provider has to be in place before Main runs.
        AndroidKeyStoreProvider.install()
        assertTrue(RuntimeEnvironment.getApplication() is Main)

        val koin = GlobalContext.get()
        // Several registry keys can point at the same definition, hence distinct.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // The lower bound keeps an empty or partly loaded registry from passing the loop below
        // trivially.
        assertTrue(definitions.size > 30)
        definitions.forEach { definition ->
            assertNotNull(definition.toString(), koin.get<Any>(definition.primaryType, definition.qualifier))
        }
    }
}

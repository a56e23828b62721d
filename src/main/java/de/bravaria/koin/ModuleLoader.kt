/*
 * Sets up Koin for the app. One private module binds navigation, info messages, Gson, the PjSip
 * initializer and a Retrofit instance. init restarts Koin with that module and the repository,
 * database and shared modules. Retrofit's Gson converter takes the Gson singleton through get(),
 * so that binding must stay in a loaded module.
 */
package de.bravaria.koin

import android.app.Application

import com.google.gson.Gson
import com.jalnotia.logging.LoggerFactory

import de.bravaria.core.info.InfoMessageManager
import de.bravaria.core.navigation.NavigationManager
import de.bravaria.core.navigation.Navigator
import de.bravaria.shared.api.BaseManager
import de.bravaria.shared.api.BravariaAuthenticator
import de.bravaria.shared.api.BravariaInterceptor
import de.bravaria.shared.api.BravariaLogFileInterceptor
import de.bravaria.shared.koin.databaseModule
import de.bravaria.shared.service.repository.PjSipInitializerRepository
import de.bravaria.shared.service.repository.PjSipInitializerRepositoryImpl
import de.bravaria.shared.utils.SharedModule
import de.bravaria.shared.utils.log.DefaultLogCategory

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Starts the dependency injection for the application.
 */
object ModuleLoader {

    /**
     * What the repository, database and shared modules take from Koin without binding it
     * themselves. Context and Application come from androidContext.
     */
    private val appModule = module {
        // Bound as the Navigator interface, so consumers ask for Navigator rather than
        // NavigationManager.
        single<Navigator> { NavigationManager() }
        single { InfoMessageManager() }
        single { Gson() }
        single<PjSipInitializerRepository> { PjSipInitializerRepositoryImpl() }
        // Like every single, it is built on the first request and then reused for the lifetime of
        // the container.
        single<Retrofit> {
            val log = LoggerFactory.defaultLogger.getLoggerKt(ModuleLoader::class.java, DefaultLogCategory.CORE)
            // The interceptor first swaps the placeholder base url for the user's server, so the
            // log interceptor after it writes the real address.
            val client = OkHttpClient.Builder()
                .addInterceptor(BravariaInterceptor())
                .addInterceptor(BravariaLogFileInterceptor(HttpLoggingInterceptor.Logger { log.info { it } }))
                .authenticator(BravariaAuthenticator())
                .build()
            // Gson parses the responses, and the call adapter lets service methods return RxJava 2
            // types.
            Retrofit.Builder()
                .baseUrl(BaseManager.PLACEHOLDER_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
    }

    /**
     * The singletons hold the given application, so a new application start replaces a container
     * left by an earlier one.
     */
    fun init(application: Application, useDummies: Boolean) {
        // Called first because startKoin throws when a container is already running. On a first
        // start there is nothing to stop.
        stopKoin()
        startKoin {
            androidContext(application)
            // RepositoryModule.get(useDummies) chooses its bindings by the flag, so init(app,
            // true) and init(app, false) differ only in that module.
            modules(
                appModule,
                RepositoryModule.get(useDummies),
                databaseModule,
                SharedModule.get(application)
            )
        }
    }
}

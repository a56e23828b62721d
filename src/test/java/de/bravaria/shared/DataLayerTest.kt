/*
 * Tests the data layer without screens. Koin starts with the bindings below plus databaseModule
 * and SharedModule, so UserManager, the Room-backed DbRepository, UciRepository and the number
 * converter resolve the way the app resolves them. Tests that need the network first start a phone
 * server from a seed file and store its address in UserDataRepository. The journal test uses only
 * the database. Every test blocks on its Rx results. The @After method disconnects UCI while Koin
 * still runs, then stops Koin and finally the server.
 */
package de.bravaria.shared

import android.app.Application
import android.os.Looper
import androidkeystore.AndroidKeyStoreProvider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.jalnotia.logging.LoggerFactory
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.shared.api.BaseManager
import de.bravaria.shared.api.BravariaAuthenticator
import de.bravaria.shared.api.BravariaInterceptor
import de.bravaria.shared.api.BravariaLogFileInterceptor
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.api.user.UserService
import de.bravaria.shared.koin.databaseModule
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.RoomRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.UserDataRepositoryImpl
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverter
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.SharedModule
import de.bravaria.shared.utils.apierror.AuthErrorHandler
import de.bravaria.shared.utils.log.DefaultLogCategory
import de.bravaria.shared.utils.rxjava.AppSchedulerProvider
import de.bravaria.shared.utils.rxjava.SchedulerProvider
import de.bravaria.ui.main.LoggedInApp
import io.reactivex.schedulers.Schedulers
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import phoneserver.PhoneServer
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The data layer as the app wires it (the bindings of ModuleLoader and RepositoryModule that it
 * needs, databaseModule, SharedModule), against the phone server's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {

    private val xmppPort = Integer.getInteger("xmpp.port", 15222)
    /**
     * Null in tests that never start a server, which is why stopApp uses a safe call.
     */
    private var server: PhoneServer? = null

    /** ModuleLoader's Retrofit and the data-layer lines of RepositoryModule, as written there. */
    private val appModule = module {
        single { Gson() }
        single<Retrofit> {
            val log = LoggerFactory.defaultLogger.getLoggerKt(DataLayerTest::class.java, DefaultLogCategory.CORE)
            // Interceptors run in the order added, with BravariaInterceptor first and then the one
            // that writes each logged line through log.info.
            val client = OkHttpClient.Builder()
                .addInterceptor(BravariaInterceptor())
                .addInterceptor(BravariaLogFileInterceptor(HttpLoggingInterceptor.Logger { log.info { it } }))
                .authenticator(BravariaAuthenticator())
                .build()
            Retrofit.Builder()
                .baseUrl(BaseManager.PLACEHOLDER_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        single<UserService> { get<Retrofit>().create(UserService::class.java) }
        single { UserManager() }
        // db comes from databaseModule and schedulerProvider from the binding below; Koin resolves
        // both when the single is first requested, so their order in the module doesn't matter.
        single<DbRepository> { RoomRepository(db = get(), schedulerProvider = get()) }
        single<UserDataRepository> { UserDataRepositoryImpl() }
        single<SchedulerProvider> { AppSchedulerProvider() }
        single { UciRepository() }
        single { AuthErrorHandler() }
        single { PhoneNumberConverterRepository() }
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Before
    fun startApp() {
        AndroidKeyStoreProvider.install()
        val app = RuntimeEnvironment.getApplication()
        // Started per test and stopped in stopApp; Koin refuses a second start while one is
        // running.
        startKoin {
            androidContext(app)
            modules(appModule, databaseModule, SharedModule.get(app))
        }
    }

    @After
    fun stopApp() {
        // Resolved before stopKoin, while the context still exists.
        get<UciRepository>().disconnectFromUci()
        stopKoin()
        server?.stop()
    }

    /** Starts the stand-in and enters its address as the login screen does. */
    private fun serverEntered(seed: Path = Paths.get("stubs/server/seed.json")): UserDataRepository {
        val started = PhoneServer.start(seed, "localhost", xmppPort, 0)
        server = started
        // Inside apply, server is the repository's property, which is why the started server is
        // held in started.
        return get<UserDataRepository>().apply {
            server = "localhost"
            port = xmppPort.toString()
            webPort = started.httpPort().toString()
            isSsl = true
        }
    }

    @Test
    fun loginWithNonceStoresATokenThatOpensTheUsersData() {
        val userData = serverEntered()
        val userManager = get<UserManager>()

        // The Completable finishes before the token is read.
        userManager.login("alice", "alice-pw").blockingAwait()

        assertFalse(userData.authToken.isNullOrEmpty())
        assertEquals("alice", userManager.getUser().blockingGet().login)
    }

    @Test
    fun aTokenTheServerNoLongerKnowsIsRenewedWithTheStoredLoginAndTheCallGoesOn() {
        val userData = serverEntered().apply {
            userNameUci = "alice"
            passwordUci = "alice-pw"
            // A token the server doesn't know. With the stored login and password, the call still
            // returns the user, and the stored token changes.
            authToken = "expired"
        }

        assertEquals("alice", get<UserManager>().getUser().blockingGet().login)
        assertNotEquals("expired", userData.authToken)
    }

    @Test
    fun loginWithWrongPasswordFailsAndStoresNoToken() {
        val userData = serverEntered()

        // On a Completable, blockingGet returns the error instead of throwing it.
        val error = get<UserManager>().login("alice", "not-her-password").blockingGet()

        assertTrue(error.toString(), error is HttpException)
        assertNull(userData.authToken)
    }

    @Test
    fun aUserWithoutPhoneNumbersReadsBackWithAnEmptyNumberList() {
        // The seed's first user gets an empty phoneNumbers array before the server starts.
        serverEntered(LoggedInApp.seed { it.getAsJsonArray("users")[0].asJsonObject.add("phoneNumbers", JsonArray()) })
        val userManager = get<UserManager>()
        userManager.login("alice", "alice-pw").blockingAwait()

        val read = userManager.getUserAndPhoneNumbers().blockingGet()

        assertEquals("alice", read.user.login)
        assertTrue(read.phoneNumbers.isEmpty())
    }

    @Test
    fun callListEntryWrittenToTheJournalReadsBack() {
        val entry = CallListEntry().apply {
            id = "c9"
            callerNumber = "0891234567"
            calledNumber = "101"
            callDescription = "Dora Diehl"
            startTime = Date()
            duration = 42
            direction = CallListEntryDirection.INBOUND
            result = CallListEntryResult.MISSED
        }
        val db = get<DbRepository>()

        // the journal sync's write, then the "all" tab's read
        db.insertAndSyncCalls(listOf(entry)).subscribeOn(Schedulers.io()).blockingAwait()
        // A TestObserver records each list the query emits.
        val lists = db.observeAllEntriesWithFunctionKeys({ it.first }, null, null).test()
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper until the first list arrives, for at most ten seconds.
        while (lists.valueCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The first list must hold exactly the written entry; single fails on none or several.
        val read = lists.values().first().single() as CallListEntry
        assertEquals("c9", read.id)
        assertEquals("0891234567", read.callerNumber)
        assertEquals("Dora Diehl", read.callDescription)
        assertEquals(42, read.duration)
        assertEquals(CallListEntryResult.MISSED, read.result)
        lists.dispose()
    }

    @Test
    fun converterConfiguredFromTheGlobalLineConfigurationCleansDialStrings() {
        // The converter setup below needs the stored login.
        serverEntered().apply {
            userNameUci = "alice"
            passwordUci = "alice-pw"
        }
        fun convert(number: String, source: PhoneSource) = PhoneNumberConverter.convert(number, source).blockingGet()

        // before the configuration arrives there is nothing to convert with
        assertTrue(convert("101", PhoneSource.NUMPAD).error)

        // as after the login: the global line configuration over UCI, the user's own codes over REST
        get<PhoneNumberConverterRepository>().getGlobalConfigs().blockingAwait()

        // Country code, brackets, slashes, dashes and spaces are stripped, and the seeded line
        // configuration decides the result.
        val contact = convert("+49 (0)30 / 123-456", PhoneSource.DEVICE_CONTACTS)
        assertEquals("0030123456", contact.phone)
        assertFalse(contact.error)
        assertEquals("00894711102", convert("4711 102", PhoneSource.NUMPAD).phone)
        // A short internal number stays as typed and can't go over GSM.
        val internal = convert("101", PhoneSource.NUMPAD)
        assertEquals("101", internal.phone)
        assertEquals(false, internal.isCanCallWithGsm)
        // The emergency number may go only over GSM, never over SIP.
        val emergency = convert("112", PhoneSource.NUMPAD)
        assertEquals(true, emergency.callOnlyWithGsm)
        assertEquals(false, emergency.isCanCallWithSip)
    }
}

/*
 * Builds a Koin module that registers the app's API services, managers and repositories as
 * singletons. Retrofit-backed services are generated from a Retrofit instance that some other
 * loaded module must provide, and repositories receive their collaborators through get(). Koin
 * creates a single lazily on first request, so declaration order inside the block doesn't matter.
 * Every type requested with get() must still be registered in some loaded module, or resolution
 * fails at runtime. The useDummies flag affects only the conference manager binding.
 */
package de.bravaria.koin

import de.bravaria.core.permission.PermissionManager
import de.bravaria.core.permission.PermissionManagerImpl
import de.bravaria.shared.api.conferences.ConferenceManager
import de.bravaria.shared.api.conferences.ConferenceManagerImpl
import de.bravaria.shared.api.conferences.ConferenceService
import de.bravaria.shared.api.conferences.DummyConferenceManager
import de.bravaria.shared.api.contacts.ContactsManager
import de.bravaria.shared.api.contacts.ContactsService
import de.bravaria.shared.api.functionkeys.FunctionKeyManager
import de.bravaria.shared.api.functionkeys.FunctionKeyManagerImpl
import de.bravaria.shared.api.functionkeys.FunctionKeyService
import de.bravaria.shared.api.groups.GroupService
import de.bravaria.shared.api.ifmc.IfmcManager
import de.bravaria.shared.api.ifmc.IfmcService
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.api.user.UserService
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.call.model.SipServiceImpl
import de.bravaria.shared.service.repository.AvatarDbRepository
import de.bravaria.shared.service.repository.AvatarRepository
import de.bravaria.shared.service.repository.BluetoothRepository
import de.bravaria.shared.service.repository.BluetoothRepositoryImpl
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.HeadsetRepository
import de.bravaria.shared.service.repository.HeadsetRepositoryImpl
import de.bravaria.shared.service.repository.JournalSyncRepository
import de.bravaria.shared.service.repository.JournalSyncRepositoryImpl
import de.bravaria.shared.service.repository.NetworkRepository
import de.bravaria.shared.service.repository.NetworkRepositoryImpl
import de.bravaria.shared.service.repository.RingtoneRepository
import de.bravaria.shared.service.repository.RingtoneRepositoryImpl
import de.bravaria.shared.service.repository.RoomRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.service.repository.UserDataRepositoryImpl
import de.bravaria.shared.service.repository.api.BravariaGroupRepository
import de.bravaria.shared.service.repository.api.BravariaGroupRepositoryImpl
import de.bravaria.shared.service.repository.phoneconverter.PhoneNumberConverterRepository
import de.bravaria.shared.uci.UciPermissionManager
import de.bravaria.shared.uci.UciPermissionManagerImpl
import de.bravaria.shared.utils.apierror.AuthErrorHandler
import de.bravaria.shared.utils.rxjava.AppSchedulerProvider
import de.bravaria.shared.utils.rxjava.SchedulerProvider
import de.bravaria.ui.utils.BravariaNotificationHelper
import de.bravaria.ui.utils.BravariaNotificationHelperImpl
import de.bravaria.utils.extensions.AvatarUtils
import io.realm.Realm
import org.koin.dsl.module
import retrofit2.Retrofit

@Suppress("StringLiteralDuplication")
object RepositoryModule {

    /**
     * Each call builds a new Module. The lambda captures useDummies, and the flag is read when
     * ConferenceManager is first resolved.
     */
    fun get(useDummies: Boolean = false) = module {
        //Api Layer
        single<ConferenceService> { get<Retrofit>().create(ConferenceService::class.java) }
        single<GroupService> { get<Retrofit>().create(GroupService::class.java) }
        // For example, RepositoryModule.get(useDummies = true) makes every ConferenceManager
        // lookup return the same DummyConferenceManager. The default false yields
        // ConferenceManagerImpl.
        single<ConferenceManager> { if (useDummies) DummyConferenceManager() else ConferenceManagerImpl() }
        single<FunctionKeyService> { get<Retrofit>().create(FunctionKeyService::class.java) }
        single<FunctionKeyManager> { FunctionKeyManagerImpl() }
        // The get() here resolves the GroupService bound above, so group calls go through the
        // Retrofit-generated service.
        single<BravariaGroupRepository> { BravariaGroupRepositoryImpl(groupService = get()) }
        single<UserService> { get<Retrofit>().create(UserService::class.java) }
        // Without a type argument the binding is keyed by the concrete class, so callers must
        // request UserManager itself; the same holds for the other untyped singles below.
        single { UserManager() }
        single<IfmcService> { get<Retrofit>().create(IfmcService::class.java) }
        single { IfmcManager() }
        single<ContactsService> { get<Retrofit>().create(ContactsService::class.java) }
        // ContactsManager is referenced as a value rather than constructed, so Koin hands out that
        // existing object instead of creating one.
        single<ContactsManager> { ContactsManager }
        // The context and navigator arguments come from other modules; neither type is bound here.
        single<PermissionManager> { PermissionManagerImpl(context = get(), navigator = get()) }

        // Data Layer
        single<DbRepository> { RoomRepository(db = get(), schedulerProvider = get()) }
        // All three collaborators are bound in this module, so JournalSyncRepositoryImpl resolves
        // once RoomRepository's own db dependency is available.
        single<JournalSyncRepository> {
            JournalSyncRepositoryImpl(
                dbRepository = get(),
                uciRepository = get(),
                userDataRepository = get()
            )
        }
        single<UserDataRepository> { UserDataRepositoryImpl() }
        single<SchedulerProvider> { AppSchedulerProvider() }

        single<BluetoothRepository> { BluetoothRepositoryImpl() }
        single<NetworkRepository> { NetworkRepositoryImpl() }
        single<RingtoneRepository> { RingtoneRepositoryImpl() }
        single<SipService> { SipServiceImpl() }
        single<BravariaNotificationHelper> { BravariaNotificationHelperImpl() }
        single { UciRepository() }
        single { AuthErrorHandler() }
        single { AvatarRepository() }
        single { PhoneNumberConverterRepository() }
        single<HeadsetRepository> { HeadsetRepositoryImpl() }
        // The Realm is resolved from another module when the repository is first created. Because
        // this is a single, the repository keeps receiving that same instance for the life of the
        // Koin context.
        single { AvatarDbRepository(get<Realm>()) }
        single<UciPermissionManager> { UciPermissionManagerImpl() }
        single { AvatarUtils() }
    }
}

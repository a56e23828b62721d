/*
 * Registers Koin singletons for storage: an encrypted Room database, the passphrase provider it
 * depends on, a date format provider and a Realm instance. Each single is created once, on first
 * request, and then shared. The database resolves PassphraseProvider from this module when it is
 * built.
 */
package de.bravaria.shared.koin

import android.app.Application
import android.content.Context
import androidx.room.Room
import de.bravaria.shared.db.DbHook
import de.bravaria.shared.db.MigrationHelper
import de.bravaria.shared.db.BravariaDatabase
import de.bravaria.shared.service.passphrase.PassphraseProvider
import de.bravaria.shared.service.passphrase.PassphraseProviderImpl
import de.bravaria.shared.utils.date.DateFormatProvider
import io.realm.Realm
import io.realm.RealmConfiguration
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import org.koin.dsl.module

val databaseModule = module {

    single<BravariaDatabase> {

        // SQLCipher converts the provider's value into the byte key that SupportFactory uses to
        // encrypt the database file.
        val passphrase: ByteArray = SQLiteDatabase.getBytes(get<PassphraseProvider>().get())

        val factory = SupportFactory(passphrase, DbHook())

        // Registered migrations are run where a path exists; any other version gap wipes and
        // recreates the database because of the destructive fallback.
        return@single Room.databaseBuilder(
            get<Context>(), BravariaDatabase::class.java, "bravariaDB_2"
        )
            .fallbackToDestructiveMigration()
            .openHelperFactory(factory)
            .addMigrations(
                MigrationHelper.MIGRATION_6_7,
                MigrationHelper.MIGRATION_7_8,
                MigrationHelper.MIGRATION_10_11,
                MigrationHelper.MIGRATION_11_12
            )
            .build()
    }

    single<PassphraseProvider> { PassphraseProviderImpl(get<Application>()) }

    single<DateFormatProvider> { DateFormatProvider() }

    single<Realm> {
        // Realm must be initialised with a context before an instance can be obtained.
        Realm.init(get<Context>())
        // A schema change deletes stored data instead of migrating it, and queries and writes are
        // refused on the UI thread.
        return@single Realm.getInstance(
            RealmConfiguration.Builder()
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(false)
                .allowQueriesOnUiThread(false)
                .name("BravaRiaRealm")
                .build()
        )
    }
}

/*
 * Declares Completable syncs for voicemails, faxes, calls and chat, plus combined and waiting
 * variants and a sync reset.
 */
package de.bravaria.shared.service.repository

import io.reactivex.Completable

interface JournalSyncRepository {

    fun syncVoicemails(): Completable

    fun syncFaxes(): Completable

    fun syncCalls(): Completable

    fun syncChat(): Completable

    fun syncAll(): Completable

    fun waitForSyncAll(): Completable

    fun waitForSyncAllAndSyncChat(): Completable

    fun resetSync()
}

/*
 * Thin layer exposing fmc phone operations by forwarding each call unchanged to an IfmcService
 * that Koin injects lazily.
 */
package de.bravaria.shared.api.ifmc

import de.bravaria.shared.api.BaseManager
import de.bravaria.shared.api.ifmc.model.IfmcPhone
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.component.inject

class IfmcManager : BaseManager() {
    private val ifmcService: IfmcService by inject()

    fun getIfmcPhones(): Single<List<IfmcPhone>> {
        return ifmcService.getIfmcPhone()
    }

    fun deleteIfmcPhone(phoneId: Int): Completable {
        return ifmcService.deleteIfmcPhone(phoneId)
    }

    fun updateIfmcPhone(ifmcPhone: IfmcPhone): Completable {
        // The path id is taken from the phone itself, so it must already carry the id of the
        // record to update.
        return ifmcService.updateIfmcPhone(ifmcPhone.id, ifmcPhone)
    }

    fun createIfmcPhonew(ifmcPhone: IfmcPhone): Completable {
        return ifmcService.postIfmcPhone(ifmcPhone)
    }
}

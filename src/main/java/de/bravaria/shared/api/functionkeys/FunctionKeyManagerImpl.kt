/*
 * Exposes the function-key API to the rest of the app by forwarding each call unchanged to a
 * Retrofit service that Koin injects. Every returned Single or Completable is cold, so no network
 * work happens until the caller subscribes. Only quickDialKeyAction subscribes on its own and
 * turns the result into a plain string callback.
 */
package de.bravaria.shared.api.functionkeys

import de.bravaria.shared.api.BaseManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FunctionKeyManagerImpl : BaseManager(), FunctionKeyManager, KoinComponent {

    /**
     * Resolved lazily by Koin on first access, so a missing definition fails at the first call
     * rather than at construction.
     */
    private val functionKeyService: FunctionKeyService by inject()

    override fun createFunctionKey(fkSetId: String, functionKey: SfFunctionKey): Completable {
        return functionKeyService.createFunctionKey(fkSetId, functionKey)
    }

    override fun getFunctionKeys(fkSetId: String): Single<List<SfFunctionKey>> {
        return functionKeyService.getFunctionKeys(fkSetId)
    }

    override fun updateFunctionKeySet(
        fkSetId: String,
        functionKeys: List<SfFunctionKey>
    ): Completable {
        return functionKeyService.updateFunctionKeySet(fkSetId, functionKeys)
    }

    override fun deleteFunctionKey(fkSetId: String, keyId: String): Completable {
        return functionKeyService.deleteFunctionKey(fkSetId, keyId)
    }

    override fun getFunctionKey(fkSetId: String, keyId: String): Single<SfFunctionKey> {
        return functionKeyService.getFunctionKey(fkSetId, keyId)
    }

    override fun updateFunctionKey(
        fkSetId: String,
        keyId: String,
        functionKey: SfFunctionKey
    ): Completable {
        return functionKeyService.updateFunctionKey(fkSetId, keyId, functionKey)
    }

    override fun getEditFunctionKey(fkSetId: String, keyId: String): Single<EditFunctionKey> {
        return functionKeyService.getEditFunctionKey(fkSetId, keyId)
    }

    override fun getEditFunctionKeyDefaults(): Single<EditFunctionKey> {
        return functionKeyService.getEditFunctionKeyDefaults()
    }

    override fun getFunctionKeySets(): Single<List<FunctionKeySet>> {
        return functionKeyService.getFunctionKeySets()
    }

    override fun getPhonesForFunctionKeySet(fkSetId: String): Single<List<String>> {
        return functionKeyService.getPhonesForFunctionKeySet(fkSetId)
    }

    override fun putFunctionKeySetOnPhone(fkSetId: String, phone: String): Completable {
        return functionKeyService.putFunctionKeySetOnPhone(fkSetId, phone)
    }

    /**
     * Looks up the key in set "0" and hands listener its quick-dial number. keyId must be
     * non-empty because its first character is dropped, e.g. "q42" is requested as "42".
     */
    override fun quickDialKeyAction(keyId: String, listener: (String) -> Unit) {
        // Key ids carry a one-character prefix; the backend expects the id without it
        val normalizedKeyId = keyId.substring(1)
        // One handler reports an empty string. The other reports the number, or an empty string
        // when the key has no quick-dial entry.
        getEditFunctionKey("0", normalizedKeyId).defaultSubscribeBy({ listener.invoke("") }, {
            listener.invoke(it.editFunctionKeyQuickDial?.number ?: "")
        })
    }
}

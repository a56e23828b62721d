/*
 * Contract for managing function key sets and their keys with RxJava types. Reads emit one result
 * through Single, and writes signal only completion or error through Completable. Most keys are
 * addressed by a set id plus a key id. Edit data can be fetched for an existing key or as
 * defaults.
 */
package de.bravaria.shared.api.functionkeys

import io.reactivex.Completable
import io.reactivex.Single

interface FunctionKeyManager {

    fun putFunctionKeySetOnPhone(fkSetId: String, phone: String): Completable

    fun getFunctionKeySets(): Single<List<FunctionKeySet>>

    fun getFunctionKeys(fkSetId: String): Single<List<SfFunctionKey>>

    fun getFunctionKey(fkSetId: String, keyId: String): Single<SfFunctionKey>

    fun getPhonesForFunctionKeySet(fkSetId: String): Single<List<String>>

    fun updateFunctionKeySet(fkSetId: String, functionKeys: List<SfFunctionKey>): Completable

    fun createFunctionKey(fkSetId: String, functionKey: SfFunctionKey): Completable

    fun deleteFunctionKey(fkSetId: String, keyId: String): Completable

    fun updateFunctionKey(fkSetId: String, keyId: String, functionKey: SfFunctionKey): Completable

    fun getEditFunctionKey(fkSetId: String, keyId: String): Single<EditFunctionKey>

    fun getEditFunctionKeyDefaults(): Single<EditFunctionKey>

    /**
     * Unlike the other members, this returns nothing and instead hands a String to the given
     * callback.
     */
    fun quickDialKeyAction(keyId: String, listener: (String) -> Unit)
}

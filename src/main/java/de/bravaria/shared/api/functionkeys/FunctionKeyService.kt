/*
 * Declares the function-key REST endpoints, and Retrofit builds the implementation, filling each
 * {placeholder} from the matching @Path argument. Single results carry the parsed response body,
 * while Completable results only signal success or failure.
 */
package de.bravaria.shared.api.functionkeys

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface FunctionKeyService {
    /**
     * Adds one key to the set. The same path with GET reads all keys, and with PUT replaces them
     * with the list that is sent.
     */
    @POST("functionkeysets/{fkSetId}")
    fun createFunctionKey(
        @Path("fkSetId") fkSetId: String,
        @Body functionKey: SfFunctionKey
    ): Completable

    @GET("functionkeysets/{fkSetId}")
    fun getFunctionKeys(@Path("fkSetId") fkSetId: String): Single<List<SfFunctionKey>>

    @PUT("functionkeysets/{fkSetId}")
    fun updateFunctionKeySet(
        @Path("fkSetId") fkSetId: String,
        @Body functionKeys: List<SfFunctionKey>
    ): Completable

    @DELETE("functionkeysets/{fkSetId}/{keyId}")
    fun deleteFunctionKey(@Path("fkSetId") fkSetId: String, @Path("keyId") keyId: String): Completable

    @GET("functionkeysets/{fkSetId}/{keyId}")
    fun getFunctionKey(@Path("fkSetId") fkSetId: String, @Path("keyId") keyId: String): Single<SfFunctionKey>

    @PUT("functionkeysets/{fkSetId}/{keyId}")
    fun updateFunctionKey(
        @Path("fkSetId") fkSetId: String,
        @Path("keyId") keyId: String,
        @Body functionKey: SfFunctionKey
    ): Completable


    /**
     * The edit segment sits between the set id and the key id, while the defaults endpoint below
     * takes no set id.
     */
    @GET("functionkeysets/{fkSetId}/edit/{keyId}")
    fun getEditFunctionKey(@Path("fkSetId") fkSetId: String, @Path("keyId") keyId: String): Single<EditFunctionKey>

    @GET("functionkeysets/edit/defaults")
    fun getEditFunctionKeyDefaults(): Single<EditFunctionKey>

    @GET("functionkeysets")
    fun getFunctionKeySets(): Single<List<FunctionKeySet>>

    @GET("functionkeysets/{fkSetId}/phones")
    fun getPhonesForFunctionKeySet(@Path("fkSetId") fkSetId: String): Single<List<String>>

    /**
     * The phone goes into the query string as ?phone=..., not into the path, and the request has
     * no body.
     */
    @PUT("functionkeysets/{fkSetId}/phones")
    fun putFunctionKeySetOnPhone(
        @Path("fkSetId") fkSetId: String,
        @Query("phone") phone: String
    ): Completable
}

/*
 * Retrofit endpoints for listing, creating, updating and deleting fmc phones; only the list call
 * returns data, the others just signal completion.
 */
package de.bravaria.shared.api.ifmc

import de.bravaria.shared.api.ifmc.model.IfmcPhone
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IfmcService {
    @GET("fmcPhones")
    fun getIfmcPhone(): Single<List<IfmcPhone>>

    @DELETE("fmcPhones/{id}")
    fun deleteIfmcPhone(@Path("id") phoneId: Int): Completable

    @PUT("fmcPhones/{id}")
    fun updateIfmcPhone(@Path("id") phoneId: Int, @Body fmcPhone: IfmcPhone): Completable

    @POST("fmcPhones")
    fun postIfmcPhone(@Body fmcPhone: IfmcPhone): Completable
}

/*
 * Retrofit declarations for the user, login and phone number endpoints. Each returns a cold Rx
 * type, so the request is made only when the caller subscribes.
 */
package de.bravaria.api

import de.bravaria.api.models.GetPhoneNumbersResponse
import de.bravaria.api.models.LoginRequest
import de.bravaria.api.models.LoginResponse
import de.bravaria.api.models.PhoneNumber
import de.bravaria.api.models.User
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserService {
    @get:GET("users/me")
    val user: Single<User>

    @PUT("users/{id}")
    fun updateUser(@Path("id") userId: Int ,@Body model: User): Completable

    @DELETE("users/{id}/avatar")
    fun removeAvatar(@Path("id") userId: Int): Completable

    /**
     * Returns the nonce and loginType. UserManager fills in secret and posts this same object to
     * login.
     */
    @GET("login")
    fun requestNonce(): Single<LoginRequest>

    @POST("login")
    fun login(@Body request: LoginRequest): Single<LoginResponse>

    @GET("users/{userId}/phonenumberconfig/phonenumbers")
    fun getPhoneNumberIds(@Path("userId") userId: Int): Single<List<GetPhoneNumbersResponse>>

    @GET("phonenumbers/{id}")
    fun resolvePhoneNumber(@Path("id") phoneNumberId: Int): Single<PhoneNumber>
}

/*
 * Declares the Retrofit endpoints for login, user data, permissions, avatar and phone
 * configuration, each returning an RxJava Single or Completable. Login takes two steps:
 * requestNonce returns a LoginRequest holding the nonce, and the caller fills in the secret and
 * posts it back through login. Phone numbers also take two steps: getPhoneNumberIds lists the ids,
 * and each id is then resolved with resolvePhoneNumber.
 */
package de.bravaria.shared.api.user

import de.bravaria.shared.api.user.model.NumberForPhoneAssignment
import de.bravaria.shared.api.user.model.Permission
import de.bravaria.shared.api.user.model.PhoneAssignment
import de.bravaria.shared.api.user.model.PhoneNumber
import de.bravaria.shared.api.user.model.PhoneNumberConfig
import de.bravaria.shared.api.user.model.User

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit interface for user related http calls
 */
interface UserService {
    /**
     * Retrieve a login nonce
     */
    @GET("login")
    fun requestNonce(): Single<LoginRequest>

    /**
     * Perform a login call.
     * [request] contains the secret and the nonce.
     */
    @POST("login")
    fun login(@Body request: LoginRequest): Single<LoginResponse>

    /**
     * Retrieve user data
     */
    @GET("users/me")
    fun getUser(): Single<User>

    /**
     * Reads the permissions of one user, while setUserPermissions writes back only the permission
     * ids.
     */
    @GET("permissions/users/{userId}")
    fun getUserPermissions(@Path("userId") userId: Int): Single<List<Permission>>

    /**
     * A path starting with a slash resolves against the host root and drops any path in the base
     * URL, unlike the relative paths elsewhere here.
     */
    @GET("/users/{userId}/phoneconfig/phones")
    fun getListOfPhones(@Path("userId") userId: Int): Single<List<PhoneAssignment>>

    @GET("/users/{userId}/phoneconfig/phones/{phoneId}/numbers")
    fun getListOfAssignedNumbers(@Path("userId") userId: Int,
                                 @Path("phoneId") phoneId: Int
    ): Single<List<NumberForPhoneAssignment>>

    /**
     * Sends the whole list of number assignments for one phone and returns the raw ResponseBody
     * unparsed.
     */
    @PUT("/users/{userId}/phoneconfig/phones/{phoneId}/numbers")
    fun updateAssignedNumbers(@Path("userId") userId: Int,
                              @Path("phoneId") phoneId: Int,
                              @Body phones: List<NumberForPhoneAssignment>
    ): Single<ResponseBody>


    @PUT("permissions/users/{userId}")
    fun setUserPermissions(@Path("userId") userId: Int, @Body permissionIds: Array<Int>): Completable

    @PUT("users/{id}")
    fun updateUser(@Path("id") userId: Int, @Body model: User): Completable

    /**
     * The avatar arrives as a raw ResponseBody, which the caller must read and close.
     */
    @GET("users/{id}/avatar")
    fun getAvatar(@Path("id") userId: Int): Single<ResponseBody>

    /**
     * Remove the user avatar.
     * @param userId The users id
     */
    @DELETE("users/{id}/avatar")
    fun removeAvatar(@Path("id") userId: Int): Completable

    /**
     * Retrieve phone number config
     */
    @GET("users/{userId}/phonenumberconfig")
    fun getPhoneNumberConfig(@Path("userId") userId: Int): Single<PhoneNumberConfig>

    /**
     * Retrieve phone numbers id list
     */
    @GET("users/{userId}/phonenumberconfig/phonenumbers")
    fun getPhoneNumberIds(@Path("userId") userId: Int): Single<List<GetPhoneNumbersResponse>>

    /**
     * Resolve phone number
     */
    @GET("phonenumbers/{id}")
    fun resolvePhoneNumber(@Path("id") phoneNumberId: Int): Single<PhoneNumber>
}

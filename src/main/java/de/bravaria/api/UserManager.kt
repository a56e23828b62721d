/*
 * Wraps a Retrofit-generated user service in Rx calls to read and update the current user, remove
 * an avatar, log in, and load the user with resolved phone numbers. Login takes two round trips: a
 * nonce is fetched, a secret is built from it, and that same data object is sent back. Phone
 * loading chains the user, its phone number id list, and one request per id.
 */
package de.bravaria.api

import de.bravaria.api.models.LoginResponse
import de.bravaria.api.models.PhoneNumber
import de.bravaria.api.models.User
import de.bravaria.api.models.UserWithPhoneNumbers
import de.bravaria.utils.sha512Hash
import io.reactivex.Completable
import io.reactivex.Single
import org.jivesoftware.smack.util.stringencoder.Base64
import org.jivesoftware.smack.util.stringencoder.Base64UrlSafeEncoder
import org.jivesoftware.smack.util.stringencoder.android.AndroidBase64Encoder
import org.jivesoftware.smack.util.stringencoder.android.AndroidBase64UrlSafeEncoder

object UserManager : BaseManager() {
    private val userService = retrofit.create(UserService::class.java)

    fun getUser(): Single<User> {
        return userService.user
    }

    fun removeProfileImage(userId: Int): Completable {
        return userService.removeAvatar(userId)
    }

    fun saveUser(userId: Int, userUpdate: User): Completable {
        return userService.updateUser(userId, userUpdate)
    }

    fun login(userId: String?, password: String): Single<LoginResponse> {
        return when (userId) {
            // A null userId yields an error Single instead of throwing, so no request is made.
            null -> Single.error(IllegalArgumentException("UserId must not be null"))
            else -> {
                // The secret depends on the server-chosen loginType and nonce, so it can only be
                // built after this first response arrives.
                userService.requestNonce().flatMap { loginData ->
                    val secret = when (loginData.loginType) {
                        "ActiveDirectory" -> {
                            // Encoders are installed on Smack's static Base64 facades before
                            // encode is called.
                            Base64.setEncoder(AndroidBase64Encoder.getInstance())
                            Base64UrlSafeEncoder.setEncoder(AndroidBase64UrlSafeEncoder.getInstance())
                            Base64.encode(userId + loginData.nonce + password)
                        }
                        else -> {
                            // Other login types hash twice: first the password, then userId plus
                            // nonce plus that hash, sent as "userId:hash".
                            val hashedPassword = password.sha512Hash()
                            val hashedLoginData = userId + loginData.nonce + hashedPassword
                            "$userId:${hashedLoginData.sha512Hash()}"
                        }
                    }
                    // The nonce response object is reused as the login request body, now carrying
                    // the secret.
                    loginData.secret = secret
                    userService.login(loginData)
                }
            }
        }
    }

    fun getUserAndPhoneNumbers(): Single<UserWithPhoneNumbers> {
        return userService.user.flatMap { user ->
            userService.getPhoneNumberIds(user.id).flatMap { phoneNumberIds ->
                if (phoneNumberIds.isEmpty()) return@flatMap Single.just(UserWithPhoneNumbers(user, emptyList()))
                // One request is made per id, and zip waits for all of them; if any fails, the
                // whole result fails.
                val phoneSingleList = phoneNumberIds.map {
                    userService.resolvePhoneNumber(it.phoneNumberId)
                }
                Single.zip(phoneSingleList) {
                    // zip passes the results as an untyped array in the same order as the ids, so
                    // each one is cast back.
                    UserWithPhoneNumbers(user, it.map { it as PhoneNumber })
                }
            }
        }
    }
}

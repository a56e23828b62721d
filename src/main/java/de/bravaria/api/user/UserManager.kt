/*
 * Wraps the user service and local repositories in RxJava streams for login, reading user and
 * phone number data, checking permissions and switching the device's assigned numbers on or off.
 * `getCurrentUserId` caches the user id in `userDataRepository`, and most other flows start from
 * it. Permission and phone flows write their outcomes back into `userDataRepository` as flags.
 * `getPhoneNumberInfo` and `onPhonesChangedEvent` refresh a database list of numbers to ignore.
 * `getTelephonyState` later reads that list to filter out the numbers that activation must not
 * touch.
 */
package de.bravaria.api.user

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.api.BaseManager
import de.bravaria.api.SetUrlFailedException
import de.bravaria.api.user.model.NumberForPhoneAssignment
import de.bravaria.api.user.model.Permission
import de.bravaria.api.user.model.PhoneAssignment
import de.bravaria.api.user.model.PhoneNumber
import de.bravaria.api.user.model.PhoneNumberConfig
import de.bravaria.api.user.model.PhoneNumberType
import de.bravaria.api.user.model.PhoneType
import de.bravaria.api.user.model.User
import de.bravaria.api.user.model.UserWithPhoneNumbers
import de.bravaria.db.entities.DbPhonesToIgnore
import de.bravaria.entity.UciPermission
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.service.repository.DbRepository
import de.bravaria.service.repository.UciRepository
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.StringUtils
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.sha512Hash

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.NoSuchElementException

import okhttp3.ResponseBody

import org.jivesoftware.smack.util.stringencoder.Base64
import org.jivesoftware.smack.util.stringencoder.Base64UrlSafeEncoder
import org.jivesoftware.smack.util.stringencoder.android.AndroidBase64Encoder
import org.jivesoftware.smack.util.stringencoder.android.AndroidBase64UrlSafeEncoder
import org.koin.core.component.inject

import timber.log.Timber

class UserManager : BaseManager() {

    /**
     * Koin resolves each dependency on first access, not when the manager is constructed.
     */
    private val uciRepository: UciRepository by inject()
    private val userService: UserService by inject()
    private val userDataRepository: UserDataRepository by inject()
    private val dbRepository: DbRepository by inject()

    private val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    fun getUser(): Single<User> = userService.getUser()

    fun getNonce(): Single<LoginRequest> = userService.requestNonce()

    /**
     * Returns the cached id without a network call when one exists. Otherwise it fetches the user
     * and stores the id, so later calls take the cached path. The cache is filled only when the
     * fetch succeeds.
     */
    fun getCurrentUserId(): Single<Int> =
        userDataRepository.userId?.let { Single.just(it) } ?: getUser()
            .doOnSuccess { userDataRepository.userId = it.id }
            .map { it.id }

    fun getAvatar(userId: Int): Single<ResponseBody> = userService.getAvatar(userId)

    fun removeProfileImage(userId: Int): Completable =
        userService.removeAvatar(userId)

    fun saveUser(userId: Int, userUpdate: User): Completable = userService.updateUser(userId, userUpdate)

    /**
     * Runs the full login again with the stored UCI credentials. If either credential is null, it
     * fails with IllegalArgumentException.
     */
    fun refreshToken(): Completable =
        login(userDataRepository.userNameUci, userDataRepository.passwordUci)

    /**
     * Null credentials fail with IllegalArgumentException. A null or empty server or web port
     * fails with SetUrlFailedException before any request is sent. On success the new token
     * replaces `authToken`, and the Completable carries no value.
     */
    fun login(userId: String?, password: String?): Completable {
        if (userId != null && password != null) {
            // Null is mapped to an empty string, so one `isNotEmpty` check rejects both the
            // missing and the blank case.
            val server: String = userDataRepository.server ?: ""
            val webPort: String = userDataRepository.webPort ?: ""
            if (server.isNotEmpty() && webPort.isNotEmpty()) {
                return requestToken(userId, password)
                    .doOnSuccess { userDataRepository.authToken = it.token }
                    .ignoreElement()
            } else {
                return Completable.error(SetUrlFailedException("Incorrect server information"))
            }
        }

        return Completable.error(IllegalArgumentException("UserId & password must not be null"))
    }

    /**
     * Fetches a nonce, writes the computed secret into that same request object, and sends it back
     * through `userService.login`. With Active Directory the secret is Base64 of
     * userId+nonce+password. Over SSL it is userId, a colon, and SHA-512 of
     * (userId+nonce+SHA-512(password)). Otherwise it is SHA-1 of userId+nonce+password.
     */
    private fun requestToken(userId: String, password: String): Single<LoginResponse> {
        return userService.requestNonce().flatMap {
            it.secret = if (it.isActiveDirectoryActive) {
                // Smack's Base64 delegates to a globally registered encoder, so the Android
                // encoders are registered before encoding.
                Base64.setEncoder(AndroidBase64Encoder.getInstance())
                Base64UrlSafeEncoder.setEncoder(AndroidBase64UrlSafeEncoder.getInstance())
                Base64.encode(userId + it.nonce + password)
            } else {
                if (userDataRepository.isSsl) {
                    userId + ":" + (userId + it.nonce + password.sha512Hash()).sha512Hash()
                } else {
                    StringUtils.sha_1(userId + it.nonce + password)
                }
            }
            return@flatMap userService.login(it)
        }
    }

    /**
     * Builds the user together with every phone number resolved from the user's number ids. If any
     * single resolution fails, the whole result fails.
     */
    fun getUserAndPhoneNumbers(): Single<UserWithPhoneNumbers> {
        return userService.getUser()
            .flatMap { user ->
                userService.getPhoneNumberIds(user.id)
                    .flatMap { numbers ->
                        if (numbers.isEmpty()) return@flatMap Single.just(UserWithPhoneNumbers(user = user, phoneNumbers = emptyList()))
                        val phoneNumberSingles = numbers.map {
                            // This logs while the request list is being built, once per id, before
                            // any resolution has actually run.
                            log.debug { "User: Resolved phone numbers. Phone number: ${it.phoneNumberId}" }
                            userService.resolvePhoneNumber(it.phoneNumberId)
                        }
                        // The zip function receives an untyped array in the same order as
                        // `numbers`, so the cast keeps the phone numbers aligned with their ids.
                        Single.zip(phoneNumberSingles) { res ->
                            val phoneNumbers: List<PhoneNumber> = res.map { it as PhoneNumber }
                            return@zip UserWithPhoneNumbers(user = user, phoneNumbers = phoneNumbers)
                        }
                    }
            }
    }

    private fun getUserPermissions(): Single<List<Permission>> =
        getCurrentUserId().flatMap { userService.getUserPermissions(it) }

    /**
     * Emits true when any permission of the current user has exactly this id.
     */
    fun isPermissionGranted(permissionId: Int): Single<Boolean> {
        return getUserPermissions()
            .map { permissionList ->
                permissionList.any { it.id == permissionId }
            }
    }

    /**
     * Fire-and-forget refresh of `ownNumbers`. An INTERNAL number "21" is stored as "21". An
     * EXTERNAL number "123456" with local prefix "89" becomes "089123456". Other types are
     * dropped. On failure the previous cache stays as it was.
     */
    fun loadAndCacheOwnNumbers() {
        getUserAndPhoneNumbers().defaultSubscribeBy(
            onSuccess = { userWithPhoneNumbers ->
                userDataRepository.ownNumbers =
                    userWithPhoneNumbers.phoneNumbers.mapNotNull { phoneNumber ->
                        when (phoneNumber.type) {
                            PhoneNumberType.INTERNAL -> phoneNumber.number
                            PhoneNumberType.EXTERNAL -> "0${phoneNumber.localPrefix}${phoneNumber.number}"
                            else -> null
                        }
                    }
            }
        )
    }


    /**
     * First records whether instant messaging is allowed. `chatEnabled` is only ever forced to
     * false here, never set to true. Then it resolves the premium permission.
     */
    fun hasUserUccPremiumPermission(requestIfNotGranted: Boolean = true): Single<Boolean> {
        return getUserPermissions().flatMap { permissions ->

            val instantMessagingAllowed = permissions.any { permission ->
                permission.id == ALLOW_INSTANT_MESSAGING_PERMISSION_ID
            }
            userDataRepository.instantMessagingAllowed = instantMessagingAllowed

            if (!instantMessagingAllowed) {
                userDataRepository.chatEnabled = false
            }



            val hasUccPremiumPermission = permissions.any { permission ->
                permission.id == UCC_PREMIUM_PERMISSION_ID
            }

            if (hasUccPremiumPermission) {
                Single.just(true)
            } else if (requestIfNotGranted) {
                // `fromCallable` delays the blocking UCI permission request until subscription, so
                // it runs on whatever thread subscribes. That thread is logged.
                Single.fromCallable {
                    Timber.v(
                        "Execute UciRequest on Thread: %s",
                        Thread.currentThread().toString()
                    )
                    return@fromCallable uciRepository.getRequestsWithInit(
                        UciSystemRequests::class.java
                    )
                        .requestPermission(UCC_PREMIUM_PERMISSION_STRING)

                }
            } else Single.just(false)
        }.doOnSuccess {
            userDataRepository.hasUccPremiumLicence = it
            userDataRepository.isUciPermGranted = it
            userDataRepository.lastTimeUpdatedUciPerm = System.currentTimeMillis()
            if (!it) {
                userDataRepository.callsEnabled = false
            }
        }
    }

    /**
     * Gives a snapshot of the last stored UCI permission state without any network call.
     */
    fun getUciPermLocal(): UciPermission =
        UciPermission(
            lastTimeCheck = userDataRepository.lastTimeUpdatedUciPerm,
            present = userDataRepository.isUciPermGranted,
        )


    /**
     * Completes empty when `primaryExternalNumberId` is zero or negative. Before either branch
     * runs, the ignore list is refreshed from the same config.
     */
    fun getPhoneNumberInfo(): Maybe<PhoneNumber> {
        return getCurrentUserId()
            .flatMapMaybe { userId ->
                userService.getPhoneNumberConfig(userId).flatMapMaybe { config ->
                    updatePhoneNumbersToIgnore(config)

                    return@flatMapMaybe if (config.primaryExternalNumberId <= 0) {
                        Maybe.empty()
                    } else {
                        log.debug { "User: Resolved phone numbers. Phone number: ${config.primaryExternalNumberId}" }
                        userService.resolvePhoneNumber(config.primaryExternalNumberId).toMaybe()
                    }
                }
            }
    }

    /**
     * Runs in its own subscription, so callers do not wait for it and are not affected by its
     * errors. Delete followed by insert replaces the whole table, so an empty filter result clears
     * it.
     */
    private fun updatePhoneNumbersToIgnore(config: PhoneNumberConfig) {
        Completable.fromCallable {
            val filteredNumbers = config.possibleSignalnumbers.filter {
                PhoneNumber.NUMBERS_TO_IGNORE_DURING_DEACTIVATION.contains(it.assignedServiceId)
            }
            val phonesToIgnore = filteredNumbers.map { DbPhonesToIgnore.fromPhoneConfig(it) }
            dbRepository.deletePhonesToIgnoreSynchronously()
            dbRepository.insertPhonesToIgnoreSynchronously(phonesToIgnore)
        }.defaultSubscribeBy()
    }

    /**
     * A non-empty `bravariaType` decides alone, by a case-insensitive prefix match. Only when it
     * is null or empty is `phoneName` searched case-insensitively. If both are null, the result is
     * false.
     */
    private fun isPhoneAndroid(phoneAssignment: PhoneAssignment): Boolean {
        val androidValue = PhoneType.ANDROID.toString()
        var phoneType = phoneAssignment.bravariaType
        return if (phoneType.isNullOrEmpty().not()) {
            phoneType!!.startsWith(androidValue, true)
        } else {
            phoneType = phoneAssignment.phoneName
            phoneType?.contains(androidValue, true) ?: false
        }
    }


    /**
     * Picks the first Android phone and returns its id with its assigned numbers, minus the
     * ignored ones. A database error counts as an empty ignore list. A list with no Android phone
     * fails with NoSuchElementException.
     */
    private fun getTelephonyState(userId: Int): Single<Pair<Int?, List<NumberForPhoneAssignment>>> {
        val ignoredNumbersObservable = dbRepository.getPhonesToIgnore().onErrorReturnItem(emptyList())
        return userService.getListOfPhones(userId).flatMap { listOfPhones ->
            ignoredNumbersObservable.flatMap { listOfIgnoredPhones ->
                val phone = listOfPhones.firstOrNull { isPhoneAndroid(it) }
                if (phone == null) {
                    Single.error(NoSuchElementException("No android device in the list"))
                } else {
                    userService.getListOfAssignedNumbers(userId, phone.phoneId)
                        .flatMap { listOfAssignedNumbers ->
                            val listOfIgnoredIds = listOfIgnoredPhones.map { it.phoneId }
                            val phoneId = phone.phoneId
                            val filteredNumbers = listOfAssignedNumbers.filter {
                                listOfIgnoredIds.contains(it.phoneNumberId).not()
                            }
                            Single.just(Pair(phoneId, filteredNumbers))
                        }
                }
            }
        }
    }

    /**
     * Sets `active` in place on every non-ignored number, then sends the whole list. `retry(3)`
     * resubscribes the entire chain, including the id lookup, for up to four attempts. Any final
     * error is logged and swallowed, so callers always see completion.
     */
    fun updateTelephonyState(activate: Boolean): Completable {
        return getCurrentUserId()
            .flatMapCompletable { userId ->
                return@flatMapCompletable getTelephonyState(userId).flatMapCompletable { res ->
                    return@flatMapCompletable res.second.forEach { it.active = activate }.let {
                        userService.updateAssignedNumbers(userId, res.first!!, res.second).ignoreElement()
                    }
                }
            }
            .retry(3)
            .doOnError { log.error { "updateTelephonyState: Error $it" } }
            .onErrorComplete()
    }


    /**
     * Combines the phone number config, the telephony state and the stored permission check
     * without a UCI request. A failing config is replaced by an error marker, and then any active
     * number enables calls. Otherwise only an active primary internal or external number enables
     * calls. A missing Android phone fails the whole Completable.
     */
    fun onPhonesChangedEvent(): Completable {
        return getCurrentUserId()
            .flatMap { userId ->
                Single.zip(
                    userService.getPhoneNumberConfig(userId).onErrorReturnItem(PhoneNumberConfig(isError = true)),
                    getTelephonyState(userId),
                    hasUserUccPremiumPermission(false)                // Don't make UCI request here!
                ) { config, telephonyState, hasUCCPermission ->
                    if (!config.isError) { updatePhoneNumbersToIgnore(config) }
                    // Without the permission, `hasUserUccPremiumPermission` has already set
                    // `callsEnabled` to false in its `doOnSuccess`.
                    if (hasUCCPermission) {
                        val callsEnabled = telephonyState.second.any {
                            it.active == true && (config.isError ||
                                    (it.phoneNumberId == config.primaryInternalNumberId) ||
                                    (it.phoneNumberId == config.primaryExternalNumberId))
                        }
                        userDataRepository.callsEnabled = callsEnabled
                    }
                }
            }.ignoreElement()
    }

    /**
     * The two ids are compared against `Permission.id`. The string is the permission name sent in
     * the UCI request.
     */
    companion object {
        const val UCC_PREMIUM_PERMISSION_ID = 34
        const val UCC_PREMIUM_PERMISSION_STRING = "uci_autoprovisioning"
        const val ALLOW_INSTANT_MESSAGING_PERMISSION_ID = 13
    }

}

/*
 * Gives the app one place to load the signed-in user, log in, check permissions and manage the
 * user's phone numbers, returning RxJava streams built from user service and repository calls.
 * userDataRepository holds the shared state: it caches the user id, auth token, permission flags
 * and own numbers, and later calls read from it. Most calls start from getCurrentUserId, so the
 * user is fetched at most once while the id stays cached. updatePhoneNumbersToIgnore rewrites the
 * stored ignore list, and getTelephonyState reads that list to leave those numbers out before
 * their active flags are changed.
 */
package de.bravaria.shared.api.user

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.shared.api.BaseManager
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.user.model.NumberForPhoneAssignment
import de.bravaria.shared.api.user.model.Permission
import de.bravaria.shared.api.user.model.PhoneAssignment
import de.bravaria.shared.api.user.model.PhoneNumber
import de.bravaria.shared.api.user.model.PhoneNumberConfig
import de.bravaria.shared.api.user.model.PhoneNumberType
import de.bravaria.shared.api.user.model.PhoneType
import de.bravaria.shared.api.user.model.User
import de.bravaria.shared.api.user.model.UserWithPhoneNumbers
import de.bravaria.shared.db.entities.DbPhonesToIgnore
import de.bravaria.shared.entity.UciPermission
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.StringUtils
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import okhttp3.ResponseBody
import org.jivesoftware.smack.util.stringencoder.Base64
import org.jivesoftware.smack.util.stringencoder.Base64UrlSafeEncoder
import org.jivesoftware.smack.util.stringencoder.android.AndroidBase64Encoder
import org.jivesoftware.smack.util.stringencoder.android.AndroidBase64UrlSafeEncoder
import org.koin.core.component.inject

class UserManager : BaseManager() {

    private val uciRepository by inject<UciRepository>()
    internal val userService by inject<UserService>()
    internal val userDataRepository by inject<UserDataRepository>()
    private val dbRepository by inject<DbRepository>()

    /**
     * Created on first use and tied to the runtime class, so log lines name this manager.
     */
    internal val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    companion object {

        /**
         * Compared against Permission.id in the permission list returned by the user service.
         */
        const val ALLOW_INSTANT_MESSAGING_PERMISSION_ID = 13

        /**
         * Sent by name in the UCI permission request when the premium id is missing from the list.
         */
        const val UCC_PREMIUM_PERMISSION_STRING = "uci_autoprovisioning"
        const val UCC_PREMIUM_PERMISSION_ID = 34
    }

    fun getUser(): Single<User> {
        return userService.getUser()
    }

    fun getNonce(): Single<LoginRequest> {
        return userService.requestNonce()
    }

    /**
     * The cache is checked when this method is called, not on subscription. If the id is null at
     * call time, the returned Single fetches the user and stores its id, so later calls skip the
     * network.
     */
    fun getCurrentUserId(): Single<Int> {
        return userDataRepository.userId?.let {
            Single.just(it)
        } ?: getUser().doOnSuccess {
            userDataRepository.userId = it.id
        }.map { it.id }
    }

    fun getAvatar(userId: Int): Single<ResponseBody> {
        return userService.getAvatar(userId)
    }

    fun removeProfileImage(userId: Int): Completable {
        return userService.removeAvatar(userId)
    }

    fun saveUser(userId: Int, userUpdate: User): Completable {
        return userService.updateUser(
                userId = userId,
                model = userUpdate
        )
    }

    /**
     * Uses the stored UCI credentials. If either is null, login emits IllegalArgumentException.
     */
    fun refreshToken(): Completable {
        return login(
            userId = userDataRepository.userNameUci,
            password = userDataRepository.passwordUci
        )
    }

    /**
     * Failures are emitted as Completable errors instead of thrown. The token is stored only when
     * the login response arrives.
     */
    fun login(userId: String?, password: String?): Completable {
        if (userId != null && password != null) {
            if (!userDataRepository.server.isNullOrEmpty() && !userDataRepository.webPort.isNullOrEmpty()) {
                return requestToken(
                    userId = userId,
                    password = password
                ).doOnSuccess {
                    userDataRepository.authToken = it.token
                }.ignoreElement()
            } else {
                return Completable.error(SetUrlFailedException("Incorrect server information"))
            }
        } else {
            return Completable.error(IllegalArgumentException("UserId & password must not be null"))
        }
    }

    /**
     * Asks for a nonce, builds the secret in one of three ways, writes it onto the nonce object
     * and sends that object back to log in. With Active Directory the secret is Base64 of
     * userId+nonce+password. With SSL it is "userId:" followed by sha512(userId + nonce +
     * sha512(password)). Otherwise it is sha_1(userId+nonce+password).
     */
    private fun requestToken(userId: String, password: String): Single<LoginResponse> {
        return userService.requestNonce().flatMap {
            val secret: String
            secret = if (it.isActiveDirectoryActive()) {
                // The Smack Base64 encoders are process-wide, so they are set here before each
                // encode.
                Base64.setEncoder(AndroidBase64Encoder.getInstance())
                Base64UrlSafeEncoder.setEncoder(AndroidBase64UrlSafeEncoder.getInstance())
                Base64.encode(userId + it.nonce + password)
            } else {
                if (userDataRepository.isSsl) {
                    val hashedPw = StringUtils.sha512Hash(password)
                    val hash = StringUtils.sha512Hash(userId + it.nonce + hashedPw)
                    userId+":"+hash
                }
                else {
                    StringUtils.sha_1(userId + it.nonce + password)
                }
            }
            it.secret = secret
            userService.login(it)
        }
    }

    fun getUserAndPhoneNumbers(): Single<UserWithPhoneNumbers> {
        return userService
                .getUser()
                .flatMap { user ->
                    userService
                            .getPhoneNumberIds(user.id)
                            .flatMap {
                                // Returns early because Single.zip would have no sources to
                                // combine.
                                if (it.isEmpty()) return@flatMap Single.just(UserWithPhoneNumbers(user, emptyList()))
                                // Subscribes to every resolve call. Results come back in input
                                // order, and one failed lookup fails the whole Single.
                                Single.zip(it.map {
                                    log.info { "User: Resolved phone numbers. Phone number: ${it.phoneNumberId}" }
                                    userService.resolvePhoneNumber(it.phoneNumberId)
                                }) { res ->
                                    UserWithPhoneNumbers(
                                            user,
                                            res.map { it as PhoneNumber })
                                }
                            }
                }
    }

    private fun getUserPermissions(): Single<List<Permission>> {
        return getCurrentUserId().flatMap {
            userService.getUserPermissions(it)
        }
    }

    /**
     * Fetches the full permission list again on every call. Nothing is cached here.
     */
    fun isPermissionGranted(permissionId: Int): Single<Boolean> {
        return getUserPermissions().map { permissions ->
            permissions.any { it.id == permissionId }
        }
    }

    /**
     * Fire-and-forget: the list is replaced only on success. For example, an EXTERNAL number "123"
     * with localPrefix "30" becomes "030123", and numbers of other types are dropped.
     */
    fun loadAndCacheOwnNumbers() {
        getUserAndPhoneNumbers().defaultSubscribeBy(onSuccess = {
            userDataRepository.ownNumbers = it.phoneNumbers.mapNotNull {
                when (it.type) {
                    PhoneNumberType.INTERNAL -> it.number
                    PhoneNumberType.EXTERNAL -> "0${it.localPrefix}${it.number}"
                    else -> null
                }
            }
        })
    }

    /**
     * As side effects this records the instant-messaging flag, and turns chat off when that
     * permission is absent. A UCI request is made only when the premium id is missing and
     * requestIfNotGranted is true.
     */
    fun hasUserUccPremiumPermission(requestIfNotGranted: Boolean = true): Single<Boolean> {
        return getUserPermissions().flatMap { permissions ->

            val instantMessagingPermission = permissions.any { it.id == ALLOW_INSTANT_MESSAGING_PERMISSION_ID }
            userDataRepository.isInstantMessagingAllowed = instantMessagingPermission

            if(!instantMessagingPermission) {
                userDataRepository.chatEnabled = false
            }

            val hasUccPremiumPermission = permissions.any { it.id == UCC_PREMIUM_PERMISSION_ID }

            val permissionObservable =
                    when {

                        hasUccPremiumPermission -> {
                            Single.just(true)
                        }
                        requestIfNotGranted -> {
                            uciRepository
                                    .executeUciRequestWithResult<UciSystemRequests, Boolean> {
                                        requestPermission(UCC_PREMIUM_PERMISSION_STRING)
                                    }
                        }
                        else -> {
                            Single.just(false)
                        }
                    }

            // The premium flags and timestamp are stored only when a result arrives. An error from
            // the UCI request leaves the previous values untouched.
            permissionObservable.doOnSuccess { hasUccPremiumPermission ->
                userDataRepository.hasUccPremiumLicence = hasUccPremiumPermission
                userDataRepository.isUciPermGranted = hasUccPremiumPermission
                userDataRepository.lastTimeUpdatedUciPerm = System.currentTimeMillis()

                if (!hasUccPremiumPermission) {
                    // Calls are only ever switched off here, never switched back on.
                    userDataRepository.callsEnabled = false
                }
            }
        }
    }

    /**
     * Reads the cached values without any network call, so the result may be as old as
     * timeLastUpdated.
     */
    fun getUciPermLocal(): UciPermission {
        return UciPermission(
                timeLastUpdated = userDataRepository.lastTimeUpdatedUciPerm,
                isPermGranted = userDataRepository.isUciPermGranted
        )
    }

    /**
     * Runs on its own subscription and is not awaited by callers. Delete then insert replaces the
     * whole stored set with the numbers whose assigned service is in the ignore list.
     */
    internal fun updatePhoneNumbersToIgnore(config: PhoneNumberConfig) {
        Completable.fromCallable {
            val listOfPhonesToIgnore = config.possibleSignalnumbers.filter {
                it.assignedServiceId in PhoneNumber.NUMBERS_TO_IGNORE_DURING_DEACTIVATION
            }.map {
                DbPhonesToIgnore.fromPhoneConfig(it)
            }
            dbRepository.deletePhonesToIgnoreSynchronously()
            dbRepository.insertPhonesToIgnoreSynchronously(listOfPhonesToIgnore)
        }.defaultSubscribeBy()
    }

    fun getPhoneNumberInfo(): Maybe<PhoneNumber> {
        return getCurrentUserId().flatMapMaybe { userId ->
            userService.getPhoneNumberConfig(userId).flatMapMaybe { config ->
                updatePhoneNumbersToIgnore(config)
                // An id of zero or less is treated as no primary external number, so the Maybe
                // completes empty.
                if (config.primaryExternalNumberId <= 0) {
                    Maybe.empty()
                } else {
                    log.info { "User: Resolved phone numbers. Phone number: ${config.primaryExternalNumberId}" }
                    Maybe.fromSingle(userService.resolvePhoneNumber(config.primaryExternalNumberId))
                }
            }
        }
    }

    /**
     * Checks are case-insensitive. A non-empty bravariaType must start with the Android name.
     * Otherwise the phone name only has to contain it, and a null name counts as not Android.
     */
    internal fun isPhoneAndroid(phoneAssignment: PhoneAssignment): Boolean {
        val switchPhoneType = PhoneType.ANDROID.toString()
        val bravariaType = phoneAssignment.bravariaType
        return if (!bravariaType.isNullOrEmpty()) {
            bravariaType.startsWith(switchPhoneType, true)
        } else {
            phoneAssignment.phoneName?.contains(switchPhoneType, true) ?: false
        }
    }

    /**
     * Uses the first Android phone found. A failed read of ignored phones counts as an empty list.
     * Assigned numbers whose phoneNumberId matches a stored phoneId are left out, and the result
     * pairs the phone id with what remains.
     */
    private fun getTelephonyState(userId: Int): Single<Pair<Int, List<NumberForPhoneAssignment>>> {
        return userService.getListOfPhones(userId).flatMap { listOfPhones ->
            dbRepository.getPhonesToIgnore().onErrorReturnItem(listOf()).flatMap { listIgnoredPhone ->
                listOfPhones.firstOrNull { phone ->
                    isPhoneAndroid(phone)
                }?.let { phone ->
                    userService.getListOfAssignedNumbers(userId, phone.phoneId).flatMap { list ->
                        val listIgnoredPhoneId = listIgnoredPhone.map {
                            it.phoneId
                        }
                        Single.just(phone.phoneId to list.filterNot { numberForPhoneAssignment ->
                            numberForPhoneAssignment.phoneNumberId in listIgnoredPhoneId
                        })
                    }
                } ?: Single.error(NoSuchElementException("No android device in the list"))
            }
        }
    }

    fun updateTelephonyState(activate: Boolean): Completable {
        return getCurrentUserId().flatMapCompletable { userId ->
            getTelephonyState(userId).flatMapCompletable {
                // Mutates the fetched objects in place, so the same list carries the new flag to
                // the update call.
                it.second.forEach { numberForPhoneAssignment ->
                    numberForPhoneAssignment.active = activate
                }
                userService.updateAssignedNumbers(userId, it.first, it.second).ignoreElement()
            }
        }.retry(3)
            .doOnError {
                log.error { "updateTelephonyState: Error $it" }
            }
            .onErrorComplete()
    }

    fun onPhonesChangedEvent(): Completable {
        return getCurrentUserId().flatMapCompletable { userId ->
            userService.getPhoneNumberConfig(userId).flatMapCompletable { phoneConfig ->
                if (!phoneConfig.isError) updatePhoneNumbersToIgnore(phoneConfig)
                Completable.complete()
            }
        }.onErrorComplete()
    }
}

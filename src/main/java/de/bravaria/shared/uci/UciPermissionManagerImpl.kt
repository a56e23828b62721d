/*
 * Fetches the permission list from the server through the UCI repository and stores it in the user
 * data repository, which hasPermission later reads. Loading runs asynchronously, so a check made
 * before the request succeeds returns false. On error the stored list is left as it was and only a
 * log entry is written.
 */
package de.bravaria.shared.uci

import com.jalnotia.logging.LoggerFactory
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.log.DefaultLogCategory
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import org.koin.java.KoinJavaComponent.inject

class UciPermissionManagerImpl : UciPermissionManager {

    private val uciRepository: UciRepository by inject(UciRepository::class.java)
    private val userDataRepository: UserDataRepository by inject(UserDataRepository::class.java)

    private val disposables: CompositeDisposable = CompositeDisposable()
    private val log by lazy { LoggerFactory.getDefaultLogger().getLoggerKt(this::class.java, DefaultLogCategory.UCI) }

    override fun loadUciPermissions() {
        with(disposables) {
            add(
                getUciPermission().defaultSubscribeBy(
                    onError = {
                        log.error {
                            "UCI Error when trying to fetch permissions from server: $it"
                        }
                    },
                    onSuccess = {
                        userDataRepository.uciPermissions = it
                    }
                )
            )
        }
    }

    override fun hasPermission(permission: UciPermissionTypes): Boolean {
        // Matches the enum's string value rather than its name, and a null stored list yields
        // false.
        return userDataRepository.uciPermissions?.contains(permission.value) ?: false
    }



    private fun getUciPermission(permissionGroup: String = ""): Single<List<String>> =
        uciRepository.executeUciRequestWithResult<UciSystemRequests, List<String>> {
            getPermissions(permissionGroup)
        }
}

/*
 * Refreshes the stored auth token when a response comes back 401 and retries the request with that
 * token. The companion object shares the same refresh and header helpers with BravariaInterceptor.
 * The token lives in UserDataRepository and is fetched from the global Koin context on every
 * access, so each read sees the value stored at that moment.
 */
package de.bravaria.shared.api

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.log.DefaultLogCategory
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

/**
 * Bravaria okhttp3 authenticator.
 *
 */
internal class BravariaAuthenticator : Authenticator, KoinComponent {

    companion object {

        val log: LoggerImplementationKt by lazy {
            LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.CORE)
        }

        /**
         * True when the repository holds a non-empty token; a null token is read as empty.
         */
        val hasAuthenticationToken: Boolean
            get() = authenticationToken.isNotEmpty()

        private val authenticationToken: String
            get() {
                val userDataRepository =
                    GlobalContext.get().get<UserDataRepository>()
                return userDataRepository.authToken ?: ""
            }

        fun Request.Builder.setAuthenticationHeader(): Request.Builder {
            return this.header("authToken", authenticationToken)
        }

        /**
         * Reads the token before taking the lock and again inside it. If another thread refreshed
         * while this one waited, the two differ and no second refresh is made. A non-null refresh
         * result is only logged, and the caller goes on with whatever token is stored.
         */
        fun refreshToken(userManager: UserManager) {
            val oldAuthenticationToken = authenticationToken
            synchronized(this) {
                val newAuthenticationToken = authenticationToken

                // Only get a new token, if the old token from the client is still the token provided
                if (oldAuthenticationToken == newAuthenticationToken) {
                    val refreshError = userManager.refreshToken().blockingGet()
                    if (refreshError != null) {
                        log.error { "userManager.refreshToken error $refreshError" }
                    }
                }
            }
        }
    }

    private val userManager: UserManager by inject()

    override fun authenticate(route: Route?, response: Response): Request? {

        // Any other status returns null, so OkHttp stops retrying and hands the response to the
        // caller.
        if (response.code == 401) {
            refreshToken(userManager)

            return setAuthenticationHeader(response.request.newBuilder()).build()
        }

        return null
    }

    private fun setAuthenticationHeader(builder: Request.Builder): Request.Builder {
        return builder.header("authToken", authenticationToken)
    }
}

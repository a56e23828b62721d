/*
 * Prepares each request before it goes out. It adds headers that depend on whether the URL ends
 * with "login", attaches the stored token to all other requests, and swaps the placeholder prefix
 * for the user's base API path. Server, port and web port must all be set in UserDataRepository;
 * otherwise the user is logged out and the call fails with SetUrlFailedException. Because that is
 * an IOException, it reaches the caller as a failed call.
 */
package de.bravaria.shared.api

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.repository.UserDataRepository
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Bravaria okhttp3 interceptor.
 *
 */
internal class BravariaInterceptor : Interceptor, KoinComponent {

    private val userManager: UserManager by inject()
    private val userDataRepository: UserDataRepository by inject()

    private val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    private val basePath: String
        get() = userDataRepository.baseApiPath

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        val requestUrl = chain.request().url.toString()

        // Login requests get only a content type and a version header, and no token header.
        val isLogin = requestUrl.endsWith("login")
        if (isLogin) {
            requestBuilder.addHeader(HEADER_CONTENT_TYPE, "application/json")
            requestBuilder.addHeader(HEADER_X_VERSION, "2")
        } else {
            val loc = Locale.getDefault()
            requestBuilder.addHeader(HEADER_ACCEPT, "application/json")
            // addHeader keeps both values, so the request carries two separate Accept entries.
            requestBuilder.addHeader(HEADER_ACCEPT, "image/jpeg")
            // For a German locale in Germany this gives "de-DE,de;q=0.8,fa;q=0.6,sv;q=0.4".
            requestBuilder.addHeader(
                HEADER_ACCEPT_LANGUAGE,
                loc.language + "-" + loc.country
                        + "," + loc.language
                        + ";q=0.8,fa;q=0.6,sv;q=0.4"
            )
            requestBuilder.addHeader(HEADER_CACHE_CONTROL, "no-cache")
            requestBuilder.addHeader(HEADER_CONNECTION, "keep-alive")

            // With no stored token a refresh is tried first. The header is set afterwards even if
            // the refresh left the token empty.
            if (!BravariaAuthenticator.hasAuthenticationToken) {
                BravariaAuthenticator.refreshToken(userManager)
            }
            with(BravariaAuthenticator) {
                requestBuilder.setAuthenticationHeader()
            }
        }

        // Handle base path
        if (userDataRepository.server.isNullOrEmpty() ||
            userDataRepository.port.isNullOrEmpty() ||
            userDataRepository.webPort.isNullOrEmpty()
        ) {
            userDataRepository.logout()
            throw SetUrlFailedException("User is logged out")
        } else {
            val requestUrlWithBase = requestUrl.replace(BaseManager.PLACEHOLDER_URL, basePath)
            // A result that does not parse as a URL is logged together with the server and web
            // port, and aborts the call.
            if (requestUrlWithBase.toHttpUrlOrNull() == null) {
                val errorMessage = "Failed to set URL." +
                        "\nServer: ${userDataRepository.server}" +
                        "\nWebPort: ${userDataRepository.webPort}"
                val exception = SetUrlFailedException(errorMessage)
                log.error { "intercept: $errorMessage" }
                throw exception
            }

            requestBuilder.url(requestUrlWithBase)
        }

        return chain.proceed(requestBuilder.build())
    }

    companion object {
        /* HTTP header names */

        const val HEADER_ACCEPT = "Accept"
        const val HEADER_ACCEPT_ENCODING = "Accept-Encoding"
        const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
        const val HEADER_CACHE_CONTROL = "Cache-Control"
        const val HEADER_CONNECTION = "Connection"
        const val HEADER_CONTENT_TYPE = "Content-Type"

        const val HEADER_X_VERSION = "X-Version"
    }
}

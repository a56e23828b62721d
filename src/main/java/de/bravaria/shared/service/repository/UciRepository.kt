/*
 * Keeps one UCI proxy connection, built from the credentials and server settings stored in
 * UserDataRepository, and exposes UCI request interfaces as RxJava Singles and Completables.
 * Request helpers go through getRequestsWithInit, which calls createAndConnect when no live
 * connection exists. createAndConnect builds the proxy through createProxy, which can first probe
 * the server's info endpoint to decide whether to send the hashed password, then connects it and
 * records the HTTPS and login flags. The nullable uciProxy field is the shared state, and only
 * createNewUciProxy, createProxy and disconnectFromUci replace or drop it. createAndConnect and
 * disconnectFromUci are synchronized on the repository instance.
 */
package de.bravaria.shared.service.repository

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciGroupRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.v30.client.UciConnectionEvents
import de.bravaria.integration.uci.v30.client.UciProxy
import de.bravaria.integration.uci.v30.client.UciProxyFactory
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException
import de.bravaria.integration.uci.v30.client.impl.UcpConnectionManager
import de.bravaria.integration.uci.v30.client.transport.xmpp.XmppUcpTransportFactory
import de.bravaria.shared.utils.StringUtils
import de.bravaria.shared.utils.apierror.AuthErrorHandler
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.listOfPhones
import de.bravaria.shared.utils.log.DefaultLogCategory
import de.bravaria.shared.utils.log.UciLogHelper
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Field
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * The Koin dependencies are resolved lazily through inject(), so the first property access needs a
 * started Koin container.
 */
class UciRepository : KoinComponent {

    /**
     * Null means no proxy has been built yet or disconnectFromUci dropped it, and every request
     * path reads this field directly.
     */
    private var uciProxy: UciProxy? = null
    private val userDataRepository: UserDataRepository by inject()
    private val authErrorHandler: AuthErrorHandler by inject()
    val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(
            javaClass,
            DefaultLogCategory.UCI
        )
    }
    var isConnecting: Boolean = false

    /**
     * A missing proxy reports false, so callers treat "no proxy" the same as "not connected".
     */
    fun isConnectedToUciProxy(): Boolean {
        return uciProxy?.connectionState ?: false
    }

    /**
     * Only fields declared on the receiver's own runtime class are found, not inherited ones, and
     * a missing name throws NoSuchFieldException.
     */
    private fun Any.getPrivateField(name: String): Field {
        val field = this::class.java.getDeclaredField(name)
        field.isAccessible = true
        return field
    }

    private inline fun <reified T> Any.getPrivateValue(name: String): T {
        // The cast is unchecked for generic types, so a wrong element type only fails later when
        // the elements are used.
        return this.getPrivateField(name).get(this) as T
    }


    @Suppress("UNCHECKED_CAST")
    fun clearListeners() {
        try {
            // Walks from the proxy's "connectionRequests" field to that object's
            // "connectionEventListeners" list and empties it, so previously registered connection
            // listeners stop getting events. It does nothing when there is no proxy, and any
            // reflection failure, such as a renamed field, is logged and swallowed.
            uciProxy?.getPrivateValue<UcpConnectionManager>("connectionRequests")
                ?.getPrivateValue<CopyOnWriteArrayList<UciConnectionEvents>>("connectionEventListeners")
                ?.clear()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    fun getCurrentDateInServerFormat(): Date {
        // Uses Europe/Berlin when no server time zone has been stored.
        val serverId = userDataRepository.serverTimeZoneId ?: "Europe/Berlin"
        val timeZone: DateTimeZone = DateTimeZone.forID(serverId)
        // The current wall-clock time in the server zone is converted with the device's default
        // zone, so the Date carries server-local clock fields. For example, 12:00 UTC with a
        // Berlin summer offset of +2 gives 14:00 local, which on a UTC device becomes a Date of
        // 14:00 UTC.
        return LocalDateTime(timeZone).toDate()
    }

    /**
     * The blocking UCI call runs on whichever scheduler subscribes and connects first if needed.
     * Only ids of groups whose isLoggedOn is false are kept, and null ids are dropped.
     */
    fun getGroupIdsLoggedOff(): Single<List<String>> =
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            val groupSettings =
                getRequestsWithInit(UciGroupRequests::class.java).groupSettings
            groupSettings
        }
            .map { list -> list.filter { groupSettings -> groupSettings.isLoggedOn.not() }.mapNotNull { it.id } }

    /**
     * An empty groupId runs code at once. Otherwise code runs later, and only if the group is not
     * in the logged-off list. If the lookup fails, code never runs and the error is only logged.
     */
    fun isNotificationNeeded(groupId: String, code: Runnable) {
        if (StringUtils.isEmpty(groupId)) {
            code.run()
            return
        }
        getGroupIdsLoggedOff().defaultSubscribeBy(
            { error ->
                Timber.e(error)
            },
            { groupIds ->
                if (!groupIds.contains(groupId)) {
                    code.run()
                }
            }
        )
    }

    /**
     * An empty jabberId returns an empty list without touching the connection. A null response or
     * result list also becomes an empty list.
     */
    fun getFunctionKeyFromUci(jabberId: String): Single<List<FunctionKey>> = if (jabberId.isEmpty()) {
        log.error { "getFunctionKeyFromUci: jabberId is empty" }
        Single.just(emptyList())
    } else {
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            getRequestsWithInit(UciFunctionKeyRequests::class.java).searchFunctionKeysByJabberId(
                jabberId,
                null
            )?.resultList?.values?.toList() ?: emptyList()
        }
    }

    @Throws(UciException::class)
    fun <Requests : Any> getRequests(clazz: Class<Requests>): Requests {
        // Without a proxy, createProxy builds one with no server probe and throws UciException for
        // missing credentials. The recursive call then takes the else branch.
        when (uciProxy) {
            null -> {
                createProxy(false)
                if (uciProxy == null) {
                    throw UciException("UciProxy is null") // Should not happen
                }
                // The new proxy is connected by the branch below.
                return getRequests(clazz)
            }
            else -> {
                try {
                    // connect() is called on every request, even when a connection already exists.
                    // A connection failure is handed to the auth error handler and then rethrown.
                    uciProxy?.connect()
                } catch (e: UcpConnectionFailedException) {
                    authErrorHandler.isAuthError(e)
                    throw(e)
                }
                if (uciProxy?.connectionState != true) {
                    throw UciException("UciProxy is not connected")
                }
            }
        }
        // The raw requests object is wrapped in a logging proxy that implements clazz, so callers
        // receive the wrapper rather than the proxy's own object.
        return uciProxy?.getRequests(clazz).let {
            if (it == null) {
                throw UciException("UciProxy is null") // Should not happen
            } else {
                UciLogHelper.createLoggingProxy(
                    it,
                    arrayOf(clazz)
                ) as Requests
            }
        }
    }

    /**
     * When createAndConnect returns false instead of throwing, getRequests still runs and throws
     * UciException once it finds the proxy is not connected.
     */
    @Throws(UciException::class)
    fun <Requests : Any> getRequestsWithInit(clazz: Class<Requests>): Requests {
        if (isConnectedToUciProxy().not()) {
            createAndConnect(checkServer = false, ignoreConnectionState = false)
        }
        return getRequests(clazz)
    }

    /**
     * The reified T picks the requests interface, and callBack runs with it as receiver on the
     * subscribing thread. Exceptions from connecting or from the callback end the Single with an
     * error instead of being thrown to the caller.
     */
    @Throws(UciException::class)
    inline fun <reified T : Any, S : Any> executeUciRequestWithResult(crossinline callBack: T.() -> S): Single<S> =
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            getRequestsWithInit(T::class.java).let { requests ->
                callBack(requests)
            }
        }

    /**
     * Works like executeUciRequestWithResult, but drops the callback's Unit result and signals
     * only completion or error.
     */
    @Throws(UciException::class)
    inline fun <reified T : Any> executeUciRequest(crossinline callBack: T.() -> Unit): Completable =
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            getRequestsWithInit(T::class.java).let { requests ->
                callBack(requests)
            }
        }.ignoreElement()

    /**
     * Returns false when there is no proxy, and, unlike unSubscribeEvents, it does not check the
     * connection state first.
     */
    @Throws(UciException::class)
    fun <Events> subscribeEvents(
        events: Events,
        clazz: Class<Events>
    ): Boolean {
        return uciProxy?.subscribeEvents(events, clazz) ?: false
    }

    @Throws(UciException::class)
    fun <Events> unSubscribeEvents(
        events: Events,
        clazz: Class<Events>
    ) {
        // Unsubscribing needs an existing and connected proxy, and each case throws its own
        // UciException message.
        val connection = uciProxy?.connectionState
        if (connection == null) {
            throw UciException("UciProxy is null")
        } else if (!connection) {
            throw UciException("UciProxy is not connected")
        }
        uciProxy?.unsubscibeEvents(events, clazz)
    }

    /**
     * The old proxy is disconnected first so only one connection stays open. The field is cleared
     * before createProxy, so if createProxy throws, uciProxy stays null.
     */
    private fun createNewUciProxy(checkServer: Boolean) {
        uciProxy?.disconnect()
        uciProxy = null
        createProxy(checkServer)
        log.info { "createNewUciProxy: proxy created" }
    }

    /**
     * Returns true whenever a proxy exists and connect() does not throw, even if it is still not
     * connected afterwards, so callers recheck isConnectedToUciProxy. It returns false only when
     * there is no proxy.
     */
    private fun connectUciProxy(checkUserAuth: Boolean): Boolean {
        uciProxy?.let {
            try {
                it.connect()
            } catch (e: UcpConnectionFailedException) {
                if (checkUserAuth) authErrorHandler.isAuthError(e)
                log.error(e) { "uciProxyConnect" }
                throw(e)
            }
            log.info { "uciProxyConnect: ${if (isConnectedToUciProxy()) "CONNECTED" else "NOT CONNECTED"}" }
            return true
        } ?: run {
            log.info { "uciProxyConnect: uciProxy == null" }
            return false
        }
    }

    /**
     * An existing connection is reused unless ignoreConnectionState is set. An existing but
     * disconnected proxy is first reconnected and is rebuilt only if that fails. When there is no
     * proxy or ignoreConnectionState is true, the proxy is always rebuilt, so passing true on a
     * live connection disconnects it and replaces it.
     */
    @Synchronized
    fun createAndConnect(
        ignoreConnectionState: Boolean,
        checkServer: Boolean,
        checkUserAuth: Boolean = true
    ): Boolean {
        log.info { "createAndConnect: start of connect UCI method" }
        if (isConnectedToUciProxy() && !ignoreConnectionState) {
            log.debug { "createAndConnect: isConnectedToUciProxy && !ignoreConnectionState" }
            return true
        }
        if (uciProxy != null && !ignoreConnectionState) {
            // connectUciProxy can only return false when no proxy exists, so in this branch a
            // failed connect shows up in the check below or as a thrown exception.
            if (!isConnectedToUciProxy() && !connectUciProxy(checkUserAuth)) {
                return false
            }
            if (!isConnectedToUciProxy()) {
                createNewUciProxy(checkServer)
                if (!connectUciProxy(checkUserAuth)) {
                    return false
                }
            }
        } else {
            createNewUciProxy(checkServer)
            if (!connectUciProxy(checkUserAuth)) {
                return false
            }
        }
        return if (isConnectedToUciProxy()) {
            // After a successful connect, the web server configuration decides isSsl, which the
            // next createProxy uses to choose http or https for its server probe.
            val systemRequests = getRequests(UciSystemRequests::class.java)
            userDataRepository.isSsl = systemRequests.webServerConfiguration.isHttpsActive
            log.info { "createAndConnect: proxy connected" }
            userDataRepository.isLogged = true
            true
        } else {
            log.error { "createAndConnect: proxy failed to connect" }
            false
        }
    }

    @Throws(UciException::class)
    private fun createProxy(checkServer: Boolean) {
        log.info { "createProxy: create proxy start method" }
        // Resetting the flag first means a failed or skipped probe later leaves serverHasSsl
        // false.
        if (checkServer) {
            userDataRepository.serverHasSsl = false
        }
        val username = userDataRepository.userNameUci
        var password = userDataRepository.passwordUci
        val serverUrl = userDataRepository.server
        val serverPort = userDataRepository.port
        val serverWebPort = userDataRepository.webPort
        val clientId = UUID.randomUUID().toString()
        // The first missing value decides the message. For example, with both username and
        // password empty, the exception says "No username provided".
        val error = when {
            username.isNullOrEmpty() -> "No username provided"
            password.isNullOrEmpty() -> "No password provided"
            serverUrl.isNullOrEmpty() -> "No server url provided"
            serverPort.isNullOrEmpty() -> "No port provided"
            serverWebPort.isNullOrEmpty() -> "No web port provided"
            else -> ""
        }
        if (error.isNotEmpty()) {
            throw UciException("Could not create UCI proxy: $error")
        }
        val serverWithHttps = userDataRepository.isSsl
        val ssl = if (checkServer) {
            checkServerVersion(
                serverUrl!!,
                serverWithHttps,
                serverWebPort!!
            )
        } else {
            userDataRepository.serverHasSsl
        }
        val serverHasActiveDirectoryAuth = userDataRepository.serverHasActiveDirectoryAuth
        // The hashed password is sent only when SSL was detected, either by this probe or by a
        // flag stored earlier, and Active Directory auth is off. Otherwise the stored plain
        // password is used.
        if (ssl && !serverHasActiveDirectoryAuth) {
            password = userDataRepository.hashedPassword
        }
        // Each proxy gets a distinct "Android-" plus random UUID client id. A port that is not
        // numeric throws NumberFormatException here.
        val factory = UciProxyFactory.createWithTransportFactory(
            XmppUcpTransportFactory("Android-$clientId", serverUrl!!, serverPort!!.toInt(), true)
        )
        uciProxy = factory.createUciProxy(username!!, password!!)
    }

    /**
     * Both server flags are reset to false first, so any failure leaves them false. The result is
     * true only for an HTTP 200 whose body parses as JSON with an activeDirectory boolean.
     * Redirects are not followed, so a 3xx status returns false.
     */
    private fun checkServerVersion(
        serverUrl: String,
        serverHasHttps: Boolean,
        serverWebPort: String
    ): Boolean {
        var conn: HttpURLConnection? = null
        return try {
            userDataRepository.serverHasSsl = false
            userDataRepository.serverHasActiveDirectoryAuth = false
            val url = (if (serverHasHttps) "https://" else "http://") +
                    serverUrl +
                    ":$serverWebPort" +
                    "/ucp-free/info/serverinformations"
            Timber.d("GET Server Info: $url")
            disableSSLCertificateChecking()
            val obj = URL(url)
            conn = obj.openConnection() as HttpURLConnection
            conn.useCaches = false
            conn.defaultUseCaches = false
            conn.doInput = true
            conn.instanceFollowRedirects = false
            conn.requestMethod = REQUEST_GET
            conn.setRequestProperty(CONTENT_TYPE_KEY, APP_JSON_VALUE)
            conn.setRequestProperty(ACCEPT_KEY, APP_JSON_VALUE)
            conn.setRequestProperty(CONNECTION_KEY, CONNECTION_CLOSE_VALUE)
            conn.connect()
            val code = conn.responseCode
            Timber.d("GET Server Info: statusCode: $code")
            if (code == HttpURLConnection.HTTP_OK) {
                val textResponse: String = getStringFromInputStream(conn)
                log.info { "checkServerVersion: GET Server Info response = $textResponse" }
                val json = JSONObject(textResponse)
                // A missing or non-boolean activeDirectory key throws JSONException, which the
                // catch turns into false with serverHasSsl still false.
                userDataRepository.serverHasActiveDirectoryAuth = json.getBoolean("activeDirectory")
                userDataRepository.serverHasSsl = true
                true
            } else {
                false
            }
        } catch (e: Exception) {
            log.error(e) { "checkServerVersion" }
            false
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * With isOnline false, the reference is dropped without calling disconnect, and the next
     * request builds a new proxy.
     */
    @Synchronized
    fun disconnectFromUci(isOnline: Boolean = true) {
        if (isOnline) {
            uciProxy?.disconnect()
        }
        uciProxy = null
    }

    private fun disableSSLCertificateChecking() {
        // Create a trust manager that does not validate certificate chains
        val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
            override fun getAcceptedIssuers(): Array<X509Certificate>? {
                return null
            }

            override fun checkClientTrusted(
                chain: Array<X509Certificate>,
                authType: String
            ) {
            }

            override fun checkServerTrusted(
                chain: Array<X509Certificate>,
                authType: String
            ) {
            }
        })
        // Install the all-trusting trust manager
        try {
            val hv =
                HostnameVerifier { _, _ ->
                    true
                }
            HttpsURLConnection.setDefaultHostnameVerifier(hv)
            val sc = SSLContext.getInstance("TLS")
            sc.init(null, trustAllCerts, SecureRandom())
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }

    /**
     * If reading the input stream throws IOException, the error stream is read instead. Every line
     * gets a trailing newline, so a body of "a" then "b" returns "a\nb\n".
     */
    @Throws(IOException::class)
    private fun getStringFromInputStream(conn: HttpURLConnection): String {
        val br = BufferedReader(
            InputStreamReader(
                (try {
                    conn.inputStream
                } catch (e: IOException) {
                    conn.errorStream
                })
            )
        )
        val sb = StringBuilder()
        var line: String?
        while (br.readLine().also { line = it } != null) {
            sb.append(line).append("\n")
        }
        br.close()
        return sb.toString()
    }

    /**
     * Only the server root on the web port is requested, and only status 200 counts as OK. Unlike
     * checkServerVersion, failures to open or connect are thrown to the caller instead of
     * returning false.
     */
    fun isApiServerUrlOk(isSsl: Boolean): Boolean {
        val url = (if (isSsl) "https://" else "http://") +
                "${userDataRepository.server}:${userDataRepository.webPort}"
        Timber.d("GET Server Info: $url")
        disableSSLCertificateChecking()
        val obj = URL(url)
        val conn: HttpURLConnection = obj.openConnection() as HttpURLConnection
        conn.useCaches = false
        conn.defaultUseCaches = false
        conn.doInput = true
        conn.instanceFollowRedirects = false
        conn.requestMethod = REQUEST_GET
        conn.setRequestProperty(CONTENT_TYPE_KEY, APP_JSON_VALUE)
        conn.setRequestProperty(ACCEPT_KEY, APP_JSON_VALUE)
        conn.setRequestProperty(CONNECTION_KEY, CONNECTION_CLOSE_VALUE)
        conn.connect()
        return try {
            conn.responseCode == HttpURLConnection.HTTP_OK
        } finally {
            conn.disconnect()
        }
    }

    /**
     * Passes the current server-format date first and dateFrom second, followed by fixed remaining
     * arguments, and returns the response's entries.
     */
    @Throws(UciException::class)
    fun getCallList(dateFrom: Date): Single<List<CallListEntry>> =
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            getRequestsWithInit(UciCallListRequests::class.java).getCallList(
                getCurrentDateInServerFormat(),
                dateFrom,
                null,
                null,
                "",
                null,
                null,
                0,
                500
            ).entries
        }

    /**
     * Makes one search request and then one contact lookup per function key found, so three keys
     * mean four UCI calls. Duplicate numbers across keys are kept.
     */
    fun getPhoneNumbersForFunctionKey(jabberId: String): Single<List<String>> =
        Single.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            val request = getRequestsWithInit(UciFunctionKeyRequests::class.java)
            val phones = request.searchFunctionKeysByJabberId(jabberId, null)?.resultList?.values
                ?: emptyList()
            val numbers = ArrayList<String>().apply {
                phones.forEach {
                    addAll(request.getContactInfoForKey(it.id).listOfPhones)
                }
            }
            numbers
        }

    /**
     * HTTP method and header names and values shared by checkServerVersion and isApiServerUrlOk.
     */
    companion object {

        const val REQUEST_GET = "GET"
        const val CONTENT_TYPE_KEY = "Content-Type"
        const val APP_JSON_VALUE = "application/json"
        const val ACCEPT_KEY = "Accept"
        const val CONNECTION_KEY = "Connection"
        const val CONNECTION_CLOSE_VALUE = "close"
    }
}

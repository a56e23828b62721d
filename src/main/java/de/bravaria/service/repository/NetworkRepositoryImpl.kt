/*
 * Watches the device's default network through a ConnectivityManager callback and turns its events
 * into reconnect and call-loss actions. When a network is unrestricted, has internet and is
 * validated, the callback compares the first non-loopback IPv4 address with the last one it saw. A
 * change sets needToReconnect. Once that flag is set and isOnline() holds, PjSip handles the IP
 * change and onNetworkAvailable emits true; on non-WiFi transports a socket probe to the
 * configured server must succeed first. Losing the network during an active call emits
 * signalNetworkLost and later disconnects the call. Nothing happens until registerNetworkCallback
 * has been called.
 */
package de.bravaria.service.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.Main
import de.bravaria.call.CallController
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.isOnline

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.SocketException
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NetworkRepositoryImpl : NetworkRepository, KoinComponent {
    private val pjSipInitializerRepository: PjSipInitializerRepository by inject()
    private val userDataRepository: UserDataRepository by inject()

    /**
     * Holds the pending server probe started from onCapabilitiesChanged. It is disposed before a
     * new probe is assigned, so at most one probe from this class runs at a time.
     */
    private var checkTransportDisposable: Disposable? = null
    /**
     * Holds the delayed lost-network chain. onAvailable disposes it, so a returning network
     * cancels the signal and the disconnect if they have not fired yet.
     */
    private var onNetworkLost: Disposable? = null

    /**
     * Nullable, so every use goes through a safe call. Without the service, registration and the
     * callbacks do nothing, and isServerAccessible fails with SocketException.
     */
    private val connectivityManager =
        Main.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    private val wifiManager: WifiManager =
        Main.get().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Set by onLost and by an IP change, and cleared only in handleIpChange. A reconnect therefore
     * stays pending across callbacks until a validated, online network arrives.
     */
    private val needToReconnect = AtomicBoolean(false)

    /**
     * These are PublishSubjects, so subscribers only receive events emitted after they subscribe.
     */
    override val onNetworkAvailable: PublishSubject<Boolean> = PublishSubject.create()
    override val signalNetworkLost: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Registers the network callback to the ConnectivityManager.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun registerNetworkCallback() {
        connectivityManager?.registerDefaultNetworkCallback(netWorkCallBack)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun unregisterNetworkCallback() {
        // Unregistering a callback that was never registered throws, and that is swallowed here,
        // so calling this without a prior register has no effect.
        try {
            connectivityManager?.unregisterNetworkCallback(netWorkCallBack)
        } catch (e: Exception) {
            // ignore if not initialized
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private val netWorkCallBack = object : NetworkCallback() {
        // Belongs to the single callback object and stays null until the first capabilities change
        // that passes the checks and yields an address.
        private var lastIpAddress: String? = null

        override fun onLost(network: Network) {
            super.onLost(network)
            log.info { "onLost: Network loss detected" }
            if (this@NetworkRepositoryImpl.isAirplaneModeOn()) {
                log.info { "onLost reason: Airplane mode is on" }
            }
            // Set even when no call is active, so the next qualifying capabilities change triggers
            // a reconnect.
            needToReconnect.set(true)
            if (CallController.callIsActive)
                // The delays chain one after the other. signalNetworkLost emits 3000 ms after the
                // loss, and the disconnect runs 1500 ms later, at 4500 ms in total.
                onNetworkLost = Completable.complete()
                    .delay(TIME_TO_SHOW_CONNECTION_LOST, TimeUnit.MILLISECONDS)
                    .doOnComplete { signalNetworkLost.onNext(true) }
                    .delay(TIME_TO_DISCONNECT_ON_CONNECTION_LOST, TimeUnit.MILLISECONDS)
                    .doOnComplete {
                        // Checked again because the call may have ended during the delays.
                        if (CallController.callIsActive)
                            CallController.withCallManager { disconnect() }
                    }
                    .defaultSubscribeBy()
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Cancels the pending lost-network chain, whichever step it has reached.
            onNetworkLost?.dispose()
            log.info { "onAvailable: Network is available" }
            connectivityManager
                ?.let { cm ->
                    cm.getNetworkCapabilities(network)?.let { nc ->
                        if (nc.hasTransport(TRANSPORT_WIFI)) {
                            @Suppress("DEPRECATION")
                            val level = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                (nc.transportInfo as? WifiInfo)?.let { wifiInfo ->
                                    wifiManager.calculateSignalLevel(wifiInfo.rssi)
                                }
                            } else {
                                val rssi = wifiManager.connectionInfo.rssi
                                WifiManager.calculateSignalLevel(
                                    rssi,
                                    MAX_LEVEL_SIGNAL_STRENGTH
                                )
                            } ?: WifiManager.calculateSignalLevel(
                                wifiManager.connectionInfo.rssi,
                                MAX_LEVEL_SIGNAL_STRENGTH
                            )
                            log.info { "onAvailable: WiFi is active, level is $level RSSI of $MAX_LEVEL_SIGNAL_STRENGTH" }
                        }
                        if (nc.hasTransport(TRANSPORT_CELLULAR)) {
                            // Prints null when the phone-state permission is not granted.
                            log.info { "onAvailable: Mobile network is active, network type is ${getMobileNetworkType()}" }
                        }
                    }
                }
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            val blockedString = if (blocked) "blocked" else "unblocked"
            log.info { "onBlockedStatusChanged: network is $blockedString" }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            log.info { "Network properties changed for interface: ${linkProperties.interfaceName}" }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            log.info { "Callback received: Network unavailable at this moment" }
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            log.info { "onLosing: network is about to be lost in $maxMsToLive ms" }
        }

        private fun handleIpChange() {
            log.info { "handleIpChange: reconnecting PjSip" }
            pjSipInitializerRepository.handleIpChange()
            // compareAndSet clears the flag only when it is set, so the call order here has no
            // effect on an already cleared flag.
            needToReconnect.compareAndSet(true, false)
            onNetworkAvailable.onNext(true)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Only networks with all three required capabilities go on to the IP comparison.
            if (!checkNetworkCapabilityStatus(networkCapabilities))
                return
            val currentIpAddress = getCurrentIpAddress()
            // An empty string means no IPv4 address was found or enumeration failed. lastIpAddress
            // is then left unchanged, so the next comparison still uses the previous address.
            if (currentIpAddress.isEmpty())
                return
            val status: String = if (lastIpAddress == null)
                "first enter"
            else if (lastIpAddress == currentIpAddress)
                "attempt reconnect"
            else {
                // only set reconnect if IP address changes
                needToReconnect.set(true)
                "ip address change"
            }
            lastIpAddress = currentIpAddress
            log.info {
                "onCapabilitiesChanged: Detected a network which can be connected to. Establishing connection with status: $status"
            }
            if (needToReconnect.get() && isOnline()) {
                // WiFi reconnects at once. Other transports first probe the server; retry(3)
                // allows up to four attempts, and handleIpChange runs only after one of them
                // completes.
                if (networkCapabilities.hasTransport(TRANSPORT_WIFI))
                    handleIpChange()
                else {
                    checkTransportDisposable?.dispose()
                    checkTransportDisposable = isServerAccessible()
                        .retry(3)
                        .defaultSubscribeBy(onComplete = ::handleIpChange)
                }
            }
        }
    }

    /**
     * All three capabilities must be present. Validated means the system has confirmed that the
     * network really reaches the internet.
     */
    private fun checkNetworkCapabilityStatus(currentNetCapabilities: NetworkCapabilities): Boolean {
        return currentNetCapabilities.hasCapability(NET_CAPABILITY_NOT_RESTRICTED) &&
                currentNetCapabilities.hasCapability(NET_CAPABILITY_INTERNET) &&
                currentNetCapabilities.hasCapability(NET_CAPABILITY_VALIDATED)
    }

    /**
     * Checks if the server is accessible by trying to connect to it.
     * @return Completable that completes when the server is accessible.
     * @throws SocketException if the server is not accessible.
     * @throws IllegalArgumentException if the server or port is not set.
     */
    override fun isServerAccessible() : Completable {
        // fromAction defers the work until subscription, so each retry resubscription reruns every
        // check and the connect attempt.
        return Completable.fromAction {
            // Reads the currently active network rather than the one the callback reported.
            val currentNetCapabilities = connectivityManager
                ?.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: throw SocketException()

            if (!checkNetworkCapabilityStatus(currentNetCapabilities))
                throw SocketException()

            val server = userDataRepository.getServer()
            val port = userDataRepository.getPort()
            if (server == null || port == null)
                throw IllegalArgumentException()

            // Only the connect matters. The socket closes right after, and the connect times out
            // after 1000 ms, throwing on failure.
            Socket().use { socket ->
                socket.connect(InetSocketAddress(server, port.toInt()), 1000)
            }
        }
    }

    private fun getCurrentIpAddress(): String {
        try {
            // Any exception during enumeration falls through to the empty-string result.
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs: List<InetAddress> = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        if (sAddr != null) {
                            // IPv6 host addresses contain colons, so a colon-free address is
                            // treated as IPv4. The first such address in enumeration order wins,
                            // so with several interfaces the result depends on that order.
                            val isIPv4 = sAddr.indexOf(':') < 0
                            if (isIPv4)
                                return sAddr
                        }
                    }
                }
            }
        } catch (e: Exception) { } // for now eat exceptions
        return ""
    }

    private fun isAirplaneModeOn(): Boolean {
        // Defaults to 0 when the setting is absent. Any non-zero value counts as on.
        return Settings.Global.getInt(
            Main.get().contentResolver,
            Settings.Global.AIRPLANE_MODE_ON,
            0
        ) != 0
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun getMobileNetworkType(): String? {
        val telephonyManager = Main.get().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Returns null before dataNetworkType is read when READ_PHONE_STATE is not granted.
        if (ActivityCompat.checkSelfPermission(
                Main.get(),
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }

        // Groups radio technologies into generations; for example HSPAP maps to "3G". Any type not
        // listed, including an unknown type, gives "Unknown".
        return when (telephonyManager.dataNetworkType) {
            NETWORK_TYPE_GPRS,
            NETWORK_TYPE_EDGE,
            NETWORK_TYPE_CDMA,
            NETWORK_TYPE_1xRTT,
            NETWORK_TYPE_IDEN -> "2G"
            NETWORK_TYPE_UMTS,
            NETWORK_TYPE_EVDO_0,
            NETWORK_TYPE_EVDO_A,
            NETWORK_TYPE_HSDPA,
            NETWORK_TYPE_HSUPA,
            NETWORK_TYPE_HSPA,
            NETWORK_TYPE_EVDO_B,
            NETWORK_TYPE_EHRPD,
            NETWORK_TYPE_HSPAP -> "3G"
            NETWORK_TYPE_LTE -> "4G"
            NETWORK_TYPE_NR -> "5G"
            else -> "Unknown"
        }
    }

    // Logger
    private val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(this::class.java) }

    companion object {
        /**
         * Delays in milliseconds for the lost-network chain. The second one is counted from the
         * signal, not from the loss.
         */
        private const val TIME_TO_SHOW_CONNECTION_LOST: Long = 3000
        private const val TIME_TO_DISCONNECT_ON_CONNECTION_LOST: Long = 1500
        /**
         * The number of levels passed to the static calculation, giving levels 0 to 4.
         */
        private const val MAX_LEVEL_SIGNAL_STRENGTH = 5
    }
}

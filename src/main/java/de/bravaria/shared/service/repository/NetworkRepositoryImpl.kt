/*
 * Watches the device's default network through a ConnectivityManager callback and reacts to
 * network loss, recovery and address changes for the SIP call stack. On loss it marks a reconnect
 * as pending and, during an active call, schedules a delayed "connection lost" signal followed by
 * a disconnect; onAvailable cancels that schedule. On each validated capability change it compares
 * the first non-loopback IPv4 address with the last one seen. When a reconnect is pending and
 * isOnline() holds, it asks the SIP service to handle the IP change, at once on Wi-Fi and
 * otherwise only after a TCP connect to the configured server succeeds. Nothing happens until
 * registerNetworkCallback has been called.
 */
package de.bravaria.shared.service.repository

import android.Manifest
import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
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
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.shared.call.CallController
import de.bravaria.shared.call.model.SipService
import de.bravaria.shared.utils.SystemServicesManager
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.isOnline
import de.bravaria.shared.utils.managers.PermissionManager

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.SocketException
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NetworkRepositoryImpl : KoinComponent, NetworkRepository {

    /**
     * The pending server reachability check for non-Wi-Fi networks; it is disposed before a new
     * one starts, so repeated capability changes never stack checks.
     */
    private var checkTransportDisposable: Disposable? = null
    /**
     * The delayed lost-signal and disconnect chain started by onLost during a call; onAvailable
     * disposes it so a quick recovery cancels whichever steps have not yet run.
     */
    private var onNetworkLost: Disposable? = null
    /**
     * Set on loss or on an IP change and cleared by handleIpChange; onCapabilitiesChanged
     * reconnects only while it is true.
     */
    private val needToReconnect = AtomicBoolean(false)
    /**
     * Emits true after every handleIpChange run.
     */
    override val onNetworkAvailable = PublishSubject.create<Boolean>()
    /**
     * Emits true once an active call has been without a network for TIME_TO_SHOW_CONNECTION_LOST
     * ms.
     */
    override val signalNetworkLost = PublishSubject.create<Boolean>()
    private val sipService: SipService by inject()
    private val userDataRepository: UserDataRepository by inject()
    private val permissionManager: PermissionManager by inject()
    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(javaClass)
    }

    private val netWorkCallBack = object : ConnectivityManager.NetworkCallback() {

        // Last IPv4 address seen; null until the first validated capability change, which is then
        // reported as "first enter".
        private var lastIpAddress: String? = null

        override fun onLost(network: Network) {
            super.onLost(network)
            log.info { "onLost: Network loss detected" }

            if (isAirplaneModeOn()) {
                log.info { "onLost reason: Airplane mode is on" }
            }

            // Set whether or not a call is active, so the next validated capability change
            // triggers a reconnect.
            needToReconnect.set(true)
            if (CallController.callIsActive) {
                // Timeline: 3000 ms after the loss signalNetworkLost emits, then after another
                // 1500 ms (4500 ms in total) the call is disconnected.
                onNetworkLost = Completable.complete()
                    .delay(TIME_TO_SHOW_CONNECTION_LOST, TimeUnit.MILLISECONDS)
                    .doOnComplete { signalNetworkLost.onNext(true) }
                    .delay(TIME_TO_DISCONNECT_ON_CONNECTION_LOST, TimeUnit.MILLISECONDS)
                    .doOnComplete {
                        // Rechecked because the call may have ended during the 4500 ms wait.
                        if (CallController.callIsActive) {
                            CallController.withCallManager { it.disconnect() }
                        }
                    }
                    .defaultSubscribeBy()
            }
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // If the lost signal already fired, disposing still cancels the disconnect as long as
            // the network returns within the following 1500 ms.
            onNetworkLost?.dispose()
            log.info { "onAvailable: Network is available" }
            SystemServicesManager.systemServicesManager?.connectionManager?.getNetworkCapabilities(
                network
            )?.let { networkCapabilities ->
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    // From API 30 the level comes from the WifiInfo carried by the capabilities,
                    // scaled by the WifiManager instance; it is null if transportInfo is not a
                    // WifiInfo, which sends it to the fallback below.
                    val wifiScore = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        (networkCapabilities.transportInfo as? WifiInfo)?.let { wifiInfo ->
                            SystemServicesManager.systemServicesManager!!.wifiManager.calculateSignalLevel(
                                wifiInfo.rssi
                            )
                        }
                    } else {
                        null
                    }
                    // Fallback uses the static calculateSignalLevel on the current connection RSSI
                    // with 5 levels, giving 0 to 4.
                    val level = wifiScore ?: WifiManager.calculateSignalLevel(
                        SystemServicesManager.systemServicesManager!!.wifiManager.connectionInfo.rssi,
                        MAX_LEVEL_SIGNAL_STRENGTH
                    )
                    log.info {
                        "onAvailable: WiFi is active, level is $level RSSI of $MAX_LEVEL_SIGNAL_STRENGTH"
                    }
                }

                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                    log.info {
                        "onAvailable: Mobile network is active, network type is ${getMobileNetworkType()}"
                    }
                }
            }
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            val blockedStatus = if (blocked) "blocked" else "unblocked"
            log.info { "onBlockedStatusChanged: network is $blockedStatus" }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            log.info { "Callback received: Network unavailable at this moment" }
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            log.info { "onLosing: network is about to be lost in $maxMsToLive ms" }
        }

        // compareAndSet(true, false) leaves the flag false whichever state it was in, so a further
        // reconnect needs a new loss or IP change.
        @SuppressLint("CheckResult")
        private fun handleIpChange() {
            log.info { "handleIpChange: reconnecting PjSip" }
            sipService.handleIpChange()
            needToReconnect.compareAndSet(true, false)
            onNetworkAvailable.onNext(true)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            // Networks lacking any of the three required capabilities are ignored entirely,
            // without updating lastIpAddress.
            if (!checkNetworkCapabilityStatus(networkCapabilities)) return

            val ipAddress = getCurrentIpAddress()

            // Empty means no non-loopback IPv4 address was found or interface enumeration failed.
            if (ipAddress.isEmpty()) return

            val ipAddressChangeStatus: String = lastIpAddress?.let {
                when {
                    it == ipAddress -> {
                        "attempt reconnect"
                    }
                    else -> {
                        needToReconnect.set(true)
                        "ip address change"
                    }
                }
            } ?: kotlin.run {
                "first enter"
            }
            // Stored even when no reconnect follows, so the next comparison uses the newest
            // address.
            lastIpAddress = ipAddress

            if (needToReconnect.get() && isOnline()) {
                log.info {
                    "onCapabilitiesChanged: Detected a network which can be connected to. Establishing connection with status: $ipAddressChangeStatus"
                }
                // Wi-Fi reconnects immediately; other transports first prove the SIP server is
                // reachable.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    handleIpChange()
                } else {
                    checkTransportDisposable?.dispose()
                    // retry(3) allows up to four connect attempts; handleIpChange runs only on
                    // success, and a final error leaves needToReconnect set.
                    checkTransportDisposable = isServerAccessible()
                        .retry(3)
                        .defaultSubscribeBy(
                            onComplete = this::handleIpChange
                        )
                }
            }
        }
    }

    /**
     * Only the system default network is tracked, so callbacks follow switches such as Wi-Fi to
     * cellular.
     */
    override fun registerNetworkCallback() {
        SystemServicesManager.systemServicesManager?.connectionManager?.registerDefaultNetworkCallback(
            netWorkCallBack
        )
    }

    override fun unregisterNetworkCallback() {
        // Any exception, such as the one thrown for a callback that is not registered, is ignored.
        try {
            SystemServicesManager.systemServicesManager?.connectionManager?.unregisterNetworkCallback(
                netWorkCallBack
            )
        } catch (error: Exception) {
        }
    }

    /**
     * All three must hold: unrestricted, internet-capable and validated.
     */
    private fun checkNetworkCapabilityStatus(networkCapabilities: NetworkCapabilities): Boolean {
        return (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
    }

    @SuppressLint("CheckResult")
    override fun isServerAccessible(): Completable {
        // Runs on each subscription and completes only if a TCP connect to the configured server
        // succeeds within 1000 ms. It fails with SocketException when there is no active network's
        // capabilities or they fail the check, with IllegalArgumentException when host or port is
        // missing, or with the connect error itself.
        return Completable.fromAction {
            val networkCapabilities =
                SystemServicesManager.systemServicesManager?.connectionManager?.getNetworkCapabilities(
                    SystemServicesManager.systemServicesManager!!.connectionManager!!.activeNetwork
                )
            networkCapabilities?.let { capabilities ->
                if (!checkNetworkCapabilityStatus(capabilities)) {
                    throw SocketException()
                }
                val host = userDataRepository.server
                val port = userDataRepository.port
                // use closes the socket right after the connect, so only reachability is tested
                // and no data is sent.
                if (host != null && port != null) Socket().use { client ->
                    client.connect(
                        InetSocketAddress(host, port.toInt()),
                        1000
                    )
                }
                else throw IllegalArgumentException()
            } ?: run {
                throw SocketException()
            }
        }

        }

    /**
     * Returns the first non-loopback address without a colon, in interface enumeration order,
     * which excludes IPv6. It returns "" when none is found or enumeration throws.
     */
    private fun getCurrentIpAddress(): String {
        try {
            var address: String
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (ni in interfaces) {
                for (addr in Collections.list(ni.inetAddresses)) {
                    if (!addr.isLoopbackAddress) {
                        // Addresses with no host string are skipped instead of ending the search.
                        address = addr.hostAddress ?: continue
                        val delim = address.indexOf(':')
                        if (delim < 0) { // skip IPv6 addresses
                            return address
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return ""
    }

    /**
     * A missing setting counts as 0, meaning airplane mode is off.
     */
    private fun isAirplaneModeOn(): Boolean {
        return Settings.Global.getInt(
            SystemServicesManager.systemServicesManager!!.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON, 0
        ) != 0
    }

    /**
     * Returns null without READ_PHONE_STATE; otherwise it maps dataNetworkType to a generation
     * label, and unlisted types give "Unknown".
     */
    fun getMobileNetworkType(): String? {
        return if (permissionManager.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            val networkType: String = when (SystemServicesManager.systemServicesManager!!.telephonyManager.dataNetworkType) {
                NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT, NETWORK_TYPE_IDEN -> "2G"
                NETWORK_TYPE_UMTS, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_EHRPD, NETWORK_TYPE_HSPAP -> "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                TelephonyManager.NETWORK_TYPE_NR -> "5G"
                else -> "Unknown"
            }
            networkType
        } else {
            null
        }
    }

    /**
     * The two delays add up to 4500 ms between a loss during a call and its disconnect; the signal
     * level uses a 0 to 4 scale.
     */
    companion object {
        private const val MAX_LEVEL_SIGNAL_STRENGTH = 5
        private const val TIME_TO_SHOW_CONNECTION_LOST = 3000L
        private const val TIME_TO_DISCONNECT_ON_CONNECTION_LOST = 1500L
    }
}

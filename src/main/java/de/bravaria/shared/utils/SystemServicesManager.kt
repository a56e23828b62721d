/*
 * Gathers the app's Android system services once, at construction, from the application context,
 * and exposes them as fields. The companion holds the process-wide instance:
 * initializeSystemServicesManager must run before code such as ToneGeneratorHelper reads it with a
 * non-null assertion. Kotlin runs property initializers and the init block in declaration order,
 * so Joda-Time is set up only after every field has been filled.
 */
package de.bravaria.shared.utils

import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.content.ContentResolver
import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.telephony.TelephonyManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.bravaria.shared.utils.managers.SharedResources
import net.danlew.android.joda.JodaTimeAndroid

class SystemServicesManager constructor(context: Context) {

    /**
     * Only this cast is nullable; the other non-null casts throw if the service is missing.
     */
    val connectionManager: ConnectivityManager? =  context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val wifiManager: WifiManager =  context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val audioManager: AudioManager =  context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val bluetoothManager: BluetoothManager = context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    val telephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val notificationManager =  context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)

    val contentResolver: ContentResolver = context.applicationContext.contentResolver

    /**
     * Local instances we will keep alive as long as the manager is alive
     */
    val sharedResources = SharedResources(context.applicationContext)

    /**
     * From Android S (API 31) on, the default vibrator comes from VibratorManager; earlier
     * versions use the deprecated direct service.
     */
    val vibrator: Vibrator =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.applicationContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

    /**
     * Holds the context exactly as passed in; through the companion helper, that is already the
     * application context.
     */
    @Deprecated("Do not touch UI!")
    val officialContext = context

    companion object {
        /**
         * Each initialize call replaces the previous instance.
         */
        var systemServicesManager: SystemServicesManager? = null

        /**
         * Initialization helper for creating a new system services manager
         */
        fun initializeSystemServicesManager(context: Context) {
            systemServicesManager = SystemServicesManager(context.applicationContext)
        }
    }

    /**
     * Receives the original context, not applicationContext.
     */
    init {
        // Loads the time zone data for Joda-Time
        JodaTimeAndroid.init(context)
    }
}

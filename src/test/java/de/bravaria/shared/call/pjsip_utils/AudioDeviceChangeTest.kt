/*
 * Checks how the logged-in app reacts to audio device broadcasts. While the app is in the
 * foreground, the soft phone's audio devices are refreshed at once; in the background, the refresh
 * is only marked as pending.
 */
package de.bravaria.shared.call.pjsip_utils

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import de.bravaria.call.LoggedInPhone
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Headsets and Bluetooth devices coming and going, with the soft phone registered. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AudioDeviceChangeTest {

    private lateinit var phone: LoggedInPhone

    @Before
    fun start() {
        phone = LoggedInPhone.start()
    }

    @After
    fun stop() {
        phone.close()
    }

    /**
     * Idling the main looper runs the registered receivers before the caller's assertions.
     */
    private fun broadcast(intent: Intent) {
        phone.app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theSoftPhoneTakesNewDevicesAtOnceInFrontAndOnReturnInTheBackground() {
        // in front: the soft phone's devices are refreshed at once
        phone.user.isAppOnResume = true
        // State 1 in the headset-plug broadcast means a headset was plugged in.
        broadcast(Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1))
        assertTrue(phone.user.headsetPluggedIn)
        // The refresh already happened, so no refresh is left pending.
        assertFalse(phone.user.needToRefreshAudioDevices)

        // in the background the refresh waits for the app's return
        phone.user.isAppOnResume = false
        broadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED))
        // The Bluetooth connection clears the headset flag that the wired plug set above.
        assertFalse(phone.user.headsetPluggedIn)
        // The pending flag stays set until the app returns to the foreground.
        assertTrue(phone.user.needToRefreshAudioDevices)
    }
}

/*
 * Forwards a system media button press as a new broadcast with the action MediaButtonEvent and the
 * same key event, so code listening for that action gets the button.
 */
package de.bravaria.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent

class MediaButtonReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val mediaButtonIntent = Intent(MEDIA_BUTTON_EVENT)
        // A missing extra or one that isn't a KeyEvent becomes null through the safe cast, and
        // null is forwarded as is.
        val keyEvent = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as? KeyEvent

        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent)
        context.sendBroadcast(mediaButtonIntent)
    }

    companion object {
        const val MEDIA_BUTTON_EVENT = "MediaButtonEvent"
    }
}

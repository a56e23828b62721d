/*
 * Data-binding adapters that map chat presence and telephony state onto images or text, and
 * animate an image view's rotation. Each function stands alone and they share no state. Both
 * "chatStatus" adapters bind the same attribute, so the view type it is set on decides between
 * icon and text.
 */
package de.bravaria.ui.main

import android.animation.ObjectAnimator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState

@BindingAdapter("chatStatus")
fun setChatStatusDrawable(imageView: ImageView, presence: ChatPresence?) {
    // Only three presences have an icon; EXTENDED_AWAY, FREE_FOR_CHAT, UNAVAILABLE and null fall
    // back to the transparent color resource.
    imageView.setImageResource(when (presence) {
        ChatPresence.AVAILABLE -> R.drawable.ic_myself_chat_available
        ChatPresence.AWAY -> R.drawable.ic_myself_chat_away
        ChatPresence.DO_NOT_DISTURB -> R.drawable.ic_myself_chat_dnd
        else -> R.color.transparent
    })
}

@BindingAdapter("chatStatus")
fun setChatStatusText(textView: TextView, presence: ChatPresence?) {
    textView.setText(when (presence) {
        ChatPresence.AVAILABLE -> R.string.chat_status_available
        ChatPresence.AWAY -> R.string.chat_status_away
        ChatPresence.EXTENDED_AWAY -> R.string.extended_away
        ChatPresence.DO_NOT_DISTURB -> R.string.chat_status_do_not_disturb
        ChatPresence.FREE_FOR_CHAT -> R.string.chat_status_free_for_chat
        ChatPresence.UNAVAILABLE -> R.string.chat_status_unavailable
        else -> R.string.chat_status_unknown
    })
}

@BindingAdapter(value = ["bind:telephonyState", "bind:isDndCall", "bind:isDndAll"], requireAll = true)
fun setTelephonyState(
    imageView: ImageView, state: TelephonyState?, isDndCall: Boolean, isDndAll: Boolean) {
    // All three attributes must be bound. State icons apply only when isDndCall is true and
    // isDndAll is false; for example, true and true shows offline whatever the state is. Inside
    // that branch, a null state shows online.
    val id = if (isDndCall && !isDndAll) {
        when (state) {
            TelephonyState.ACTIVE -> R.drawable.graphics_aura_busy
            TelephonyState.AVAILABLE -> R.drawable.graphics_aura_online
            TelephonyState.RINGING -> R.drawable.graphics_aura_ringing
            TelephonyState.QUEUE_PAUSE -> R.drawable.graphics_aura_queue_pause
            null -> R.drawable.graphics_aura_online
            else -> R.drawable.graphics_aura_offline
        }
    } else {
        R.drawable.graphics_aura_offline
    }
    imageView.setImageResource(id)
}

@BindingAdapter("rotationAngle")
fun animateRotation(view: AppCompatImageView, newAngle: Float) {
    // Starting from the view's present rotation lets a value that arrives mid-animation continue
    // from where the view is.
    val currentAngle =  view.rotation
    val animator = ObjectAnimator.ofFloat(view, "rotation", currentAngle, newAngle)
    animator.duration = 300
    animator.start()
}

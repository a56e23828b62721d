/*
 * Data binding adapters that turn journal view-model values into view state. They pick drawables
 * for telephony state, chat presence and playback, and put unread-count badges on fixed TabLayout
 * tabs. They also scroll a list to the top when a value changes, set the chat symbol's visibility
 * and animate an ExpandableLayout open or closed. Generated binding code calls each adapter with
 * its attribute's bound value, and several adapters treat null as a case of its own.
 */
package de.bravaria.ui.journal.helper

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.utils.colorAttrs
import de.bravaria.utils.updateVisibility
import de.bravaria.utils.views.TransitionHelper

import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Rate passed to TransitionHelper.getDurationForExpandingPart to work out the collapse duration.
 */
const val DP_PER_MS = 0.25f

@BindingAdapter("journalIcon")
fun ImageView.setJournalIcon(@DrawableRes journalIcon: Int) {
    setImageResource(journalIcon)
}

@BindingAdapter("journalTelephonyState")
fun ImageView.setJournalTelephonyState(journalTelephonyState: TelephonyState?) {
    // Null and any state not listed fall back to the offline drawable.
    setImageResource(
        when (journalTelephonyState) {
            TelephonyState.ACTIVE -> R.drawable.graphics_aura_busy
            TelephonyState.AVAILABLE -> R.drawable.graphics_aura_online
            TelephonyState.QUEUE_PAUSE -> R.drawable.graphics_aura_queue_pause
            TelephonyState.RINGING -> R.drawable.graphics_aura_ringing
            else -> R.drawable.graphics_aura_offline
        }
    )
}

@BindingAdapter("journalChatStatus")
fun ImageView.setJournalChatStatus(chatStatus: ChatPresence?) {
    val chatStatusIcon = when (chatStatus) {
        ChatPresence.AVAILABLE -> R.drawable.ic_myself_chat_available
        ChatPresence.AWAY -> R.drawable.ic_myself_chat_away
        ChatPresence.DO_NOT_DISTURB -> R.drawable.ic_myself_chat_dnd
        else -> null
    }
    when {
        chatStatusIcon != null -> {
            setImageResource(chatStatusIcon)
            visibility = View.VISIBLE
        }
        else -> visibility = View.INVISIBLE
    }
}

@BindingAdapter("isPlaying")
fun ImageButton.setIsPlaying(isPlaying: Boolean?) {
    // Null counts as not playing and shows the play icon.
    val drawable = if (isPlaying == true) {
        android.R.drawable.ic_media_pause
    } else {
        android.R.drawable.ic_media_play
    }
    setImageResource(drawable)
}

@BindingAdapter("unreadCalls")
fun TabLayout.setUnreadCallsBadge(unreadCallsCount: Int?) {
    // Tab indices are fixed: calls 1, faxes 2, chats 3, voicemails 4. Index 0 never gets a badge
    // from these adapters.
    setBadge(1, unreadCallsCount)
}

@BindingAdapter("unreadChats")
fun TabLayout.setUnreadChatsBadge(unreadChatsCount: Int?) {
    setBadge(3, unreadChatsCount)
}

@BindingAdapter("unreadFaxes")
fun TabLayout.setUnreadFaxesBadge(unreadFaxesCount: Int?) {
    setBadge(2, unreadFaxesCount)
}

@BindingAdapter("unreadVoicemails")
fun TabLayout.setUnreadVoicemailsBadge(unreadVoicemailsCount: Int?) {
    setBadge(4, unreadVoicemailsCount)
}

private fun TabLayout.setBadge(tabIndex: Int, number: Int?) {
    // A null count leaves any existing badge as it is. A count of 0 keeps the badge but hides it,
    // while 5 shows a visible badge reading 5.
    if (number != null) {
        getTabAt(tabIndex)?.also {
            it.orCreateBadge?.also { badgeDrawable ->

                badgeDrawable.isVisible = number > 0
                badgeDrawable.number = number
                // Colors come from theme attributes and are applied again on every update.
                badgeDrawable.setBackgroundColor(colorAttrs.get(R.attr.primary_500))
                badgeDrawable.setBadgeTextColor(colorAttrs.get(R.attr.primary_text_C))

            }
        }
    }
}

@BindingAdapter("shouldScrollToTop")
fun RecyclerView.scrollToTop(
    oldValue: Long? = null,
    newValue: Long? = null
) {
    // In this two-argument form data binding passes the previous and the new bound value. Only a
    // real change scrolls, so the first binding, where oldValue is null, does not. post runs the
    // scroll later on the UI thread rather than during binding.
    if (oldValue != null && newValue != null && oldValue != newValue) {
        post {
            smoothScrollToPosition(0)
        }
    }
}

@BindingAdapter("shouldChatSymbolBeVisible")
fun View.setChatSymbolVisible(jabberId: String?) {
    // A null or blank id hides the view with GONE.
    updateVisibility(if (jabberId.isNullOrBlank()) View.GONE else View.VISIBLE)
}

@BindingAdapter("expandedState")
fun ExpandableLayout.setExpandedState(expand: Boolean) {
    when {
        // Acts only when the requested state differs from the current one, so rebinding with the
        // same value does not restart an animation.
        expand && !isExpanded -> {
            expand()
        }
        !expand && isExpanded -> {
            // Only collapsing sets a duration first, derived from DP_PER_MS and this layout.
            setDuration(
                TransitionHelper.getDurationForExpandingPart(
                    DP_PER_MS,
                    this
                ).toInt()
            )
            collapse()
        }
    }
}

/*
 * Data binding adapters for the journal screens. They pick icons for call direction and result,
 * telephony state, chat presence and play or pause state. They also place unread counters as
 * badges on fixed tabs of a TabLayout, scroll a RecyclerView to the top when a trigger value
 * changes, and show or hide chat views based on a jabber id. Layout expressions call each function
 * independently through its BindingAdapter attribute name.
 */
package de.bravaria.ui.journal

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout

import de.bravaria.R
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.utils.ChatUtils
import de.bravaria.utils.colors
import de.bravaria.utils.updateVisibility

/**
 * Both attributes are required. A null value, a result other than answered or missed, or a
 * direction other than inbound or outbound throws IllegalArgumentException during binding instead
 * of showing a fallback icon.
 */
@BindingAdapter(value = ["callDirection", "callResult"], requireAll = true)
fun ImageView.setCallDirectionAndResult(
    callDirection: CallListEntryDirection?,
    callResult: CallListEntryResult?
) {
    callDirection ?: throw IllegalArgumentException()
    callResult ?: throw IllegalArgumentException()

    setImageResource(when (callDirection) {
        CallListEntryDirection.INBOUND -> {
            when (callResult) {
                CallListEntryResult.ANSWERED -> R.drawable.ic_answered_incoming_call
                CallListEntryResult.MISSED -> R.drawable.ic_missed_incoming_call
                else -> throw IllegalArgumentException()
            }
        }
        CallListEntryDirection.OUTBOUND -> {
            when (callResult) {
                CallListEntryResult.ANSWERED -> R.drawable.ic_answered_outgoing_call
                CallListEntryResult.MISSED -> R.drawable.ic_missed_outgoing_call
                else -> throw IllegalArgumentException()
            }
        }
        else -> throw IllegalArgumentException()
    })
}

/**
 * Null and any state not listed fall back to the offline aura.
 */
@BindingAdapter("journalTelephonyState")
fun ImageView.setJournalTelephonyState(journalTelephonyState: TelephonyState?) {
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
    val chatStatusImageResId = when (chatStatus) {
        ChatPresence.AVAILABLE -> R.drawable.ic_myself_chat_available
        ChatPresence.AWAY -> R.drawable.ic_myself_chat_away
        ChatPresence.DO_NOT_DISTURB -> R.drawable.ic_myself_chat_dnd
        else -> null
    }

    // Unknown or null presence makes the icon INVISIBLE rather than GONE, so it keeps its space
    // and neighbouring views do not shift.
    if (chatStatusImageResId == null) {
        visibility = View.INVISIBLE
    } else {
        visibility = View.VISIBLE
        setImageResource(chatStatusImageResId)
    }

}

/**
 * Null counts as not playing and shows the play icon.
 */
@BindingAdapter("isPlaying")
fun ImageButton.setIsPlaying(isPlaying: Boolean?) {
    setImageResource(
        if (isPlaying == true)
            android.R.drawable.ic_media_pause
        else
            android.R.drawable.ic_media_play
    )
}

/**
 * Tab positions are hard-coded: calls 1, faxes 2, chats 3, voicemails 4. Reordering the tabs means
 * changing these indices too.
 */
@BindingAdapter("unreadCalls")
fun TabLayout.setUnreadCallsBadge(unreadCallsCount: Int?) {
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
    // A null count leaves any existing badge unchanged, and a tab index that does not exist
    // returns silently.
    number ?: return
    val tab: TabLayout.Tab = getTabAt(tabIndex) ?: return
    // getOrCreateBadge attaches a badge to the tab the first time it is needed.
    val badge: BadgeDrawable = tab.orCreateBadge ?: return

    badge.run {
        // The badge stays attached but hidden for counts of zero or below; for example, 3 shows
        // "3" and 0 hides it.
        isVisible = number > 0
        setNumber(number)
        backgroundColor = colors[R.color.colorAccent]
        badgeTextColor = colors[R.color.white]
    }
}

/**
 * Data binding passes the old and new trigger values. A trigger set to a fresh timestamp, as
 * JournalAllMsgsViewModel does, differs on each set and causes a scroll. The first binding has no
 * old value, so it never scrolls.
 */
@BindingAdapter("shouldScrollToTop")
fun RecyclerView.scrollToTop(oldValue: Long? = null, newValue: Long? = null) {
    if (oldValue != null && newValue != null)
        if (oldValue != newValue)
            // post defers the scroll to a later message, so pending adapter updates and layout can
            // run first.
            this.post {
                smoothScrollToPosition(0)
            }
}

@BindingAdapter("shouldChatSymbolBeVisible")
fun View.setChatSymbolVisible(jabberId: String?) {
    // A null or blank jabber id removes the chat symbol from the layout entirely.
    updateVisibility(this, if (jabberId.isNullOrBlank()) View.GONE else View.VISIBLE)
}

@BindingAdapter("canCallToChat")
fun View.canCallToChat(jabberId: String?) {
    // Call actions are hidden for ids that ChatUtils.isGroupChat reports as group chats; how it
    // treats null is up to ChatUtils.
    updateVisibility(this, if (ChatUtils.isGroupChat(jabberId)) View.GONE else View.VISIBLE)
}

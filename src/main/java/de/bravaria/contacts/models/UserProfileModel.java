/*
 * Carries a user's profile state and maps it to Android resources for display. The state is a
 * name, do-not-disturb and redirect flags, image bytes, a telephony state, and a chat presence
 * with its message. The telephony state selects the aura drawable. The chat presence selects the
 * chat icon and the status text, and that text replaces the presence message when the message is
 * empty. Each mapping turns a null state into the unknown text or the transparent colour.
 */
package de.bravaria.contacts.models;

import android.content.Context;

import de.bravaria.R;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.java.v30.values.TelephonyState;
import de.bravaria.utils.StringUtils;

import java.io.Serializable;

public class UserProfileModel  implements Serializable
{
    private static final long serialVersionUID = 13453456345L;
    public String mName;
    public boolean mIsDND;
    public boolean mIsRedirecting;
    public byte[] mProfileImage;
    public TelephonyState mTelephonyState;
    public ChatPresence mChatPresence;
    public String mChatPresenceMessage;

    @Override
    public String toString()
    {
        // Omits mProfileImage, so image bytes never show up in log output built from this string.
        return  "Name: " + mName +
                " IsDND: " + mIsDND +
                " IsRedirecting: " + mIsRedirecting +
                " TelephonyState: " + mTelephonyState +
                " ChatPresence: " + mChatPresence +
                " ChatPresenceMessage: " + mChatPresenceMessage;
    }

    /**
     * Private helper. It is used only by getChatPresenceMessage as the fallback text.
     */
    private String getChatStatusText(Context context)
    {
        if(mChatPresence == null)
        {
            return context.getString(R.string.unknown);
        }

        switch (mChatPresence)
        {
            case UNAVAILABLE:    return context.getString(R.string.unavailable);
            case AVAILABLE:      return context.getString(R.string.available);
            case FREE_FOR_CHAT:  return context.getString(R.string.free_for_chat);
            case AWAY:           return context.getString(R.string.away);
            case EXTENDED_AWAY:  return context.getString(R.string.extended_away);
            case DO_NOT_DISTURB: return context.getString(R.string.do_not_disturb);
            default:             return context.getString(R.string.unknown);
        }
    }

    /**
     * Only five telephony states have their own aura. Any other value, and null, returns the
     * transparent colour resource id.
     */
    public int getAuraDrawable()
    {
        if(mTelephonyState == null)
        {
            return android.R.color.transparent;
        }
        switch (mTelephonyState)
        {
            case UNAVAILABLE: return R.drawable.graphics_aura_offline;
            case AVAILABLE: return R.drawable.graphics_aura_online;
            case RINGING: return R.drawable.graphics_aura_ringing;
            case ACTIVE: return R.drawable.graphics_aura_busy;
            case QUEUE_PAUSE: return R.drawable.graphics_aura_queue_pause;
            default: return android.R.color.transparent;
        }
    }

    /**
     * Only AVAILABLE, AWAY and DO_NOT_DISTURB get an icon. FREE_FOR_CHAT, EXTENDED_AWAY,
     * UNAVAILABLE, any other value and null all give transparent.
     */
    public int getChatStatusDrawable()
    {
        if(mChatPresence == null)
        {
            return android.R.color.transparent;
        }
        switch (mChatPresence)
        {
            case AVAILABLE:         return R.drawable.ic_myself_chat_available;
            case AWAY:              return R.drawable.ic_myself_chat_away;
            case DO_NOT_DISTURB:    return R.drawable.ic_myself_chat_dnd;
            default:                return android.R.color.transparent;
        }
    }

    public String getChatPresenceMessage(Context context)
    {
        if(StringUtils.isEmpty(mChatPresenceMessage))
        {
            return getChatStatusText(context);
        }
        else
        {
            // UNAVAILABLE overrides a custom message. For example, presence UNAVAILABLE with the
            // message "In a meeting" returns the unavailable string, not the message.
            if(mChatPresence == ChatPresence.UNAVAILABLE)
                return context.getString(R.string.unavailable);
            else
                return mChatPresenceMessage;
        }
    }

    /**
     * Collapses presence to two values: 0 only for AVAILABLE, and 1 for everything else, null
     * included.
     */
    public int getChatStatusInt()
    {
        if(mChatPresence == ChatPresence.AVAILABLE)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }
}

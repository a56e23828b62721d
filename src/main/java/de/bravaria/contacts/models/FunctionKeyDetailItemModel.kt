/*
 * Turns a function key's user state into a detail header row: name, avatar looked up by hash,
 * telephony and chat presence, and the do-not-disturb flag.
 */
package de.bravaria.contacts.models

import android.view.View

import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.TelephonyState
import de.bravaria.shared.utils.extensions.jabberId
import de.bravaria.utils.ImageSource
import de.bravaria.utils.OnChatStartClickAction
import de.bravaria.utils.extensions.currentPresenceMessage

class FunctionKeyDetailItemModel(functionKey: FunctionKey, chatStart: OnChatStartClickAction?) : BaseDetailItemModel() {

    override val viewType: DetailViewTypes = DetailViewTypes.FUNCTION_KEY
    val userName: String = functionKey.name
    val profileImage = ImageSource.RepositoryByHashSource(functionKey.userState.avatarHash)
    val telephonyState: TelephonyState = functionKey.userState.telephonyState
    val isDoNotDisturbSetting: Boolean = functionKey.userState.isDoNotDisturbSetting
    val chatPresence: ChatPresence = functionKey.userState.chatPresence
    /**
     * A blank custom presence message falls back to the generic message for the current presence.
     */
    val chatPresenceMessage: String = functionKey.userState.chatPresenceMessage.ifBlank { chatPresence.currentPresenceMessage() }
    /**
     * Without a chat-start action this flag is false and clicks on the button do nothing.
     */
    val isChatStartVisible: Boolean = chatStart != null

    /**
     * Passes the key's jabber id and the display name to the chat-start action.
     */
    val chatStartAction =  View.OnClickListener {

        chatStart?.onClickAction(
                functionKey.jabberId,
                userName
        )
    }
}

/*
 * Lambda-compatible callback receiving a jabber id and a user name together.
 */
package de.bravaria.utils

fun interface OnChatStartClickAction {

    fun onClickAction(jabberId: String, userName: String)
}

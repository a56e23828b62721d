/*
 * Keeps one conversation per partner, the one whose getDate is latest.
 */
@file:JvmName("ChatListKt")

package de.bravaria.shared.service.model

fun List<ChatList>.getUniqueCommunicationPartner(): List<ChatList> {
    return this.groupBy { it.with }.map { it.value.maxByOrNull { chatList -> chatList.getDate() } }.filterNotNull()
}

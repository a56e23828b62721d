/*
 * Keeps a mutable key-to-name map and renders its names sorted and comma-separated.
 */
package de.bravaria.shared.utils

data class ChatParticipantsContainer(
    val jidToName: MutableMap<String, String> = mutableMapOf()
){
    fun getParticipantNames(): String = jidToName.values.sorted().joinToString(", ")
}

/*
 * Maps participant JIDs to names and lists the names sorted and comma-separated.
 */
package de.bravaria.utils

data class ChatParticipantsContainer(
    val jidToName: MutableMap<String, String> = mutableMapOf()
) {
    fun getParticipantNames() =
        jidToName.values.sorted().joinToString(
            separator = ", "
        )
}

/*
 * Pairs a call with the function key whose jabber_id equals the call's jabberId, through Room's
 * @Relation, and converts both to integration types.
 */
package de.bravaria.shared.db.entities

import androidx.room.Embedded
import androidx.room.Relation
import de.bravaria.integration.uci.java.v30.types.CallListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey

data class DbCallWithFunctionKey(
    @Embedded val call: DbCall,

    @Relation(
        parentColumn = "jabberId",
        entityColumn = "jabber_id"
    )
    val functionKey: DbFunctionKey?
) {
    /**
     * When no key matched, the second value of the pair stays null.
     */
    fun toCallListEntryWithFunctionKey(): Pair<CallListEntry, FunctionKey?> =
        Pair(
            call.toCallListEntry(),
            functionKey?.toFunctionKey()
        )
}

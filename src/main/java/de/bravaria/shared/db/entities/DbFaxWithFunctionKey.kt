/*
 * Pairs a stored fax with an optional function key and converts both to their integration types at
 * once; a null key stays null in the result.
 */
package de.bravaria.shared.db.entities

import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey

data class DbFaxWithFunctionKey(
    val fax: DbFax,
    val functionKey: DbFunctionKey?
) {
    fun toFaxListEntryWithFunctionKey(): Pair<FaxListEntry, FunctionKey?> {
        val fax = fax.toFaxListEntry()
        val functionKey = functionKey?.toFunctionKey()
        return Pair(fax, functionKey)
    }

}

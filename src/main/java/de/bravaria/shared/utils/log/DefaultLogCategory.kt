/*
 * Defines log categories as number-and-name pairs. Because it is a data class, two instances with
 * the same number and name compare equal, which the category filters in LogManager rely on.
 */
package de.bravaria.shared.utils.log

import com.jalnotia.logging.LogCategory

data class DefaultLogCategory(override val category: Int, override val name: String) :
    LogCategory {
    companion object {
        val SIP: LogCategory = DefaultLogCategory(1, "PJSUA")
        val UCI: LogCategory = DefaultLogCategory(2, "UCI")
        val XMPP: LogCategory = DefaultLogCategory(3, "XMPP")
        val CALL: LogCategory = DefaultLogCategory(4, "CALL")
        val CORE: LogCategory = DefaultLogCategory(5, "CORE")
        val FUNCTIONKEY: LogCategory = DefaultLogCategory(6, "FunctionKey")
    }
}

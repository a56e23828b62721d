/*
 * Forward conditions, always, busy or timeout, each carrying its own name as value.
 */
package de.bravaria.shared.api.functionkeys

enum class ForwardType(val value: String) {

    ALWAYS("ALWAYS"),

    BUSY("BUSY"),

    TIMEOUT("TIMEOUT");
}

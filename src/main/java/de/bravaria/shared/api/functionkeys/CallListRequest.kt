/*
 * Three call list request kinds, each carrying its own name as value.
 */
package de.bravaria.shared.api.functionkeys

enum class CallListRequest(val value: String) {

    INCOMING("INCOMING"),

    OUTGOING("OUTGOING"),

    MISSED("MISSED");
}

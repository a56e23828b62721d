/*
 * Forward target kinds, voicemail or phone number, each carrying its own name as value.
 */
package de.bravaria.shared.api.functionkeys

enum class ForwardTargetType(val value: String) {

    VOICEMAIL("VOICEMAIL"),

    PHONENUMBER("PHONENUMBER");
}

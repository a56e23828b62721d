/*
 * Maps each of the four call outcomes (incoming or outgoing, answered or missed) to an icon and a
 * label resource. It does this through the JournalResultType contract so that call entries can be
 * rendered generically.
 */
package de.bravaria.shared.journal.enums

import de.bravaria.shared.R

enum class CallResultType(
    override val drawableRes: Int,
    override val stringRes: Int
) : JournalResultType {
    INCOMING_SUCCESS(
        R.drawable.ic_answered_incoming_call,
        R.string.incoming_success
    ),

    INCOMING_FAILED(
        R.drawable.ic_missed_incoming_call,
        R.string.incoming_failed
    ),

    OUTGOING_SUCCESS(
        R.drawable.ic_answered_outgoing_call,
        R.string.outgoing_success
    ),

    OUTGOING_FAILED(
        R.drawable.ic_missed_outgoing_call,
        R.string.outgoing_failed
    )

}

/*
 * Gives fax journal entries the same four outcomes as calls, each with its own fax icon and label
 * resource. Both enums can therefore be used wherever a JournalResultType is expected.
 */
package de.bravaria.shared.journal.enums

import de.bravaria.shared.R

enum class FaxResultType(
    override val drawableRes: Int,
    override val stringRes: Int
) : JournalResultType {
    INCOMING_SUCCESS(
        R.drawable.incoming_successful_fax_new,
        R.string.incoming_success_fax
    ),
    INCOMING_FAILED(
        R.drawable.ios_inc_failed_fax,
        R.string.incoming_failed_fax
    ),
    OUTGOING_SUCCESS(
        R.drawable.outgoing_successful_fax,
        R.string.outgoing_success_fax
    ),
    OUTGOING_FAILED(
        R.drawable.ios_outg_failed_fax,
        R.string.outgoing_failed_fax
    )
}

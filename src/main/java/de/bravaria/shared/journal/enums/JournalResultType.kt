/*
 * Lets each journal outcome supply its icon and label as Android resource ids.
 */
package de.bravaria.shared.journal.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface JournalResultType {
    @get:DrawableRes
    val drawableRes: Int

    @get:StringRes
    val stringRes: Int

}

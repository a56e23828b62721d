/*
 * Lists how often a conference repeats, each constant carrying the string resource LocalisedEnum
 * uses for display. Gson reads it by constant name, and @Keep keeps those names intact.
 */
package de.bravaria.api.models

import android.support.annotation.Keep
import android.support.annotation.StringRes
import de.bravaria.R
import de.bravaria.utils.LocalisedEnum

@Keep
enum class ConferenceRepetitionMode(@StringRes override val stringRes: Int) : LocalisedEnum {
    ONCE(R.string.conferences_repetition_mode_none),
    EVERYDAY(R.string.conferences_repetition_mode_daily),
    EVERYWEEK(R.string.conferences_repetition_mode_weekly),
    EVERYMONTH(R.string.conferences_repetition_mode_monthly)
}

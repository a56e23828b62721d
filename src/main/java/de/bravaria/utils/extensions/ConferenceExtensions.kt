/*
 * Formats conference start times for display and turns a conference's repetition mode into its
 * localised name.
 */
package de.bravaria.utils.extensions

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.shared.api.conferences.Conference
import de.bravaria.shared.api.conferences.ConferenceSummary
import de.bravaria.shared.utils.extensions.formatAsDisplayDateTime

val ConferenceSummary.formattedTime: String
    get() = startTime.formatAsDisplayDateTime()

val ConferenceSummary.formattedDisplayTime: String
    get() = startTime.formatAsDisplayDateTime(true)

val Conference.formattedTime: String
    get() = startTime.formatAsDisplayDateTime()

val Conference.formattedDisplayTime: String
    get() = startTime.formatAsDisplayDateTime(true)

val Conference.repetitionName: String
    get() = getStringForIndex(repetitionMode.index)

/**
 * Looks the name up by position in the conferences_repetition_mode string array through the
 * application context. The array order must therefore match repetitionMode.index, and an index
 * outside the array throws.
 */
fun getStringForIndex(index: Int): String = Main.get().applicationContext.resources.getStringArray(R.array.conferences_repetition_mode)[index]

/*
 * Lists how often a conference repeats, each mode paired with a numeric index.
 */
package de.bravaria.shared.api.conferences

enum class ConferenceRepetitionMode(val index: Int) {
    ONCE(0), EVERYDAY(1), EVERYWEEK(2), EVERYMONTH(3)
}

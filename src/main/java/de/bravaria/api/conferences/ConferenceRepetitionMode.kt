/*
 * Lists how a conference repeats, each mode paired with a numeric index.
 */
package de.bravaria.api.conferences

enum class ConferenceRepetitionMode(val index: Int) {
    ONCE(0),
    EVERYDAY(1),
    EVERYWEEK(2),
    EVERYMONTH(3)
}

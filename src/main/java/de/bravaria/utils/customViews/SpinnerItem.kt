/*
 * Pairs a display title with a value, and the companion builds one item per constant of an enum
 * class.
 */
package de.bravaria.utils.customViews

import de.bravaria.utils.LocalisedEnum

data class SpinnerItem<T>(
    val title: String,
    val value: T
) {
    companion object {
        fun <T : Enum<*>> createListFromLocalisedEnum(enumClass: Class<out T>): List<SpinnerItem<T>> =
            enumClass.enumConstants?.map { createFromLocalisedEnum(it) } ?: listOf()

        private fun <T> createFromLocalisedEnum(it: T): SpinnerItem<T> = SpinnerItem(
            title = (it as? LocalisedEnum)?.getLocalisedName() ?: it.toString(),
            value = it
        )
    }
}

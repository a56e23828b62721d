/*
 * BaseEvent wrapping one NavigationData value; equality follows that value.
 */
package de.bravaria.core.mvvm

import de.bravaria.core.navigation.NavigationData

data class NavigationAction(val data: NavigationData) : BaseEvent()

/*
 * Request to navigate back: backLevels defaults to 1, and nothing here checks its range.
 */
package de.bravaria.core.navigation

class BackNavigationData(val backLevels: Int = 1): NavigationData()

/*
 * Adds nothing to BaseViewModel; the upgrade screen keeps no state of its own.
 */
package de.bravaria.ui.conferences

import de.bravaria.core.mvvm.BaseViewModel

class UpgradeRequiredViewModel : BaseViewModel()

/*
 * View model for conferences, with no members beyond BaseViewModel's.
 */
package de.bravaria.conferences

import de.bravaria.core.mvvm.BaseViewModel

class ConferencesViewModel : BaseViewModel()

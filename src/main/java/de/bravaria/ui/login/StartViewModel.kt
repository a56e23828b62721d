/*
 * Start screen view model that adds nothing to BaseActivityViewModel.
 */
package de.bravaria.ui.login

import de.bravaria.core.mvvm.BaseActivityViewModel

class StartViewModel : BaseActivityViewModel()

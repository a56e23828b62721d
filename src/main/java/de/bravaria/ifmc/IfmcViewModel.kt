/*
 * Declares a view model that adds nothing to what its base class provides.
 */
package de.bravaria.ifmc

import de.bravaria.core.mvvm.BaseViewModel

class IfmcViewModel : BaseViewModel()

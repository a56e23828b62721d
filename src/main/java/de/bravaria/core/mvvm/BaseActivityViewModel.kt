/*
 * Base activity view model that remembers the last requested orientation, starting at portrait.
 */
package de.bravaria.core.mvvm

abstract class BaseActivityViewModel : BaseViewModel() {

    var lastRequestedOrientation: Int = BaseFragment.Orientation.PORTRAIT.orientationFlag
}

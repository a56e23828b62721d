/*
 * Forwarding view model that adds no members to BaseViewModel.
 */
package de.bravaria.forwarding

import de.bravaria.core.mvvm.BaseViewModel

class ForwardingViewModel : BaseViewModel() {

}

/*
 * Bottom sheet that offers the ways to place a call. Its view model queues an event for the chosen
 * method. handleEvent turns that event into the matching CallController call and clears the number
 * typed on the numpad. The view model is built with the UserDataRepository taken from Koin's root
 * scope.
 */
package de.bravaria.ui.calloptions

import de.bravaria.R
import de.bravaria.call.CallController
import de.bravaria.core.event.Event
import de.bravaria.core.mvvm.BaseBottomSheetFragment
import de.bravaria.databinding.FragmentCallOptionsBinding
import de.bravaria.numpad.NumpadFragment
import de.bravaria.numpad.NumpadViewModel
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.ui.calloptions.CallOptionsViewModel.CallViaGSMEvent
import de.bravaria.ui.calloptions.CallOptionsViewModel.CallbackEvent
import de.bravaria.ui.calloptions.CallOptionsViewModel.CallthroughEvent

/**
 * This fragments displays call method options when call a number
 */
class CallOptionsFragment :
    BaseBottomSheetFragment<FragmentCallOptionsBinding, CallOptionsViewModel>() {

    override val layoutId = R.layout.fragment_call_options

    /**
     * Resolves the repository straight from Koin's root scope, with no qualifier and no
     * parameters.
     */
    override val viewModelFactory = {
        CallOptionsViewModel(
            getKoin().scopeRegistry.rootScope.get<UserDataRepository>(UserDataRepository::class, null, null)
        )
    }


    override fun handleEvent(event: Event) {
        when (event) {
            is CallbackEvent -> {
                //Call number via CallBack system
                CallController.makeCallBack(requireActivity(), event.number, event.source)
                clearNumpadCallNumber()
            }

            is CallViaGSMEvent -> {
                //Initialize GSM call
                CallController.makeCallViaGSM(requireActivity(), event.number)
                clearNumpadCallNumber()
            }

            is CallthroughEvent -> {
                //Call number via the CallThrough System
                clearNumpadCallNumber()
                // Here the numpad number is cleared before the call starts, while the callback and
                // GSM branches clear it afterwards.
                CallController.makeCallThrough(requireActivity(), event.number)

            }
            else -> super.handleEvent(event)
        }
    }


    /**
     * Clears the numpad call number
     */
    private fun clearNumpadCallNumber() {
        // Only the fragment currently in fragment_container is checked. If it is not the numpad,
        // nothing is cleared.
        val fragment = requireActivity().supportFragmentManager.findFragmentById(R.id.fragment_container)

        // The numpad's view model is cast, and completeNumber is set to an empty string, which
        // resets the numpad's typed number.
        if (fragment != null && fragment is NumpadFragment) {
            (fragment.viewModel as NumpadViewModel).completeNumber.set("")
        }
    }
}

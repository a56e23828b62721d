/*
 * Bottom-sheet host for the number selector that inflates fragment_number_selector and creates its
 * view model through the factory lambda.
 */
package de.bravaria.ui.numberselector

import de.bravaria.R
import de.bravaria.core.mvvm.BaseBottomSheetFragment
import de.bravaria.databinding.FragmentNumberSelectorBinding

class NumberSelectorFragment : BaseBottomSheetFragment<FragmentNumberSelectorBinding, NumberSelectorViewModel>(){

    override val layoutId: Int = R.layout.fragment_number_selector

    override val viewModelFactory: () -> NumberSelectorViewModel = { NumberSelectorViewModel() }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is told of the destruction before viewModelStore.clear() discards it.
        viewModel.onFragmentDestroyed()
        viewModelStore.clear()
    }

}

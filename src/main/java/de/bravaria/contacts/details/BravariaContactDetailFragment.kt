/*
 * Fragment that shows a contact's detail list: once the base view setup has run, it reads its
 * model from the fragment arguments, prepares the shared detail recycler view, and hands the model
 * and the email click action to its view model to load.
 */
package de.bravaria.contacts.details

import android.os.Bundle
import android.view.View

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentDetailContactBinding
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.views.extensions.detailFragmentsParameters
import de.bravaria.utils.views.extensions.detailFragmentsSetup
import de.bravaria.utils.views.extensions.detailFragmentsToolbarConfig

class BravariaContactDetailFragment : BaseFragment<FragmentDetailContactBinding, BravariaContactDetailViewModel>() {

    override val layoutId = R.layout.fragment_detail_contact

    /**
     * Builds a new view model with no arguments each time it is invoked.
     */
    override val viewModelFactory: () -> BravariaContactDetailViewModel = { BravariaContactDetailViewModel() }

    override fun getToolbarConfig(): ToolbarConfig = detailFragmentsToolbarConfig

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding and view model below are used only after the base setup has run.
        super.onViewCreated(view, savedInstanceState)

        val model = arguments.detailFragmentsParameters()

        binding.rvDetailContactsList.detailFragmentsSetup(context)

        viewModel.loadModels(model, onEmailStartClickAction)
    }
}

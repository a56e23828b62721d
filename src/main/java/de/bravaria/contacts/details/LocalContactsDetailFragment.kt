/*
 * Fragment for a device contact. It reads a model from the fragment arguments, prepares the detail
 * recycler view, and passes the model with the email click action to
 * LocalContactDetailViewModel.loadModels, which fills the rows.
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

class LocalContactsDetailFragment: BaseFragment<FragmentDetailContactBinding, LocalContactDetailViewModel>() {

    /**
     * Uses the same layout as the Bravaria contact detail screen.
     */
    override val layoutId = R.layout.fragment_detail_contact

    override val viewModelFactory: () -> LocalContactDetailViewModel = { LocalContactDetailViewModel() }

    override fun getToolbarConfig(): ToolbarConfig = detailFragmentsToolbarConfig

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The value goes straight to loadModels, so it must be a LocalContactModel here.
        val model = arguments.detailFragmentsParameters()

        binding.rvDetailContactsList.detailFragmentsSetup(context)

        // loadModels reads the header bitmap on this thread before the contacts query is
        // subscribed.
        viewModel.loadModels(model, onEmailStartClickAction)
    }
}

/*
 * Shows the details of one function key taken from the fragment arguments and asks the view model
 * to load its models once the view exists. Between onStart and onStop it listens on the local
 * broadcast manager for function key broadcasts. When a broadcast carries a key with the same id,
 * it replaces the held key and reloads the models.
 */
package de.bravaria.contacts.details

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentDetailContactBinding
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.views.extensions.detailFragmentsSetup
import de.bravaria.utils.views.extensions.detailFragmentsToolbarConfig

class FunctionKeyContactDetailFragment : BaseFragment<FragmentDetailContactBinding, FunctionKeyContactDetailViewModel>() {

    override val layoutId = R.layout.fragment_detail_contact
    override val viewModelFactory: () -> FunctionKeyContactDetailViewModel = { FunctionKeyContactDetailViewModel() }
    override fun getToolbarConfig(): ToolbarConfig = detailFragmentsToolbarConfig
    /**
     * Assigned in onViewCreated, which runs before onStart registers the receiver that reads it.
     */
    private lateinit var functionKey: FunctionKey

    /**
     * Created once and reused, so onStop unregisters the same instance that onStart registered.
     */
    private val notificationReceiver: NotificationReceiver by lazy { NotificationReceiver() }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, or one of another type, makes the as? cast yield null, so the elvis
        // branch throws.
        functionKey = arguments?.getSerializable("functionKeyParam") as? FunctionKey ?: throw IllegalArgumentException("Parameter FunctionKey not found")

        binding.rvDetailContactsList.detailFragmentsSetup(context)

        viewModel.loadModels(functionKey, onEmailStartClickAction)
    }

    override fun onStart() {
        super.onStart()
        activity?.let { activity ->
            LocalBroadcastManager.getInstance(activity).registerReceiver(
                    notificationReceiver,
                    IntentFilter().apply {
                        addAction("broadcast_function_key")
                    }
            )
        }
    }

    override fun onStop() {
        super.onStop()
        activity?.let { activity ->
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(
                    notificationReceiver
            )
        }
    }

    // Reloads the details when an update for the displayed function key is broadcast
    private inner class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "broadcast_function_key") {
                val receivedFunctionKey = intent.getSerializableExtra("FunctionKey") as? FunctionKey
                // Broadcasts without a FunctionKey extra, or for a key with a different id, are
                // ignored.
                if (receivedFunctionKey != null && functionKey.id == receivedFunctionKey.id) {
                    functionKey = receivedFunctionKey
                    viewModel.loadModels(functionKey, onEmailStartClickAction)
                }
            }
        }
    }

}

/*
 * Supplies the common frame of the app's screens on top of DialogFragment. onCreateView passes
 * navigator arguments to the lazily created view model and inflates the bound layout;
 * onActivityCreated links the view model to the activity's, starts observing its events and
 * initializes it; onResume delivers a pending argument, clears the weak references and redraws the
 * toolbar. Events go through handleEvent, which dismisses on DismissDialogAction and sends the
 * rest to the activity.
 */
package de.bravaria.core.mvvm

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.BR
import de.bravaria.R
import de.bravaria.core.event.Event
import de.bravaria.core.util.ViewModelBindable
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarListener

import java.lang.ref.WeakReference

import org.koin.core.component.KoinComponent

/**
 * Base screen: inflates [layoutId], binds the view model from [viewModelFactory] to it, hands the
 * view model's events to the activity and sets the activity's toolbar from [getToolbarConfig].
 * Shown in a container like any fragment, or as a dialog when [isDialog] is true.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseFragment<T : ViewDataBinding, M : BaseViewModel> :
    DialogFragment(), ViewModelBindable<T, M>, KoinComponent {

    private var _binding: T? = null

    /**
     * Created on first use and named after the concrete subclass through javaClass.
     */
    val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    /**
     * The layout variable the view model is bound to, so bound layouts declare a variable named
     * viewModel.
     */
    override val bindVar: Int = BR.viewModel

    /**
     * Throws if read before inflation or after onDestroyView, while _binding is null.
     */
    protected val binding: T get() = _binding!!

    /**
     * Null when the host activity is of another type; then no parent view model is set and
     * forwarded events are dropped.
     */
    private val baseActivity: BaseDataBindingActivity<*, *>?
        get() = activity as? BaseDataBindingActivity<*, *>

    /**
     * Set by the navigator before the fragment is shown; held weakly.
     */
    var arg: WeakReference<Any>? = null
    var onResult: WeakReference<((Any) -> Unit)>? = null
    /**
     * When true, the next onResume passes the argument to onNewArgument and resets the flag.
     */
    var isNewArgumentPending = false

    /**
     * Created on first access through createViewModel; onCreateView usually makes that first
     * access.
     */
    val viewModel: M by lazy(::createViewModel)

    /**
     * True for screens the navigator shows as a dialog instead of placing them in a container.
     */
    open val isDialog: Boolean = false

    /**
     * Null leaves the activity's toolbar as it is.
     */
    open fun getToolbarConfig(): ToolbarConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu of the toolbar config is inflated by the activity; its clicks reach the
        // fragment only with this set.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments reach the view model before inflation, so the bound layout sees them; a
        // collected referent passes null.
        arg?.let { viewModel.arg = it.get() }
        // Called after viewModel.arg is assigned, with the same value.
        if (arg != null) viewModel.onArgumentsReceived(arg?.get())
        // The stored callback takes Any while the view model's takes Any?, hence the unchecked
        // cast.
        onResult?.let { viewModel.onResult = it.get() as ((Any?) -> Unit)? }

        // A layoutId of 0 yields no view at all.
        return if (layoutId == 0) null
        else {
            _binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
            _binding?.let {
                it.setVariable(bindVar, viewModel)
                // LiveData in the layout follows the view's lifecycle and stops updating once the
                // view is destroyed.
                it.lifecycleOwner = viewLifecycleOwner
                onInitView(it, savedInstanceState)
                it.root
            } ?: inflater.inflate(layoutId, container, false).also {
                // Layout without data binding: the plain view goes to onInitView.
                onInitView(it, savedInstanceState)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        baseActivity?.let { viewModel.parent = it.viewModel }
        // Observed with the view's lifecycle, so a re-created view does not observe twice.
        viewModel.events.observe(viewLifecycleOwner) { handleEvent(it) }
        // Subscribed first so events emitted during init are observed.
        viewModel.initIfNeeded()
        // Subclass hook, called once the view model is initialized and its events observed.
        onViewModelReady()
    }

    override fun onResume() {
        super.onResume()
        // A pending argument is delivered once, then arg and onResult are cleared so later resumes
        // do not repeat it.
        if (isNewArgumentPending) {
            isNewArgumentPending = false
            arg?.let { viewModel.onNewArgument(it.get()) }
        }
        // Cleared on every resume, pending or not, so the weak references live only until the
        // first resume after they are set.
        onResult = null
        arg = null
        // Redrawn on every resume, so a screen coming back restores its own toolbar.
        redrawToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    /**
     * Hands the current toolbar config to the activity.
     */
    fun redrawToolbar() {
        val toolbarConfig = getToolbarConfig() ?: return
        (activity as? ToolbarListener)?.handleToolbarConfig(toolbarConfig)
    }

    open fun handleEvent(event: Event?) {
        // DismissDialogAction closes this fragment itself; null is ignored; any other event goes
        // to the activity.
        when (event) {
            is DismissDialogAction -> dismiss()
            null -> Unit
            else -> baseActivity?.handleEvent(event)
        }
    }

    // Override to handle back presses; the default does not consume them.
    open fun handleOnBackPressed(): Boolean = false

    /**
     * While true, going back asks whether to save first.
     */
    open fun isDataDirty(): Boolean = false

    /**
     * Called by the save button of showSaveDialog; does nothing unless overridden.
     */
    open fun saveData() {
        //Override me!
    }

    /**
     * Save only calls saveData and keeps the screen open. Discard leaves without saving. Cancel
     * just closes the dialog.
     */
    fun showSaveDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.profile_ask_for_save)
            .setPositiveButton(R.string.save) { _, _ ->
                saveData()
            }
            .setNegativeButton(R.string.discard) { _, _ ->
                parentFragmentManager.popBackStack()
            }
            .setNeutralButton(R.string.cancel, null)
            .show()
    }

    open fun onViewModelReady() {}

    /**
     * With an activity, the view model is kept in this fragment's store under the BaseViewModel
     * key, so after a configuration change the re-created fragment gets the same instance and the
     * factory is not called again.
     */
    private fun createViewModel(): M {
        // Without an activity the factory result is used directly and no ViewModelProvider retains
        // it.
        return if (activity == null) viewModelFactory()
        else ViewModelProvider(this, object : ViewModelProvider.Factory {
            // Ignores modelClass and returns whatever viewModelFactory builds.
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
                viewModelFactory() as VM
        }).get(BaseViewModel::class.java) as M
    }

    /**
     * Pairs a screen orientation with its ActivityInfo flag; only portrait is defined.
     */
    enum class Orientation(val orientationFlag: Int) {
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        companion object {
            /**
             * Returns null for any flag but SCREEN_ORIENTATION_PORTRAIT.
             */
            fun fromFlag(flag: Int): Orientation? = values().firstOrNull { it.orientationFlag == flag }
        }
    }
}

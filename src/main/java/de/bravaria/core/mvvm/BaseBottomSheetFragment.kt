/*
 * Base bottom sheet that binds a layout to a view model and passes arguments and results between
 * the caller and that view model. Before the sheet is shown, the caller sets weak references to an
 * argument and a result callback. When the view is created, they are copied into the view model
 * and the layout is inflated with the view model bound. Once the activity exists, the view model
 * is linked to the activity's view model, its events are observed and it is initialised. On
 * resume, any pending new argument is delivered and both references are cleared.
 */
package de.bravaria.core.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.BR
import de.bravaria.core.event.Event
import de.bravaria.core.util.ViewModelBindable

import java.lang.ref.WeakReference

import org.koin.core.component.KoinComponent

@Suppress("UNCHECKED_CAST")
abstract class BaseBottomSheetFragment<T : ViewDataBinding, M : BaseViewModel> :
    BottomSheetDialogFragment(), ViewModelBindable<T, M>, KoinComponent {

  private var _binding: T? = null

  val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

  override val bindVar: Int = BR.viewModel

  /**
   * Throws if read before inflation or after onDestroyView, or when the layout has no data
   * binding.
   */
  protected val binding: T get() = _binding!!

  private val baseActivity: BaseDataBindingActivity<*, *>?
    get() = activity as? BaseDataBindingActivity<*, *>

  /**
   * Weak, so get() can return null once the referent is collected; that null is passed on to the
   * view model.
   */
  var arg: WeakReference<Any>? = null
  var onResult: WeakReference<((Any) -> Unit)>? = null
  var newArgumentPending = false

  private var sharedViewModel: BaseViewModel? = null

  val viewModel: M by lazy(::createViewModel)

  open val viewModelOwner: ViewModelOwner = ViewModelOwner.SELF

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return createView(inflater, container, savedInstanceState)
  }

  private fun createView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    arg?.let { viewModel.arg = it.get() }
    if (arg != null) viewModel.onArgumentsReceived(arg?.get())
    onResult?.let { viewModel.onResult = it.get() as ((Any?) -> Unit)? }

    // A layoutId of 0 means the sheet has no view of its own.
    return if (layoutId == 0) null
    else {
      val localView: View
      _binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
      // DataBindingUtil.inflate gives null for a layout without data binding, so a plain inflate
      // is used instead.
      if (_binding != null) {
        localView = binding.root
        binding.setVariable(bindVar, viewModel)
        if (activity != null) binding.lifecycleOwner = this
        onInitView(binding, savedInstanceState)
      } else {
        localView = inflater.inflate(layoutId, null)
        onInitView(localView, savedInstanceState)
      }
      localView
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    baseActivity?.let {
      // A shared view model keeps whatever parent it already has.
      if (sharedViewModel == null) viewModel.parent = it.viewModel
    }
    subscribeToEvents()
    viewModel.initIfNeeded()
    onViewModelReady()
  }

  override fun onResume() {
    super.onResume()
    if (_binding != null) binding.root.importantForAccessibility =
      View.IMPORTANT_FOR_ACCESSIBILITY_YES
    // Lets an argument set on an existing sheet reach the view model once, through onNewArgument
    // rather than onArgumentsReceived.
    if (newArgumentPending) {
      newArgumentPending = false
      arg?.let { viewModel.onNewArgument(it.get()) }
    }
    // After this, arg and onResult only affect a later view creation or resume.
    onResult = null
    arg = null
  }

  private fun createViewModel(): M {
    // Without an activity, the factory result is used directly and nothing retains it. Otherwise
    // the provider of the chosen owner is keyed by BaseViewModel, so the factory runs only the
    // first time for that owner.
    return sharedViewModel?.let { it as M } ?: run {
      if (activity == null) viewModelFactory() as M
      else {
        object : ViewModelProvider.Factory {
          override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return viewModelFactory() as T
          }
        }
          .let {
            ViewModelProvider(
              when (viewModelOwner) {
                ViewModelOwner.SELF -> this
                ViewModelOwner.PARENT -> requireParentFragment()
                ViewModelOwner.ACTIVITY -> requireActivity()
              }, it
            ).get(BaseViewModel::class.java)
          }
          .also { log.warn { "Retrieved AAC viewModel $it" } } as M
      }
    }
  }

  private fun subscribeToEvents() {
    // Observed with the fragment as lifecycle owner, so events arrive only while it is started.
    viewModel.events.observe(this) {
      handleEvent(it)
    }
  }

  open fun handleEvent(event: Event?) {
    when (event) {
      is DismissDialogAction -> dismiss()
      null -> Unit
      else -> baseActivity?.handleEvent(event)
    }
  }

  // Override to handle back presses; the default does not consume them.
  open fun handleOnBackPressed(): Boolean {
    return false
  }

  open fun onViewModelReady() {}

  enum class ViewModelOwner {
    SELF,
    PARENT,
    ACTIVITY
  }
}

/*
 * Base activity that inflates a data-binding layout, binds a lazily created view model to it, and
 * acts on the view model's events while resumed. onCreate hands any weak-referenced argument to
 * the view model, inflates the binding (falling back to a plain layout if none is returned) and
 * then initialises the view model. Between onResume and onPause the activity observes the event
 * stream and a local broadcast that redirects to login, and users who are not logged in are sent
 * to LoginActivity on resume. Orientation requests from active fragments are stored in the view
 * model and applied only once onPostResume has set isReadyForRequests.
 */
package de.bravaria.core.mvvm

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import de.bravaria.BR
import de.bravaria.R
import de.bravaria.core.AppHelper
import de.bravaria.core.event.Event
import de.bravaria.core.info.InfoMessageManager
import de.bravaria.core.info.ToastInformationData
import de.bravaria.core.mvvm.BaseFragment.Orientation
import de.bravaria.core.navigation.NavigationManager
import de.bravaria.core.navigation.Navigator
import de.bravaria.core.util.ViewModelBindable
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.services.ListenerService
import de.bravaria.ui.login.LoginActivity
import de.bravaria.ui.main.MainActivity
import de.bravaria.ui.settings.SettingsFragment
import de.bravaria.utils.CloseAppHelper
import de.bravaria.utils.KeyboardUtils
import de.bravaria.utils.strings

import io.reactivex.subjects.PublishSubject

import java.io.File
import java.lang.ref.WeakReference

import kotlin.Pair

import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

abstract class BaseDataBindingActivity<out Binding : ViewDataBinding, VM : BaseActivityViewModel> :
    AppCompatActivity(),
    ViewModelBindable<Binding, VM>, KoinComponent {

    /**
     * When false, changeOrientationIfNeeded never touches requestedOrientation, so fragment
     * requests are only recorded.
     */
    protected open val canChangeOrientation = true
    abstract val navigator: Navigator

    /**
     * Set in onCreate and cleared in onDestroy, so it is null before creation, after destruction,
     * or when inflation returned no binding.
     */
    var binding: @UnsafeVariance Binding? = null

    private val userDataRepository: UserDataRepository by inject()

    // Binding variable id the view model is bound to
    override val bindVar = BR.viewModel

    /**
     * Created on first access: with a window it goes through ViewModelProvider under the
     * BaseViewModel class key, so the instance is retained across configuration changes; without
     * one, viewModelFactory() is called directly and nothing is retained.
     */
    @VisibleForTesting
    val viewModel: @UnsafeVariance VM by lazy {
        if (window != null) ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <M : ViewModel> create(modelClass: Class<M>): M = viewModelFactory() as M
        }).get(BaseViewModel::class.java) as VM
        else viewModelFactory() as VM
    }

    private val informationManager: InfoMessageManager by inject()

    /**
     * Kept in a field so the exact instance added with observeForever in onResume can be removed
     * in onPause.
     */
    private val eventObserver = Observer<Event> { handleEvent(it) }

    /**
     * Subclasses may override to handle further event types, and any event not matched here throws
     * UnsupportedOperationException.
     */
    open fun handleEvent(action: Event) {
        when (action) {
            is InformationAction -> informationManager.displayInfo(action.data, this)
            is NavigationAction -> navigator.navigate(action.data)
            is StartListenerServiceAction -> startListenerServiceIfNecessary(action.startListenerService)
            is OpenPdfFileAction -> openPdfFile(action.file)
            is ToggleDrawerEvent -> toggleDrawer(action.shouldOpen)
            ExecutePendingBindingsAction -> binding?.executePendingBindings()
            CloseKeyBoardAction -> KeyboardUtils.hideKeyBoard(this)
            CloseAppAction -> CloseAppHelper.closeApp(this)
            FinishActivityAction -> finish()
            else -> throw UnsupportedOperationException()
        }
    }

    open fun toggleDrawer(shouldOpen: Boolean) {}

    /**
     * Emits (requestCode, granted) for each permission result; granted looks only at the first
     * entry and is false for an empty array, as delivered when the request is cancelled.
     */
    val permissionGranted: PublishSubject<Pair<Int, Boolean>> = PublishSubject.create<Pair<Int, Boolean>>()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionGranted.onNext(Pair(
            requestCode,
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ))
    }

    /**
     * True only between onPostResume and onPause; orientation requests outside that window are
     * stored and applied on the next onPostResume.
     */
    var isReadyForRequests = false

    /**
     * Returns true for fragments the NavigationManager does not report as active, otherwise
     * whether requestedOrientation already matches; a landscape request made while paused is
     * stored but not applied, so this returns false until onPostResume applies it.
     */
    fun requestOrientation(fragment: Fragment, orientation: Orientation): Boolean {
        val activeFragment = (navigator as? NavigationManager)?.isActive(fragment) ?: false
        if (activeFragment) {
            viewModel.lastRequestedOrientation = orientation.orientationFlag
            if (!isChangingConfigurations && !isFinishing && !isDestroyed) {
                if (isReadyForRequests) {
                    changeOrientationIfNeeded()
                }
            }
            return orientation == Orientation.fromFlag(requestedOrientation)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument comes from a weak reference, so get() may already return null here.
        if (arg != null) viewModel.arg = arg!!.get()
        arg?.let { viewModel.onArgumentsReceived(it.get()) }

        binding = DataBindingUtil.inflate(layoutInflater, layoutId, null, false)

        binding?.run {
            setVariable(bindVar, viewModel)
            lifecycleOwner = this@BaseDataBindingActivity
            // onInitView runs after the view model and lifecycle owner are attached but before the
            // root becomes the content view.
            onInitView(this, savedInstanceState)
            setContentView(root)
        } ?: setContentView(layoutId)

        // Initialisation happens after the binding and content view exist; onViewModelReady is the
        // subclass hook that follows it.
        viewModel.initIfNeeded()
        onViewModelReady()
    }

    open fun onViewModelReady() {}

    override fun onResume() {
        super.onResume()
        AppHelper.isInForeground = true
        AppHelper.configurationChanging = false

        // A running password change in the settings must not be interrupted by the login redirect
        val isChangePassProcessActive = this is MainActivity &&
            (supportFragmentManager.findFragmentById(R.id.fragment_container) as? SettingsFragment)
                ?.getIsChangePassProcessActive() == true

        // Returning here skips registering the broadcast receiver and the event observer, though
        // onPause still tries to remove both.
        if (!userDataRepository.isLogged && !isChangePassProcessActive && this !is LoginActivity) {
            val loginIntent = Intent(this, LoginActivity::class.java)
            startActivity(loginIntent)
            finish()
            return
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(
            navigateToLoginReceiver,
            IntentFilter().apply { addAction("broadcast_navigate_to_login") }
        )
        viewModel.events.observeForever(eventObserver)
    }

    /**
     * Any component can send this local broadcast action to force a return to login; LoginActivity
     * itself ignores it.
     */
    private val navigateToLoginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (this@BaseDataBindingActivity !is LoginActivity) {
                val login = Intent(this@BaseDataBindingActivity, LoginActivity::class.java)
                startActivity(login)
                finish()
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        isReadyForRequests = true
        // Pending navigation and orientation are applied here, after resume has completed, rather
        // than in onResume.
        navigator.executePendingNavigations()
        changeOrientationIfNeeded()
    }

    override fun onPause() {
        viewModel.events.removeObserver(eventObserver)
        isReadyForRequests = false
        // During a configuration change the app still counts as foreground, and
        // changeOrientationIfNeeded stays suppressed until the next onResume clears the flag.
        AppHelper.configurationChanging = isChangingConfigurations; if (!isChangingConfigurations) AppHelper.isInForeground = false
        LocalBroadcastManager.getInstance(this).unregisterReceiver(navigateToLoginReceiver)
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * The back key is routed through onBackPressed, and returning false reports the key event as
     * not handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            false
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * The navigator gets first chance; otherwise the activity finishes when one or no fragment
     * back-stack entries remain instead of popping the last one.
     */
    override fun onBackPressed() {
        val consumed = navigator.navigateBack()
        if (!consumed) {
            if (supportFragmentManager.backStackEntryCount <= 1) {
                finish()
            } else super.onBackPressed()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (navigator as? NavigationManager)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The comparison avoids writing requestedOrientation when it already holds the requested
     * value.
     */
    private fun changeOrientationIfNeeded() {
        if (canChangeOrientation && !AppHelper.configurationChanging) {
            val requested = viewModel.lastRequestedOrientation
            if (requestedOrientation != requested) requestedOrientation = requested
        }
    }

    /**
     * Held weakly so the activity does not keep the argument alive; it has to be set before
     * onCreate to reach the view model.
     */
    var arg: WeakReference<Any>? = null

    /**
     * Stopping releases the wake lock of a running service instance, if one exists, before the
     * service is stopped.
     */
    private fun startListenerServiceIfNecessary(shouldStartListenerService: Boolean) {
        if (shouldStartListenerService) {
            ListenerService.start(this)
        } else {
            ListenerService.get()?.releaseWakeLock()
            stopService(Intent(this, ListenerService::class.java))
        }
    }

    private fun openPdfFile(file: File) {
        // The file must lie under a path configured for this FileProvider authority, otherwise
        // getUriForFile throws IllegalArgumentException.
        val uri: Uri? = FileProvider.getUriForFile(this, "de.bravaria.fileprovider", file)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A device without a PDF viewer gets a toast instead of a crash.
            informationManager.displayInfo(ToastInformationData(strings[R.string.no_pdf_app]), this)
        }
    }
}

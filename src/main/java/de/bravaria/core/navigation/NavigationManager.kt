/*
 * Routes navigation requests from a bound activity to fragment transactions, dialog and
 * bottom-sheet display, back-stack pops or activity launches. navigate() dispatches on the request
 * type. While no usable activity is bound, requests wait in navigationQueue and are replayed by
 * the next navigate() call that can run. activeBackStack records each fragment request this class
 * performed, and navigateBack() trims it in step with the FragmentManager. bind() must be called
 * before anything runs, and the hosting activity must forward onActivityResult so the callback of
 * the last started activity fires.
 */
package de.bravaria.core.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.R
import de.bravaria.conferences.ConferenceAttendeeDetailFragment
import de.bravaria.conferences.ConferenceDetailFragment
import de.bravaria.core.info.InfoMessageManager
import de.bravaria.core.mvvm.BaseBottomSheetFragment
import de.bravaria.core.mvvm.BaseDataBindingActivity
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.ui.profile.ProfileFragment
import de.bravaria.utils.KeyboardUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean

class NavigationManager : Navigator, KoinComponent {

    companion object {
        /**
         * Used both to start activities and to recognise their result in onActivityResult.
         */
        const val REQUEST_CODE_ACTIVITY_FOR_RESULT = 444
    }

    val log: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    private val informationManager: InfoMessageManager by inject()

    /**
     * Held weakly so this manager does not keep the activity reachable; unbind() sets it to null.
     */
    private var activity: WeakReference<BaseDataBindingActivity<*, *>>? = null
    /**
     * Fallback container for fragment requests whose fragmentContainerId is 0.
     */
    private var rootContainerId: Int = 0
    /**
     * The last request started through navigateToActivity; a newer one replaces it, so only one
     * result callback is pending at a time.
     */
    private var activityNavigationData: ActivityNavigationData? = null

    /**
     * Only navigateToFragment adds entries, so every element is a FragmentNavigationData; dialogs,
     * bottom sheets and requests not added to the FragmentManager back stack are recorded too.
     */
    private var activeBackStack: ArrayList<NavigationData> = arrayListOf()

    /**
     * A concurrent deque, so requests can be queued from any thread while the activity is
     * unavailable.
     */
    private val navigationQueue: Queue<NavigationData> = ConcurrentLinkedDeque()

    private var isNavigationPending = AtomicBoolean(false)

    // inactive unless a bound, living activity is ready for requests
    private val isActivityInactive: Boolean
        get() = activity?.takeIf { !it.isEnqueued() }?.get()?.let {
                    it.isFinishing || it.isDestroyed || !it.isReadyForRequests
                } ?: true

    override fun navigate(data: NavigationData): Boolean {

        // The request is kept, and false tells the caller that it has not run yet.
        if (isActivityInactive) {
            navigationQueue.add(data)
            return false
        }

        // Runs queued requests first: each replayed navigate() polls the next one in turn, so the
        // queue is emptied before this request proceeds.
        executePendingNavigations()

        val activity = this.activity?.get()!!

        isNavigationPending.set(true)

        return when (data) {
            is BackNavigationData -> {
                navigateBack(data, activity)
            }
            is FragmentNavigationData -> {
                val result = navigateToFragment(data, activity)
                // Reports the boolean outcome of the fragment navigation to the caller's result
                // callback.
                data.result?.onResult(result)
                result
            }
            is ActivityNavigationData -> {
                navigateToActivity(data, activity)
            }
        }
    }

    private fun navigateToFragment(
        data: FragmentNavigationData,
        activity: BaseDataBindingActivity<*, *>
    ): Boolean {
        // dismiss all SnackBars before navigating
        informationManager.dismissAllSnackbars()
        // if a target container is given use this
        val fragmentManager = if (data.childContainerId != 0)
            // A nonzero childContainerId routes to the child FragmentManager of the topmost
            // activity-level fragment; this is null when the activity holds no fragment.
            activity.supportFragmentManager.fragments.lastOrNull()?.childFragmentManager
        else
            activity.supportFragmentManager

        if (fragmentManager == null) {
            log.warn { "Could not perform navigation $data, no fragment active" }
            return false
        }

        // An existing fragment with the same tag is reused, unless it waits in the back stack that
        // this navigation clears. Otherwise a new one is created reflectively, which needs a no-arg
        // constructor.
        val fragment = fragmentManager.findFragmentByTag(data.name)
            ?.takeUnless { data.clearBackStack && !it.isAdded } ?: data.fragmentClass.newInstance()

        // Nothing has been changed at this point, so returning false here leaves all state
        // untouched.
        if (data.continueOnlyIfFragmentStackIsEmpty) {
            val lastFragment = fragmentManager.fragments.lastOrNull()
            if (lastFragment != null) {
                return false
            }
        }

        // Navigating to the fragment already on top only hands it the new argument; no transaction
        // runs and activeBackStack is not extended.
        if (fragmentManager.fragments.lastOrNull() == fragment) {
            (fragment as? BaseFragment<*, *>)?.viewModel?.onNewArgument(data.arg)
            return true
        }

        if (fragment is BaseFragment<*, *>) {
            fragment.let {
                // Stored as weak references; the request kept in activeBackStack still holds the
                // argument and callback strongly.
                it.arg = WeakReference(data.arg)
                it.isNewArgumentPending = true
                it.onResult = WeakReference(data.onResult)
            }
        } else {
            if (data.arg is Bundle) {
                fragment.arguments = data.arg
            }
        }

        if (fragment is BaseBottomSheetFragment<*, *>) {
            fragment.let {
                it.arg = WeakReference(data.arg)
                it.newArgumentPending = true
                it.onResult = WeakReference(data.onResult)
            }
        } else {
            // A BaseFragment that is not a bottom sheet also reaches this branch, so a Bundle
            // argument becomes its arguments as well.
            if (data.arg is Bundle) {
                fragment.arguments = data.arg
            }
        }

        // Recorded before the transaction, so the REPLACE check below sees this request as the
        // last entry and the previous one at lastIndex - 1.
        activeBackStack.add(data)

        if (data.clearBackStack) {
            // Pops every entry of this FragmentManager's back stack; the pop is queued ahead of
            // the transaction committed below.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }


        if (fragment is BaseFragment<*, *> && fragment.isDialog) {
            // Dialogs and bottom sheets are shown under the request name and skip the transaction,
            // so animation, container and addToBackStack do not apply to them.
            fragment.show(fragmentManager, data.name)
            return true
        }

        if (fragment is BaseBottomSheetFragment<*, *>) {
            fragment.show(fragmentManager, data.name)
            return true
        }

        val transaction = fragmentManager.beginTransaction()
        applyAnimation(transaction, data.animation)
        if (data.addToBackStack) {
            transaction.addToBackStack(data.name)
        }

        // A fragmentContainerId of 0 means the root container passed to bind().
        val containerId = if (data.fragmentContainerId == 0) {
            rootContainerId
        } else {
            data.fragmentContainerId
        }
        when (data.method) {
            Navigator.Method.ADD -> transaction.add(containerId, fragment, data.name)
            Navigator.Method.REPLACE -> {
                val lastIndex = activeBackStack.lastIndex
                // With lastIndex 0 only the current request is recorded, so there is no previous
                // fragment to check.
                if (lastIndex > 0) {
                    val secondToLast =
                        fragmentManager.findFragmentByTag((activeBackStack[lastIndex - 1] as FragmentNavigationData).name)
                    secondToLast?.lifecycle?.currentState?.apply {
                        // Only DESTROYED lies below INITIALIZED, so the replace is aborted when
                        // the previous fragment has been destroyed; a fragment not found by tag is
                        // not checked.
                        if (!isAtLeast(Lifecycle.State.INITIALIZED)) {
                            // aborting navigation
                            return false
                        }
                    }
                }

                transaction.replace(containerId, fragment, data.name)
            }
        }
        // commit() is asynchronous; the fragment appears once the FragmentManager runs its pending
        // transactions.
        transaction.commit()

        // Runs one request queued in the meantime, if any.
        executePendingNavigations()

        return true
    }

    private fun navigateBack(
        data: BackNavigationData,
        activity: BaseDataBindingActivity<*, *>
    ): Boolean {
        // dismiss all SnackBars before navigating
        informationManager.dismissAllSnackbars()
        KeyboardUtils.hideKeyBoard(activity as Activity)

        // An empty activeBackStack means this manager has navigated nowhere, so the back press is
        // left to the caller.
        val lastNavigationData = activeBackStack.lastOrNull() ?: return false

        // Chooses the same FragmentManager that navigateToFragment used for the last request; the
        // else branch is not reached while only fragment requests are recorded.
        val fragmentManager = if (lastNavigationData is FragmentNavigationData) {
            if (lastNavigationData.childContainerId != 0)
                activity.supportFragmentManager.fragments.lastOrNull()?.childFragmentManager
            else
                activity.supportFragmentManager
        } else {
            activity.supportFragmentManager
        }

        if (fragmentManager == null) {
            log.warn { "Could not perform navigation $data, no fragment active" }
            return false
        }

        val currentVisibleFragment =
            fragmentManager.fragments.lastOrNull() as? BaseFragment<*, *>

        // A fragment that consumes the back press keeps its place, and activeBackStack is not
        // changed.
        if (currentVisibleFragment?.handleOnBackPressed() == true) {
            // back press handled by the fragment itself
            return true
        }

        if (currentVisibleFragment?.isDialog == true) {
            currentVisibleFragment.dismiss()
            // Dismissing the dialog closes the last recorded request, so its entry is dropped.
            activeBackStack.removeAt(activeBackStack.lastIndex)
            return true
        }

        // With no FragmentManager back-stack entry there is nothing to pop, and false lets the
        // caller handle the press.
        if (fragmentManager.backStackEntryCount <= 0) {
            return false
        }

        if (currentVisibleFragment is ConferenceDetailFragment ||
            currentVisibleFragment is ConferenceAttendeeDetailFragment ||
            currentVisibleFragment is ProfileFragment
        ) {
            // These screens ask to save unsaved changes before leaving; showing that dialog counts
            // as handling the press.
            if (currentVisibleFragment.isDataDirty()) {
                currentVisibleFragment.showSaveDialog()
                return true
            }
        }

        // back navigation
        for (i in 0 until data.backLevels) {
            // Looked up again on each pass, since a pop can change which activity-level fragment
            // is on top and so which child FragmentManager applies.
            val fm = if (lastNavigationData is FragmentNavigationData) {
                if (lastNavigationData.childContainerId != 0)
                    activity.supportFragmentManager.fragments.lastOrNull()?.childFragmentManager
                else
                    activity.supportFragmentManager
            } else {
                activity.supportFragmentManager
            }

            // Example: backLevels 2 pops two back-stack entries and removes the last two
            // activeBackStack entries; backLevels 0 pops nothing and still returns true.
            fm?.popBackStackImmediate()
            (fm?.fragments?.lastOrNull() as? BaseFragment<*, *>)?.redrawToolbar()
            activeBackStack.removeAt(activeBackStack.lastIndex)
        }
        return true
    }

    private fun navigateToActivity(data: ActivityNavigationData, activity: Activity): Boolean {
        // The intent context comes from the bound activity field rather than the parameter; both
        // refer to the same activity when called from navigate().
        val intent = Intent(this.activity?.get(), data.activityClass)
        data.args?.let { intent.putExtras(it) }
        data.flags?.let { intent.flags = it }
        if (data.finishCurrentActivity) {
            activity.finish()
        }
        activity.startActivityForResult(intent, REQUEST_CODE_ACTIVITY_FOR_RESULT)
        // Kept so onActivityResult can hand the result to this request's callback.
        activityNavigationData = data

        return true
    }

    override fun executePendingNavigations() {
        // Only one request is polled here; the rest are drained by the navigate() call it
        // triggers.
        val navigationData = navigationQueue.poll()
        if (navigationData != null) {
            navigate(navigationData)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_ACTIVITY_FOR_RESULT -> {
                // Passes the result code and returned intent as a Pair, then clears the request so
                // one result fires the callback only once; other request codes are ignored.
                activityNavigationData?.onResult?.invoke(Pair(resultCode, data))
                activityNavigationData = null
            }
        }
    }

    private fun applyAnimation(
        transaction: FragmentTransaction,
        animation: Navigator.Animation
    ) {
        when (animation) {
            Navigator.Animation.SLIDE_UP -> {
                // Only enter and exit animations are set, so popping this entry uses no custom
                // animation.
                transaction.setCustomAnimations(
                    R.anim.slide_up_out,
                    R.anim.slide_down_in
                )
            }
            Navigator.Animation.SLIDE_DOWN -> {
                // Arguments are enter, exit, popEnter and popExit.
                transaction.setCustomAnimations(
                    R.anim.slide_down_in,
                    R.anim.slide_down_out,
                    R.anim.slide_up_out,
                    R.anim.slide_up_in
                )
            }
            Navigator.Animation.SLIDE_RIGHT -> {
                transaction.setCustomAnimations(
                    R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
            }
            Navigator.Animation.SLIDE_LEFT -> {
                transaction.setCustomAnimations(
                    R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right,
                    R.anim.slide_out_to_left,
                    R.anim.slide_in_from_right
                )
            }
            else -> {
                // NONE and FADE both end here and use the platform fade in both directions.
                transaction.setCustomAnimations(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            }
        }
    }

    override fun navigateBack(): Boolean {
        // Goes through navigate(), so a back request is queued like any other while the activity
        // is inactive.
        return navigate(BackNavigationData())
    }

    fun isActive(fragment: Fragment): Boolean {
        // True only when the most recent recorded request targets exactly this fragment's class;
        // false when nothing is recorded.
        return (activeBackStack.lastOrNull() as? FragmentNavigationData)?.fragmentClass ==
                fragment.javaClass
    }

    override fun bind(activity: BaseDataBindingActivity<*, *>, rootContainerId: Int) {
        this.activity = WeakReference(activity)
        // Binding does not replay queued requests; they run on the next navigate() call.
        this.rootContainerId = rootContainerId
    }

    override fun unbind(activity: BaseDataBindingActivity<*, *>) {
        // Clears the binding whichever activity is passed in.
        this.activity = null
    }
}

/*
 * Hosts the journal pages and wires the toolbar, search, filter and startup dialogs to
 * JournalParentViewModel. Once the view model is ready, changes to the selected page swap the
 * toolbar menu to that page's menu and redraw the toolbar, which rebuilds the search and filter
 * items. Search submissions, search collapse and filter taps write into the view model, and the
 * view model's filter event recolours the filter icon. LiveData events from the view model open
 * the notification permission, battery optimization and what's-new dialogs, and their buttons
 * report back to the view model. Between onStart and onStop the fragment listens for encrypted
 * preference changes and sets the static active flag.
 */
package de.bravaria.ui.journal

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler

import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentJournalBinding
import de.bravaria.shared.utils.extensions.addOnPropertyChanged
import de.bravaria.shared.utils.managers.SharedPreferencesManager
import de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.utils.DialogHelper
import de.bravaria.utils.colorAttrs
import de.bravaria.utils.strings

import io.reactivex.disposables.Disposable

import org.koin.core.component.get
import org.koin.core.component.inject

class JournalFragment : BaseFragment<FragmentJournalBinding, JournalParentViewModel>() {

    /**
     * Subscription to selectedPage changes, created in onViewModelReady and disposed in onDestroy.
     */
    private var disposable: Disposable? = null

    /**
     * Menu shown in the toolbar; starts as the filter menu and is replaced by the selected page's
     * menuRes before each toolbar redraw.
     */
    private var menuRes: Int = R.menu.journal_filter

    /**
     * Set in onCreateOptionsMenu, so updateFilterIcon does nothing while it is still null.
     */
    private var filterMenuItem: MenuItem? = null

    /**
     * Kept so that onStop unregisters the listener from the same instance it was registered on in
     * onStart.
     */
    private var preferences: SharedPreferences? = null

    private val sharedPreferencesManager: SharedPreferencesManager by inject()

    override val layoutId: Int get() {
        return R.layout.fragment_journal
    }

    /**
     * Reads menuRes each time it is built, so a redraw after a page change shows that page's menu.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().apply {
            setToolbarTitle(strings[R.string.journal])
            setToolbarAction(ToolbarAction.MENU)
            setMenuRes(this@JournalFragment.menuRes)
            setElevation(false)
        }.build()
    }

    /**
     * The five constructor arguments are resolved by Koin from their parameter types.
     */
    override val viewModelFactory = {
        JournalParentViewModel(get(), get(), get(), get(), get())
    }

    override fun onViewModelReady() {
        super.onViewModelReady()
        // The new page index selects a page view model, and its menuRes becomes the toolbar menu
        // before redrawToolbar rebuilds it through getToolbarConfig.
        disposable = viewModel.selectedPage.addOnPropertyChanged {
            menuRes = (viewModel.items[it.get()] as JournalBaseEntryListViewModel).menuRes
            redrawToolbar()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getLocalContacts()

        // The event carries whether any filter is active and drives the icon tint.
        viewModel.filterChangedEvent.observe(viewLifecycleOwner) {
            updateFilterIcon(it)
        }

        viewModel.needToShowPermissionNotifications.observe(viewLifecycleOwner) {
            showPermissionNotificationPopup()
        }

        viewModel.needToShowBatteryOptimDialog.observe(viewLifecycleOwner) {
            // Stops if the fragment is not attached, since the PowerManager and package name come
            // from the activity.
            activity ?: return@observe
            val powerManager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager
            // When the app is already exempt, no dialog is shown, but completion is still
            // reported, the same call the dialog makes on dismissal.
            if (!powerManager.isIgnoringBatteryOptimizations(activity!!.packageName)) {
                showBatteryOptimizationPopup()
            } else {
                viewModel.onBatteryOptimisationDialogCompleted()
            }
        }

        viewModel.needToShowWhatsNew.observe(viewLifecycleOwner) { whatsNewContent ->
            showWhatsNewPopup(whatsNewContent)
        }
    }

    private fun showBatteryOptimizationPopup() {
        // The positive button opens the system battery optimization list, dismissal reports
        // completion, and the checkbox state is stored through the view model.
        val handler = object : AlertSelectionHandler {
            override fun handlePositiveGotPressed() {
                startActivity(Intent().apply {
                    action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                })
            }

            override fun handleDismissed() {
                viewModel.onBatteryOptimisationDialogCompleted()
            }

            override fun handleDoNotShowAgain(doNotShowAgain: Boolean, wasPositive: Boolean) {
                viewModel.updateBatteryOptimizationDoNotShowState(doNotShowAgain)
            }
        }
        // The dialog cannot be cancelled, so the user has to answer it with one of its buttons.
        AlertDialogHelper(requireContext(), handler, R.string.battery_optimization_title, true)
            .addHtmlMessage(
                DialogHelper.textToHtml(strings.get(R.string.battery_optimization_dialog_text)),
                1
            ).addPositiveButton(R.string.dialog_btn_check)
            .addCustomNegativeText(R.string.dialog_btn_ignore)
            .disableCancellable()
            .addDontShowAgainCheckbox()
            .create()
            .show()
    }

    private fun showPermissionNotificationPopup() {
        val handler = object : AlertSelectionHandler {
            override fun handlePositiveGotPressed() {
                // Opens this app's details page in system settings, addressed by a package URI.
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", activity?.packageName, null)
                })
            }
        }
        AlertDialogHelper(requireContext(), handler, R.string.notification_permission_title, true)
            .disableCancellable()
            .addHtmlMessage(DialogHelper.textToHtml(strings.get(R.string.notification_permission_text)))
            .addPositiveButton(R.string.dialog_btn_check)
            .addCustomNegativeText(R.string.dialog_btn_ignore)
            .create()
            .show()
    }

    private fun showWhatsNewPopup(textToShow: String) {
        // Only the positive button reports that the what's-new text was seen.
        val handler = object : AlertSelectionHandler {
            override fun handlePositiveGotPressed() {
                viewModel.onWhatsNewDialogCompleted()
            }
        }
        AlertDialogHelper(requireContext(), handler, R.string.whats_new_title, false)
            .addHtmlMessage(DialogHelper.textToHtml(textToShow), 1)
            .addPositiveButton()
            .create()
            .show()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onScreenPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val menuItem = menu.findItem(R.id.action_search)
        // Returning here also skips setting filterMenuItem, so the filter icon stays untinted for
        // this menu.
        if (menuItem == null) {
            log.error { "Couldn't find search menu item" }
            return
        }
        // The safe cast yields null when the action view is not a SearchView, which the next check
        // handles.
        val searchView = menu.findItem(R.id.action_search).actionView as? SearchView
        searchView ?: run {
            log.error { "Couldn't find search view" }
            return
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Only submitted queries reach searchTerm; onQueryTextChange ignores typing.
                query?.apply {
                    viewModel.searchTerm.set(this)
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return true
            }
        })

        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Closing the search box clears the term, so the search no longer narrows the
                // list.
                viewModel.searchTerm.set("")
                return true
            }
        })

        filterMenuItem = menu.findItem(R.id.action_filter)
        // The menu is rebuilt on each toolbar redraw, so the fresh filter icon gets the current
        // filter state straight away.
        updateFilterIcon(viewModel.isAnyFilterActive())
    }

    private fun updateFilterIcon(active: Boolean) {
        filterMenuItem?.apply {
            // For example, an active filter tints the icon with primary_500, and no active filter
            // uses base_100_B.
            val tintColor =
                if (active) R.attr.primary_500
                else R.attr.base_100_B
            val icon = this.icon
            val color = colorAttrs[tintColor]
            // mutate gives this icon its own drawable state, so the tint does not carry over to
            // other users of the same drawable.
            val wrappedIcon = icon?.mutate()
            wrappedIcon?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            this.icon = icon
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The filter item is handled here, and every other item falls through to the base
            // class.
            R.id.action_filter -> {
                viewModel.toggleFilters()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed in onDestroy rather than onDestroyView, matching its creation in
        // onViewModelReady, which is tied to the view model and not to the view.
        disposable?.dispose()
    }

    override fun onStart() {
        super.onStart()
        // Marks a journal fragment as started for isActive; the flag is static, so it is shared by
        // all instances.
        active = true
        preferences = sharedPreferencesManager.getEncryptedSharedPreferences()
        // The view model's listener receives encrypted preference changes only while the fragment
        // is started.
        preferences?.registerOnSharedPreferenceChangeListener(viewModel.listener)
    }

    override fun onStop() {
        super.onStop()
        active = false
        preferences?.unregisterOnSharedPreferenceChangeListener(viewModel.listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach the adapters of the journal pages so the lists don't keep the old views alive
        view?.findViewById<ViewPager>(R.id.viewpager)?.children?.forEach {
            it.findViewById<RecyclerView>(R.id.item_journal_entry_list_recycler_view)?.adapter =
                null
        }
    }

    companion object {

        /**
         * Set in onStart and cleared in onStop, so isActive reports whether a journal fragment is
         * currently started.
         */
        private var active: Boolean = false

        fun isActive() = active
    }
}

/*
 * Contact picker shown during a call in CALL_TRANSFER mode, titled by the call type passed in its
 * arguments. The search menu item is visible only on tabs other than the external one. Each change
 * of that flag invalidates the options menu, and onPrepareOptionsMenu then applies the new
 * visibility.
 */
package de.bravaria.call

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.google.android.material.tabs.TabLayout
import de.bravaria.R
import de.bravaria.contacts.ContactsFragment
import de.bravaria.contacts.ContactsMode
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.utils.strings

class CallContactsFragment : ContactsFragment() {

    companion object {
        const val ARGS_CALL_TYPE = "args_call_type"

        /**
         * The call type stored here is read with requireArguments in onViewCreated, so an instance
         * built without arguments throws there.
         */
        fun newInstance(callType: Int): CallContactsFragment {
            return CallContactsFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGS_CALL_TYPE, callType)
                }
            }
        }
    }

    /**
     * Stays empty until onViewCreated picks the header from the call type.
     */
    private var toolbarTitleValue: String = ""
    private val searchMenuEnabled = ObservableBoolean(true)
    override val positionOfLocal = ContactsFragment.ContactsTab.POSITION_LOCAL.value
    override val contactsMode: ContactsMode = ContactsMode.CALL_TRANSFER
    override val totalNumberOfTabs: Int = 4

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().apply {
            toolbarTitle = toolbarTitleValue
            toolbarAction = ToolbarAction.BACK
            toolbarState = ToolbarState.VISIBLE
            menuRes = R.menu.contacts
            elevation = false
        }.build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchMenuEnabled.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                activity?.invalidateOptionsMenu()
            }
        })

        // CALL_TYPE_CONFERENCE and CALL_TYPE_ADD_TO_CONF share the conference header; any unknown
        // type falls back to the plain contacts title.
        toolbarTitleValue = when (requireArguments().getInt(ARGS_CALL_TYPE)) {
            CallViewModel.CALL_TYPE_FORWARD -> strings[R.string.forward_call_header]
            CallViewModel.CALL_TYPE_CONSULTATION -> strings[R.string.inquiry_call_header]
            CallViewModel.CALL_TYPE_CONFERENCE, CallViewModel.CALL_TYPE_ADD_TO_CONF ->
                strings[R.string.conference_call_header]
            else -> strings[R.string.contacts]
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // If the menu has no search item, this returns without changing menuItem.
        menu.findItem(R.id.action_search)?.let {
            menuItem = it
        } ?: run {
            return
        }
        menuItem?.isVisible = searchMenuEnabled.get()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Stays true for the whole tab switch, including any search reset below.
        tabChangesNow = true
        val newState = tab.position != ContactsFragment.ContactsTab.POSITION_EXTERNAL.value
        val changedState = searchMenuEnabled.get() != newState
        searchMenuEnabled.set(newState)

        // Setting an ObservableBoolean to its current value fires no callback, so the menu is not
        // refreshed and the search must be reset here.
        if (!changedState) {
            // search state unchanged, so reset the search explicitly
            resetSearchAndExpandIfBravariaTab(tab.position)
        }

        tabChangesNow = false
    }
}

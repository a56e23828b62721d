/*
 * Hosts the contacts screen: a tab bar linked to a ViewPager whose pages list function-key
 * contacts, local contacts and Bravaria contacts, and a numpad when the tab count is raised. A
 * search action in the toolbar passes typed text two ways: at once to displayFragment, and through
 * ContactsViewModel, whose debounced searchTerm calls displayFragment again. displayFragment finds
 * the current page's fragment through the pager adapter and calls that page's own search method.
 * Switching tabs clears the search, and the search field is expanded only on the Bravaria tab.
 */
package de.bravaria.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import de.bravaria.R
import de.bravaria.contacts.keys.FunctionKeyContactsFragment
import de.bravaria.contacts.local.LocalContactsFragment
import de.bravaria.contacts.bravaria.BravariaContactsFragment
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentContactsBinding
import de.bravaria.numpad.NumpadFragment
import de.bravaria.shared.utils.extensions.addOnPropertyChanged
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings

open class ContactsFragment : BaseFragment<FragmentContactsBinding, ContactsViewModel>(),
    TabLayout.OnTabSelectedListener {

    /**
     * Assigned in onViewCreated; onCreateOptionsMenu checks isInitialized because the menu can be
     * built before the view exists.
     */
    lateinit var viewPager: ViewPager

    /**
     * Built once, on first use in onViewCreated, with childFragmentManager so that the pages are
     * nested in this fragment.
     */
    private val pagerAdapter: PagerAdapter by lazy {
        ContactsPagerAdapter(childFragmentManager)
    }

    /**
     * True only while onTabSelected runs, so the expand and collapse caused by a tab switch do not
     * toggle the local page's letter bar.
     */
    var tabChangesNow = false

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().apply {
            this.toolbarTitle = strings.get(R.string.contacts)
            this.toolbarAction = ToolbarAction.MENU
            // This menu must supply action_search, or onCreateOptionsMenu returns early and
            // menuItem stays null.
            this.menuRes = R.menu.contacts
            this.elevation = false
        }.build()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view from super is not used; the layout is inflated here instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val contactsTabLayout = view.findViewById<TabLayout>(R.id.tlContactsTabs)
            ?: throw IllegalStateException()
        viewPager = view.findViewById<ViewPager>(R.id.vpContactsViewPager)
            ?: throw IllegalStateException()

        // Swiping the pager moves the selected tab to match.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(contactsTabLayout))
        // The limit equals the tab count, so every page stays created and the adapter lookups in
        // displayFragment find live fragments.
        viewPager.offscreenPageLimit = totalNumberOfTabs

        viewPager.adapter = pagerAdapter
        // Tab titles come from ContactsPagerAdapter.getPageTitle, and tapping a tab changes the
        // pager page.
        contactsTabLayout.setupWithViewPager(viewPager)
        // Added after setupWithViewPager's own tab listener, so tab selection reaches this
        // fragment second.
        contactsTabLayout.addOnTabSelectedListener(this)

    }

    override fun onTabSelected(tab: TabLayout.Tab) {

        tabChangesNow = true
        resetSearchAndExpandIfBravariaTab(tab.position)
        tabChangesNow = false
    }

    /**
     * Reads viewPager.currentItem, so it clears whichever page the pager is showing at that
     * moment.
     */
    protected fun resetSearchAndExpandIfBravariaTab(tabPosition: Int) {

        // An empty term resets the page to its unfiltered list.
        displayFragment("")

        // The Bravaria tab opens with the search field expanded. Every other tab collapses it.
        if (tabPosition == ContactsTab.POSITION_BRAVARIA.value)
            menuItem?.expandActionView()
        else
            menuItem?.collapseActionView()
    }

    /**
     * This runs outside the tabChangesNow window, so this collapse can still toggle the letter
     * bar.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        menuItem?.collapseActionView()
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onViewModelReady() {

        super.onViewModelReady()
        // Receives the debounced text from the view model; a null value is ignored.
        viewModel.searchTerm.addOnPropertyChanged { it.get()?.let { displayFragment(it) } }
    }

    /**
     * Returns true for positions 0 to 2 and false otherwise, such as the numpad at 3. For example,
     * with currentItem 1 the term goes to LocalContactsFragment.showContacts. If the cast fails,
     * nothing is searched but the result is still true.
     */
    protected fun displayFragment(searchTerm: String): Boolean {

        val position = viewPager.currentItem

        when (position) {

            ContactsTab.POSITION_KEYS.value -> {
                val fragment =
                    viewPager.adapter?.instantiateItem(viewPager, position) as? FunctionKeyContactsFragment
                fragment?.showContacts(searchTerm)
                return true
            }
            ContactsTab.POSITION_LOCAL.value -> {
                val fragment =
                    viewPager.adapter?.instantiateItem(viewPager, position) as? LocalContactsFragment
                fragment?.showContacts(searchTerm)
                return true
            }
            ContactsTab.POSITION_BRAVARIA.value -> {
                val fragment =
                    viewPager.adapter?.instantiateItem(viewPager, position) as? BravariaContactsFragment
                fragment?.searchBravariaContacts(searchTerm)
                return true
            }
            else -> return false
        }
    }

    override fun onResume() {
        super.onResume()
        // The debounce subscription exists only while the fragment is resumed.
        viewModel.addSearchTextListener()
    }

    override fun onPause() {
        super.onPause()
        // A PublishRelay keeps nothing for later subscribers, so text entered while paused is not
        // delivered after resuming.
        viewModel.removeSearchTextListener()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        val menuItem = menu.findItem(R.id.action_search) ?: return
        val searchView = menuItem.actionView as? SearchView ?: return
        // Kept so the tab handlers can expand or collapse the search field.
        this.menuItem = menuItem

        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

            // The letter bar is hidden while the search field is open and shown again once it
            // closes, but only on the page at positionOfLocal.
            private fun setSearchBarVisibility(visibility: Boolean) {

                if (!tabChangesNow) {
                    val position = viewPager.currentItem

                    if (position == positionOfLocal) {
                        (viewPager.adapter?.instantiateItem(viewPager, position) as? LocalContactsFragment)
                            ?.setLetterBarVisibility(visibility)
                    }
                }
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {

                setSearchBarVisibility(false)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {

                setSearchBarVisibility(true)
                return true
            }
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextChange(newText: String?): Boolean {

                // Terms shorter than MIN_LENGTH_SEARCH_TERM count as empty. For example, "a"
                // clears the list, while "ab" is sent straight to the page and is also debounced
                // through the view model.
                if (newText != null && newText.length >= MIN_LENGTH_SEARCH_TERM) {
                    viewModel.updateText(newText)
                    displayFragment(newText)
                } else {
                    viewModel.updateText("")
                    displayFragment("")
                }
                return true
            }

            // Submitting only searches the current page; the view model's text is left unchanged.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null && query.length >= MIN_LENGTH_SEARCH_TERM) {
                    displayFragment(query)
                }
                return true
            }
        })


        // If the menu is built while the Bravaria tab is already showing, the search field opens
        // as it would after a tab switch.
        if (this::viewPager.isInitialized && viewPager.currentItem == ContactsTab.POSITION_BRAVARIA.value)
            this.menuItem?.expandActionView()
    }

    /**
     * Open, so subclasses with a different tab order can move the letter-bar handling to another
     * page.
     */
    open val positionOfLocal: Int = ContactsTab.POSITION_LOCAL.value

    var menuItem: MenuItem? = null

    /**
     * Passed to every page through newInstance.
     */
    open val contactsMode = ContactsMode.CONTACTS

    /**
     * The default of 3 shows keys, local and Bravaria. The numpad at position 3 only appears when
     * this is raised to 4.
     */
    open val totalNumberOfTabs = 3

    public override val layoutId = R.layout.fragment_contacts

    public override val viewModelFactory = { ContactsViewModel() }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    private inner class ContactsPagerAdapter internal constructor(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {

            return when (position) {

                // Each branch must match a ContactsTab value; any other position throws.
                ContactsTab.POSITION_KEYS.value ->
                    FunctionKeyContactsFragment.newInstance(contactsMode)
                ContactsTab.POSITION_LOCAL.value ->
                    LocalContactsFragment.newInstance(contactsMode)
                ContactsTab.POSITION_BRAVARIA.value ->
                    BravariaContactsFragment.newInstance(contactsMode)
                ContactsTab.POSITION_EXTERNAL.value ->
                    NumpadFragment.newInstance(contactsMode)
                else ->
                    throw IllegalStateException()
            }
        }

        override fun getCount(): Int {
            // With the default of 3, position 3 (the numpad) is never requested.
            return totalNumberOfTabs
        }

        override fun getPageTitle(position: Int): CharSequence {

            return when (position) {

                ContactsTab.POSITION_KEYS.value ->
                    getString(R.string.tasten)
                ContactsTab.POSITION_LOCAL.value ->
                    getString(R.string.phone)
                ContactsTab.POSITION_BRAVARIA.value ->
                    getString(R.string.bravaria)
                ContactsTab.POSITION_EXTERNAL.value ->
                    getString(R.string.call_contacts_external_tab_title)
                else ->
                    throw IllegalStateException()
            }
        }
    }

    companion object {

        const val FUNCTION_KEY_PARAM = "functionKeyParam"
        const val CONTACTS_MODE = "contactsMode"
        const val MIN_LENGTH_SEARCH_TERM = 2
        /**
         * Debounce window, in milliseconds, used by ContactsViewModel before searchTerm changes.
         */
        const val AUTO_SEARCH_DELAY = 1000L

        fun newInstance(): ContactsFragment {
            return ContactsFragment()
        }
    }


    /**
     * The values are pager positions, and the adapter, displayFragment and the tab handlers all
     * compare against them.
     */
    enum class ContactsTab(val value: Int) {
        POSITION_KEYS(0),
        POSITION_LOCAL(1),
        POSITION_BRAVARIA(2),
        POSITION_EXTERNAL(3);
    }

}

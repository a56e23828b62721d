/*
 * Runs the screen for creating a new contact: it asks the view model for a contact schema and
 * shows each detail block as one tab and one pager page, each page holding a list of that block's
 * attributes. Events from the view model drive the view: a progress bar while loading, a toolbar
 * checkmark that is enabled only while the data is valid, snackbars on failure, and a return to
 * the previous screen on success. Editing any attribute asks the view model to revalidate.
 * Pressing the checkmark creates the contact with the tag stored in the fragment arguments.
 */
package de.bravaria.contacts.newcontact

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.tabs.TabLayout
import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentCreateNewContactBinding
import de.bravaria.shared.api.contacts.model.ContactsScheme
import de.bravaria.shared.models.newcontact.TagContainer
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.utils.views.extensions.getBlockName
import de.bravaria.utils.views.extensions.snack
import org.koin.core.component.get

class CreateNewContactFragment :
    BaseFragment<FragmentCreateNewContactBinding, CreateNewContactViewModel>() {

    companion object {
        const val KEY_SPEED_DIAL_ALREADY_EXISTS = "7bab4cea-4d7a-4a27-b693-5dd5f73e89ac"
        const val KEY_TAG = "KEY_TAG"
        const val KEY_SHORT_DIAL = "KEY_SHORT_DIAL"
        private const val PHONE_NUMBER = "create_new_contact_phone_number"
        /**
         * Creates the fragment with the tag and an optional phone number in its arguments. A null
         * number means no attribute gets filled in, because spreadTabs only acts when the stored
         * string is non-null.
         */
        fun newInstance(
            tag: TagContainer,
            number: String? = null
        ): CreateNewContactFragment {
            return CreateNewContactFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_TAG, tag)
                    putString(PHONE_NUMBER, number)
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_create_new_contact

    /**
     * Builds the view model with its one constructor argument taken from Koin's get().
     */
    override val viewModelFactory: () -> CreateNewContactViewModel
        get() = {
            CreateNewContactViewModel(
                get()
            )
        }

    /**
     * Points to the first item of the inflated menu. It is null until onCreateOptionsMenu runs, so
     * any validity event that arrives before then does nothing to it.
     */
    private var checkMark: MenuItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are attached before the schema request so that the Loading and schema events
        // it sends reach this view.
        setObservers()
        viewModel.loadContactSchema()

    }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder()
            .setToolbarAction(ToolbarAction.BACK)
            .setToolbarTitle(getString(R.string.new_contact_toolbar_title))
            .setToolbarState(ToolbarState.VISIBLE)
            .setElevation(false)
            .build()
    }

    private fun setObservers() {
        viewModel.eventsLiveData.observe(viewLifecycleOwner) { events ->
            when (events) {
                is CreateNewContactEvents.ContactValid -> setCheckMarkState(events.isValid)
                is CreateNewContactEvents.Loading -> {
                    binding.progressBarNewContact.visibility =
                        if (events.isLoading) View.VISIBLE else View.GONE
                }
                is CreateNewContactEvents.CreateContact -> onContactCreated()
                is CreateNewContactEvents.CreateContactFailed -> onContactCreationFailed(
                    events.res,
                    events.action
                )
                is CreateNewContactEvents.ContactSchema -> onContactSchemaLoaded(events.contactScheme)
                is CreateNewContactEvents.ContactSchemaFailed -> onContactSchemaLoadingFailed(
                    events.res,
                    events.action
                )
            }
        }
    }

    private fun setCheckMarkState(isValid: Boolean) {
        checkMark?.isEnabled = isValid
        // An alpha of 255 draws the icon fully opaque, and 130 dims it to about half while the
        // contact is invalid.
        checkMark?.icon?.alpha = if (isValid) 255 else 130
    }

    private fun onContactCreated() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * When action is true, the snackbar offers a retry that loads the schema again. When it is
     * false, no action is attached.
     */
    private fun onContactSchemaLoadingFailed(res: Int, action: Boolean) {
        activity?.let {
            it.snack(res, action = if (action) {
                 { viewModel.loadContactSchema() }
            } else {
                 null
            } )
        }
    }

    private fun onContactCreationFailed(res: Int, action: Boolean) {
        activity?.let {
            // The retry reads the tag from the arguments again, just as the menu handler does.
            it.snack(res, action = if (action) {
                { viewModel.createNewContact(arguments?.getParcelable(KEY_TAG)) }
            } else { null })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.create_new_contact) {
            viewModel.createNewContact(arguments?.getParcelable(KEY_TAG))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.create_new_contact, menu)
        // Takes the checkmark to be the first item of the menu resource.
        checkMark = menu.getItem(0)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun onContactSchemaLoaded(contactScheme: ContactsScheme) {
        // Tabs come first because spreadTabs writes the phone number into the schema's attribute
        // objects. toMutableList in the adapter copies only the list, so the pages see that value.
        spreadTabs(contactScheme)
        initViewPager(contactScheme)
    }

    private fun initViewPager(contactScheme: ContactsScheme) {
        binding.viewPager.adapter = BlockViewPager(contactScheme)
        binding.tabsNewContact.setupWithViewPager(binding.viewPager)
        // Rebuilds the options menu, which sets checkMark again through onCreateOptionsMenu.
        activity?.invalidateOptionsMenu()

    }


    private fun spreadTabs(contactScheme: ContactsScheme) {
        // The tab strip is shown only when there is more than one block. With zero or one block it
        // keeps its layout visibility.
        if ((contactScheme.detailBlocks?.size ?: 0) > 1) {
            binding.tabsNewContact.visibility = View.VISIBLE
        }
        // The flag is cleared after the first phone attribute is filled, so only one attribute
        // across all blocks gets the number. For example, with block A having no phone attribute
        // and block B having two, only B's first phone attribute is filled.
        var addNumber = arguments?.getString(PHONE_NUMBER) != null
        contactScheme.detailBlocks?.forEach { block ->
            binding.tabsNewContact.addTab(binding.tabsNewContact.newTab().setText(block.getBlockName()))

            // Put the given phone number into the first phone number attribute found
            if (addNumber) {
                arguments?.getString(PHONE_NUMBER)?.let { number ->
                    block.attributes?.find { it.isPhoneNumberAttribute }?.also {
                        it.value = number
                        addNumber = false
                    }
                }
            }
        }
        // Posting waits until the tab layout is attached to the window. measure(0, 0) uses
        // unspecified specs, which gives the natural width of the tabs. If the screen is wider
        // than that, for example 1080 px against tabs measuring 600 px, the tabs switch to fixed
        // mode and fill the width.
        binding.tabsNewContact.post {
            try {
                val displaymetrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
                val screenWidth = displaymetrics.widthPixels
                binding.tabsNewContact.measure(0, 0)

                if (screenWidth > binding.tabsNewContact.measuredWidth) {
                    binding.tabsNewContact.tabMode = TabLayout.MODE_FIXED
                    binding.tabsNewContact.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }catch (e: Exception){
                // If anything here throws, the error is logged and the tab layout is left as it
                // was.
                log.error(e) {"" }
            }
        }
    }

    /**
     * Each page's view is its RecyclerView itself, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    inner class BlockViewPager(val contactScheme: ContactsScheme) : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                container.removeView(obj)
            }
        }

        override fun getCount(): Int {
            // A schema without detail blocks gives zero pages.
            return contactScheme.detailBlocks?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // The layout is inflated without attaching it to the container. Only its RecyclerView
            // is used, and that view is added below.
            val recyclerView =
                layoutInflater.inflate(
                    R.layout.item_recycler_view,
                    container,
                    false
                ).findViewById<RecyclerView>(R.id.recycler_view)

            // A missing block or missing attributes give an empty list and therefore an empty
            // page.
            recyclerView.adapter = ContactsAttributeAdapter(
                container.context,
                contactScheme.detailBlocks?.get(position)?.attributes?.toMutableList() ?: mutableListOf(),
                object : CreateContactCallback {
                    // Each attribute change starts a revalidation. The resulting ContactValid
                    // event enables or dims the checkmark.
                    override fun contactSchemeUpdated() {
                        viewModel.validateContactInfo()
                    }
                })

            recyclerView.layoutManager = LinearLayoutManager(container.context)
            container.addView(recyclerView)

            return recyclerView
        }

        override fun getPageTitle(position: Int): CharSequence {
            // The page title is an empty string when the block is missing.
            return contactScheme.detailBlocks?.get(position)?.getBlockName() ?: ""
        }
    }
}

package de.bravaria.contacts.newcontact

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.tabs.TabLayout
import de.bravaria.R
import de.bravaria.api.SetUrlFailedException
import de.bravaria.api.contacts.ContactsManager
import de.bravaria.api.contacts.model.Attribute
import de.bravaria.api.contacts.model.Block
import de.bravaria.api.contacts.model.Contact
import de.bravaria.api.contacts.model.ContactsScheme
import de.bravaria.api.contacts.model.Tag
import de.bravaria.contacts.newcontact.tag.TagContainer
import de.bravaria.core.mvvm.BaseActivity
import de.bravaria.utils.apierror.toApiError
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.getBlockName
import de.bravaria.utils.extensions.plusAssign
import kotlinx.android.synthetic.main.activity_create_new_contact.*
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class CreateNewContactActivity : BaseActivity()
{
    private val contactsManager: ContactsManager by inject()
    private val isCreatingNewContact = AtomicBoolean(false)

    private var contactScheme: ContactsScheme? = null

    private val attributeBlocks = mutableListOf<Block>()
    private var checkMark: MenuItem? = null

    companion object
    {
        const val KEY_TAG = "KEY_TAG"
        const val KEY_SHORT_DIAL = "KEY_SHORT_DIAL"
        /**
         * If the selected short dial already exists.
         */
        const val KEY_SPEED_DIAL_ALREADY_EXISTS = "7bab4cea-4d7a-4a27-b693-5dd5f73e89ac"
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_new_contact)
        setupToolbar()
        this.loadContactSchema()
    }

    private fun setupToolbar()
    {
        this.setSupportActionBar(this.new_contact_toolbar)
        this.title = this.getString(R.string.new_contact_toolbar_title)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        // The menu is inflated only once a schema is loaded. initViewPager calls
        // invalidateOptionsMenu, which runs this again so that the save item appears.
        if (this.contactScheme != null)
        {
            this.menuInflater.inflate(R.menu.create_new_contact, menu)
            // This assumes the save item is the first item in the menu resource.
            this.checkMark = menu.getItem(0)
            this.validateContactInfo()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        if (item.itemId == R.id.create_new_contact)
        {
            this.createNewContact()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getTag(): Tag?
    {
        // Without this extra the contact is posted without a tag list being set.
        val tagContainer: TagContainer? = this.intent.getParcelableExtra(KEY_TAG)
        return tagContainer?.toTag()
    }

    /**
     * This method is used to load the schema for creating new contacts, it contains all fields and types
     * that are needed.
     */
    private fun loadContactSchema()
    {
        // On the first load this does nothing, because the menu has not been inflated yet and
        // checkMark is still null.
        this.setCheckMarkState(false)

        this.compositeDisposable += this.contactsManager.getContactsScheme().defaultSubscribeBy(
                this::onContactSchemaLoadingFailed,
                this::onContactSchemaLoaded,
                { loading ->
                    this.progress_bar_new_contact.visibility = if (loading) View.VISIBLE else if (!loading) View.INVISIBLE else View.GONE
                })
    }

    private fun onContactSchemaLoadingFailed(throwable: Throwable?)
    {
        Timber.e(throwable)
        // A failure to set the server URL offers no retry. Every other failure offers one that
        // reloads the schema.
        if (throwable is SetUrlFailedException)
        {
            this.showSnackbarError(R.string.server_connection_failed)
        } else
        {
            this.showSnackbarError(R.string.no_internet) { this.loadContactSchema() }
        }
    }

    private fun onContactSchemaLoaded(contactScheme: ContactsScheme)
    {
        this.contactScheme = contactScheme

        // Zero, one or missing blocks leave the tabs hidden.
        if ((contactScheme.detailBlocks?.size ?: 0) > 1)
        {
            // If there is more than one block, make the tabs visible.
            this.tabs_new_contact.visibility = View.VISIBLE
        }

        // Iterate over blocks in the response to add the blocks to the ViewPager.
        contactScheme.detailBlocks?.forEach { this.addTabForBlock(it) }

        // Spreads the tabs throughout the width of the screen.
        this.spreadTabs()
        this.initViewPager()

    }

    private fun initViewPager()
    {
        this.view_pager.adapter = BlockViewPager()
        this.tabs_new_contact.setupWithViewPager(this.view_pager)

        // Redraw the menu, so the user can see and select save-button only when the contacts fields are visible.
        this.invalidateOptionsMenu()
    }

    private fun spreadTabs()
    {
        // Posted so the measurement runs after the tabs added in onContactSchemaLoaded are
        // attached.
        this.tabs_new_contact.post {
            try
            {
                //Getting the displays width
                val displayMetrics = DisplayMetrics()
                this.windowManager.defaultDisplay.getMetrics(displayMetrics)
                val displayWidth = displayMetrics.widthPixels

                //Measure tabs size
                this.tabs_new_contact.measure(0, 0)
                if (displayWidth > this.tabs_new_contact.measuredWidth)
                {
                    this.tabs_new_contact.tabMode = TabLayout.MODE_FIXED
                    this.tabs_new_contact.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
            } catch (e: Exception)
            {
                Timber.e(e)
            }
        }
    }

    private fun addTabForBlock(block: Block)
    {
        this.tabs_new_contact.addTab(this.tabs_new_contact.newTab().setText(block.getBlockName()))

        this.attributeBlocks.add(block)
    }

    /**
     * The logic for creating a new contact.
     * The contact gets a generated UUID as its ID before it is posted.
     */
    private fun createNewContact()
    {
        val inputBlocks = this.contactScheme?.detailBlocks
        if (inputBlocks != null)
        {
            // Prevents creating the contact again while a request is running
            if (this.isCreatingNewContact.compareAndSet(false, true))
            {
                val contact = Contact()
                // Creates the contact ID for the POST request creating the new contact.
                contact.id = UUID.randomUUID().toString()
                this.getTag()?.also {
                    contact.tags = listOf(it)
                }
                // These are the same block objects the page adapters receive, and
                // validateContactInfo reads their attribute values after each edit, so the entered
                // values are posted from here.
                contact.blocks = inputBlocks

                this.compositeDisposable += this.contactsManager.postContact(contact)
                        .defaultSubscribeBy(
                                this::onContactCreationFailed,
                                this::onContactCreated,
                                { loading ->
                                    this.progress_bar_new_contact.visibility = if (loading) View.VISIBLE else if (!loading) View.INVISIBLE else View.GONE

                                    // Without this reset, createNewContact would refuse every
                                    // later attempt, including the snackbar retry.
                                    if (!loading)
                                    {
                                        // Allows creating a contact again as the request is not running anymore
                                        this.isCreatingNewContact.set(false)
                                    }
                                })
            }
        }
    }

    private fun onContactCreated()
    {
        this.setResult(Activity.RESULT_OK)
        this.finish()
    }

    private fun onContactCreationFailed(throwable: Throwable?)
    {
        Timber.e(throwable)
        if (throwable is SetUrlFailedException)
        {
            this.showSnackbarError(R.string.server_connection_failed)
        } else
        {
            // Extracts the error code returned by the API, if there is one.
            val apiError = throwable?.toApiError()
            // When no API error can be extracted, the failure is treated as a connection problem
            // and a retry is offered. Recognised API errors offer no retry.
            if (apiError != null)
            {
                when (apiError.code)
                {
                    // This is an exact string match against the error code returned by the API.
                    KEY_SPEED_DIAL_ALREADY_EXISTS ->
                    {
                        this.showSnackbarError(R.string.error_short_dial)
                    }
                    else ->
                    {
                        this.showSnackbarError(this.getString(R.string.error_creating_contact))
                    }
                }
            } else
            {
                this.showSnackbarError(R.string.no_internet) { this.createNewContact() }
            }
        }
    }

    /**
     * For translucency...
     * You can disable the click and make the image translucent
     */
    private fun setCheckMarkState(enable: Boolean)
    {
        this.checkMark?.also {
            it.isEnabled = enable

            if (enable)
            {
                it.icon?.alpha = 255
            } else
            {
                // Alpha ranges from 0 to 255, so 130 draws the icon at roughly half opacity.
                it.icon?.alpha = 130
            }
        }
    }

    /**
     * Method to identify if the essential contact data was inputted.
     * This method iterates over **ALL** attributes.
     */
    internal fun validateContactInfo()
    {
        val blocks = this.contactScheme?.detailBlocks
        if (blocks != null)
        {
            var isNameFilled = false
            var isLastNameFilled = false
            var isPhoneNumberFilled = false
            var isCompanyFilled = false

            // The logic is split up:
            // Either the first and the last names should be filled or the company
            // + the contact has to contain ANY phone number.
            for (block in blocks)
            {
                // Blocks whose attribute list is null are skipped rather than failing the check.
                for (attribute in block.attributes ?: continue)
                {
                    // Check if the first name and the last names are filled
                    when (attribute.displayKey)
                    {
                        Attribute.DisplayKeyEnum.NAME ->
                        {
                            if (!attribute.value.isNullOrEmpty())
                            {
                                isNameFilled = true
                            }
                        }
                        Attribute.DisplayKeyEnum.SURNAME ->
                        {
                            if (!attribute.value.isNullOrEmpty())
                            {
                                isLastNameFilled = true
                            }
                        }
                        Attribute.DisplayKeyEnum.COMPANY ->
                        {
                            if (!attribute.value.isNullOrEmpty())
                            {
                                isCompanyFilled = true
                            }
                        }

                        // Checks, if at least one type of phone number is set
                        Attribute.DisplayKeyEnum.PHONE_NUMBER,
                        Attribute.DisplayKeyEnum.PRIVATE_PHONE_NUMBER,
                        Attribute.DisplayKeyEnum.OFFICE_PHONE_NUMBER,
                        Attribute.DisplayKeyEnum.MOBILE_PHONE_NUMBER,
                        Attribute.DisplayKeyEnum.FAX_NUMBER -> if (!attribute.value.isNullOrEmpty())
                        {
                            isPhoneNumberFilled = true
                        }
                    }
                }
            }

            // The save item is enabled for either first name plus surname, or a company, and in
            // both cases at least one phone or fax number. For example, a company with only a fax
            // number enables it, but a first name with a mobile number and no surname does not.
            this.setCheckMarkState(((isNameFilled && isLastNameFilled) || isCompanyFilled) && isPhoneNumberFilled)
        }
    }

    inner class BlockViewPager : PagerAdapter()
    {
        /**
         * Each page's key object is its view, as returned from instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any) = (view == `object`)

        override fun destroyItem(container: ViewGroup, position: Int, item: Any)
        {
            (item as? View)?.let { container.removeView(it) }
        }

        /**
         * This is zero until the schema has loaded.
         */
        override fun getCount() = this@CreateNewContactActivity.contactScheme?.detailBlocks?.size ?: 0

        override fun instantiateItem(container: ViewGroup, position: Int): Any
        {
            // Create a RecyclerView for displaying the contact information
            val newContactRecyclerView = this@CreateNewContactActivity.layoutInflater.inflate(R.layout.item_recycler_view, container, false)
                    .findViewById<RecyclerView>(R.id.recycler_view)

            val context: Context = container.context
            // A block without attributes gets an empty page instead of failing.
            val attributes = this@CreateNewContactActivity.contactScheme?.detailBlocks?.get(position)?.attributes ?: listOf()

            // In order to notify if the contact can be created now
            val callback = object : CreateContactCallback
            {
                // Every edit re-runs validation across all blocks, not only the one on this page.
                override fun contactSchemeUpdated() = this@CreateNewContactActivity.validateContactInfo()
            }
            newContactRecyclerView.adapter = ContactsAttributeAdapter(
                    context,
                    attributes,
                    callback)

            newContactRecyclerView.layoutManager = LinearLayoutManager(context)
            container.addView(newContactRecyclerView)

            return newContactRecyclerView
        }

        override fun getPageTitle(position: Int): CharSequence
        {
            // Get the block name that is displayed in the tab
            val blockName = this@CreateNewContactActivity.contactScheme?.detailBlocks?.get(position)?.getBlockName() ?: ""
            // A block without a name gets an empty tab title.
            return blockName
        }
    }
}

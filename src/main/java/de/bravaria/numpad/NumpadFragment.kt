/*
 * Runs the dial pad screen: each text change in the number field starts a contact search in
 * NumpadViewModel, and when its isLoading flag turns false the fragment pushes searchMainSet and
 * the current text into the result list. Scrolling the list by more than 5 pixels hides the dial
 * pad, and scrolling down to the last row asks for more contacts. Picking a contact hands its
 * phone number back to the view model. The mode is parsed from the arguments in onCreate before
 * onViewModelReady copies it to the view model. The entered number is kept on MainActivity in
 * onStop so it can be restored later.
 */
package de.bravaria.numpad

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.Observable
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.call.ContactCallback
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.adapters.ContactsSearchAdapter
import de.bravaria.contacts.adapters.decoraters.BravariaContactsItemDecorator
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentNumpadBinding
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.ui.main.MainActivity
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.dpToPx
import io.reactivex.disposables.Disposable

class NumpadFragment : BaseFragment<FragmentNumpadBinding, NumpadViewModel>(),
    ContactCallback {

    companion object {
        /**
         * Optional argument holding a number to prefill; newInstance does not set it, so callers
         * add it to the arguments themselves.
         */
        const val ARGS_CALL_NUMBER = "args_call_number"

        fun newInstance(contactsMode: ContactsMode = ContactsMode.CONTACTS): NumpadFragment {
            val fragment = NumpadFragment()
            // The mode is stored by enum name and parsed back with valueOf in onCreate, so this
            // key must match the one read there.
            fragment.arguments = Bundle().apply { putString("contactsMode", contactsMode.name) }
            return fragment
        }
    }

    private var disposable: Disposable? = null

    override val layoutId = R.layout.fragment_numpad
    override val viewModelFactory: () -> NumpadViewModel
        get() = { NumpadViewModel() }

    /**
     * Reads contactsMode, so it must not be called before onCreate has parsed the arguments.
     * Modes other than CONTACTS get a null config.
     */
    override fun getToolbarConfig(): ToolbarConfig? =
        if (contactsMode == ContactsMode.CONTACTS) {
            ToolbarConfig.Builder()
                .setToolbarTitle(strings[R.string.numpad])
                .setToolbarAction(ToolbarAction.MENU)
                .build()
        } else {
            null
        }

    /**
     * Defaults to CONTACTS, so getToolbarConfig and onViewModelReady still see a mode when the
     * arguments carry none.
     */
    private var contactsMode = ContactsMode.CONTACTS

    override fun onStart() {
        super.onStart()

        // Keeps the system keyboard hidden and stops it from opening when the number field gains
        // focus; onStop sets the window's soft input mode back to unspecified.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        binding.callNumber.showSoftInputOnFocus = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears any number left in the view model each time the view is recreated.
        viewModel.completeNumber.set("")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the field brings the dial pad back after a scroll has hidden it, and shows the
        // cursor.
        binding.callNumber.setOnClickListener {
            viewModel.onShowDialpadButtonPressed()
            binding.callNumber.isCursorVisible = true
        }
        binding.callNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = Unit

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
                Unit

            // Every change to the text, whether typed or set in code, starts a new search with the
            // whole current text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.handleSearch(s.toString())
            }
        })

        // Without an attached context, the list is not set up and none of the listeners below are
        // added.
        val context = context ?: return

        val layoutManager = LinearLayoutManager(context)

        binding.searchContactsRV.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            addItemDecoration(BravariaContactsItemDecorator(dpToPx(4)))
            itemAnimator = DefaultItemAnimator()
            // Starts empty; rows arrive through feedAdapter when loading finishes, and taps on
            // them come back to this fragment through contactSelected.
            adapter =
                ContactsSearchAdapter(arrayListOf(), this@NumpadFragment)
        }

        binding.searchContactsRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A scroll step of more than 5 pixels in either direction hides the dial pad, so
                // small jitter leaves it open.
                if (dy > 5 || dy < -5) {
//                  swipe || swipeup
                    viewModel.onHideDialpadButtonPressed()
                }
                binding.searchContactsRV.layoutManager?.let { layoutManager ->
                    if (dy > 0) {
                        val visibleItemCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val pastVisibleItems =
                            (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // End has been reached
                            viewModel.loadMoreContacts(binding.callNumber.text.toString())
                        }
                    }
                }
            }
        })

        viewModel.isLoading.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val state = viewModel.isLoading.get()
                // Only the change to not loading refreshes the list; the adapter receives the
                // whole searchMainSet together with the query text.
                if (!state) {
                    (binding.searchContactsRV.adapter as ContactsSearchAdapter).feedAdapter(
                        viewModel.searchMainSet, binding.callNumber.text.toString()
                    )
                }
            }
        })

        viewModel.isAddContactVisible.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // notify menu item visibility
                activity?.invalidateOptionsMenu()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.keypad_add_contact, menu)

        val addContactMenuItem = menu.findItem(R.id.create_new_contact)
        // The add-contact item follows the view model flag each time the menu is built.
        addContactMenuItem?.isVisible = viewModel.isAddContactVisible.get()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With an attached activity, any selected item opens the tag selection with the current
        // number, or with an empty string when none is set.
        activity?.let { activity ->
            val number = viewModel.completeNumber.get() ?: ""
            KeyPadSelectTagFragment.show(activity, number)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only LocalContactModel entries with a non-null phone number are passed on; other models and
     * the source are ignored.
     */
    override fun contactSelected(model: Any?, source: PhoneSource) {
        (model as? LocalContactModel)
            ?.phoneNumber
            ?.let { number ->
                viewModel.onContactSelected(number)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contactsModeStr = arguments?.getString("contactsMode")
        // A missing or empty value keeps the CONTACTS default; a name that matches no ContactsMode
        // makes valueOf throw.
        if (!contactsModeStr.isNullOrEmpty()) {
            contactsMode = ContactsMode.valueOf(contactsModeStr)
        }
    }

    /**
     * When no call number is given, the last entered call number
     * (stored in onStop()) is restored.
     */
    override fun onViewModelReady() {
        super.onViewModelReady()
        viewModel.contactsMode = contactsMode
        viewModel.onCompleteNumber(arguments?.getString(ARGS_CALL_NUMBER))
        // Outside MainActivity, no saved number is restored.
        val mainActivity = activity as? MainActivity
        if (mainActivity != null) {
            val number = viewModel.completeNumber.get()
            if (number.isNullOrEmpty()) {
                viewModel.completeNumber.set(mainActivity.lastNumPadEnter)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Moves the cursor to the end of the entered number
        binding.callNumber.setSelection(binding.callNumber.text?.length ?: 0)
    }

    override fun onStop() {
        super.onStop()
        val activity = requireActivity()
        val mainActivity = activity as? MainActivity
        if (mainActivity != null) {
            // Stores the number, or an empty string when it is null, so that onViewModelReady can
            // restore it when the screen is shown again.
            mainActivity.lastNumPadEnter = viewModel.completeNumber.get() ?: ""
        }
        // Undoes the always-hidden soft input mode set in onStart.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}

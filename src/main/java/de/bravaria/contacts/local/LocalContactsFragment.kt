/*
 * Shows the device's contacts in a list with a tappable "#", A–Z letter bar down its right edge,
 * once READ_CONTACTS permission is held. onCreateView builds the letter bar into the root
 * ConstraintLayout, onViewCreated reads the mode argument and wires the adapter and the view
 * model's events, and onResume runs the permission check, whose result asks the view model to load
 * contacts that then arrive through setAdapterData. The touch handler and the list's scroll
 * listener share the selected letter state, and the scroll listener clears it. searchBar is
 * lateinit, so the bar must be built before onViewCreated or any visibility call touches it.
 */
package de.bravaria.contacts.local

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler

import de.bravaria.R
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.adapters.ContactsListAdapter
import de.bravaria.contacts.adapters.decoraters.LocalContactsItemDecorator
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.core.permission.PermissionManager
import de.bravaria.databinding.FragmentContactsLocalBinding
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.utils.DialogHelper
import de.bravaria.utils.ThemingHelper
import de.bravaria.utils.strings
import de.bravaria.utils.views.extensions.dpToPx
import de.bravaria.utils.views.extensions.makeClickableSpan
import de.bravaria.utils.views.extensions.snack

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.lang.ref.WeakReference

import kotlin.math.ceil
import kotlin.math.floor

import org.koin.android.ext.android.getKoin

class LocalContactsFragment : BaseFragment<FragmentContactsLocalBinding, LocalContactsViewModel>() {

    private lateinit var adapter: ContactsListAdapter
    override val layoutId: Int = R.layout.fragment_contacts_local
    override val viewModelFactory: () -> LocalContactsViewModel = { LocalContactsViewModel() }

    /**
     * Resolved lazily from Koin; it holds the persisted flag saying the user has refused the
     * permission for good, which the other methods read and write.
     */
    internal val userDataRepository by lazy {
        getKoin().get<UserDataRepository>()
    }

    internal val permissionManager by lazy {
        getKoin().get<PermissionManager>()
    }

    /**
     * True while the system permission prompt is showing; onResume returns early then, so coming
     * back from the prompt does not start a second check.
     */
    internal var requestContactsPermissionInProcess = false
    /**
     * Captured just before the request; if it was true and turns false after a denial, the user
     * has chosen not to be asked again.
     */
    internal var prevShouldShowRequestPermissionRationale = false


    private lateinit var searchBar: Group
    /**
     * Both stay zero until sizeLetters gets a nonzero container height.
     */
    private var searchBarWidth = 0
    private var letterTextSize = 0f
    private var currSelectedView: View? = null
    /**
     * Index 0 to 26 of the last touched letter, or -1 for none; resetting it lets touching the
     * same letter scroll again.
     */
    private var currLetter = 0
    private val searchBarViews = ArrayList<TextView>()
    /**
     * Last value passed to setLetterBarVisibility; showRecyclerView only changes the bar while
     * this is true.
     */
    private var searchBarVisibility = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The bar's sizes come from the container's measured height, so a missing container is an
        // error.
        if (container == null || rootView == null) {
            throw IllegalStateException("container == null Can't create searchBar")
        }

        return setupLetterSearchBar(rootView, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode name comes from newInstance; an unknown name makes valueOf throw. The bar stays
        // INVISIBLE until showRecyclerView finds data.
        arguments?.getString("contactsMode")?.let {
            viewModel.contactsMode = ContactsMode.valueOf(it)
            searchBar.visibility = View.INVISIBLE
        } ?: run {
            throw IllegalStateException("Arguments not found")
        }
        setupAdapter()
        setObservers()
    }

    override fun onResume() {
        super.onResume()
        if (requestContactsPermissionInProcess) return
        // Results go to the main thread because setContactsPermissionState changes views.
        checkContactPermission().defaultSubscribeBy(
            onError = { error ->
                log.error(error) { "" }
            },
            onSuccess = ::setContactsPermissionState,
            subscribeOnScheduler = AndroidSchedulers.mainThread()
        )
    }

    private fun setupAdapter() {
        adapter = ContactsListAdapter(WeakReference(requireContext()), viewModel, false)
        // The link opens this app's system settings page, the only way to grant access once the
        // user has refused for good.
        binding.tvNeedContactsPermission.makeClickableSpan(strings[R.string.require_contacts_permission]) {
            startActivity(
                Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", activity?.packageName, null)
                }
            )
        }
        binding.rvLocalContacts.adapter = adapter
        binding.rvLocalContacts.layoutManager = LinearLayoutManager(context)
        binding.rvLocalContacts.itemAnimator = DefaultItemAnimator()
        binding.rvLocalContacts.setHasFixedSize(true)
        binding.rvLocalContacts.addItemDecoration(LocalContactsItemDecorator(dpToPx(4)))
        binding.rvLocalContacts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only movement of more than 1 px clears the letter highlight.
                if (dy > 1 || dy < -1) {
                    selectView(null)
                    currLetter = -1
                }
            }
        })
    }

    private fun setObservers() {
        viewModel.eventsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is LocalContactsEvents.Loading -> {
                    showProgressBar(it.isLoading)
                }
                is LocalContactsEvents.LocalContactsData -> setAdapterData(it.functionKey, it.searchTerm)
            }
        }
    }

    /**
     * Skipped after detach because views and binding may be gone; an empty term replaces the list,
     * a nonempty one hands the term to the adapter too.
     */
    private fun setAdapterData(list: ArrayList<LocalContactModel>, searchTerms: String) {
        if (!isAdded) return
        if (searchTerms.isEmpty()) {
            adapter.setDataListAndNotify(list)
        } else {
            adapter.setDataListAndInvalidate(list, searchTerms)
        }
        showRecyclerView()
    }

    /**
     * Granted returns true and a permanent refusal returns false, both without asking; otherwise a
     * dialog decides, and with no activity the result is false.
     */
    private fun checkContactPermission(): Single<Boolean> {
        if (permissionManager.hasContactsPermission) return Single.just(true)
        if (userDataRepository.userTwiceDeclineContactsPermission) return Single.just(false)
        activity?.let { activity ->
            return Single.create { emitter ->
                AlertDialogHelper(activity, object : AlertSelectionHandler {
                    override fun handlePositiveGotPressed() {
                        prevShouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                        requestContactsPermissionInProcess = true
                        permissionManager.requestContactsPermission { granted ->
                            requestContactsPermissionInProcess = false
                            // Rationale was true before the request and is false after a denial,
                            // so the user picked "don't ask again"; the flag then stops later
                            // checks from showing the dialog.
                            if (!granted &&
                                prevShouldShowRequestPermissionRationale &&
                                !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                            ) {
                                userDataRepository.userTwiceDeclineContactsPermission = true
                            }
                            emitter.onSuccess(granted)
                        }
                    }

                    override fun handleNegativePressed() {
                        emitter.onSuccess(false)
                    }
                }, R.string.authorization_required, true)
                    .addPositiveButton()
                    .disableCancellable()
                    .addHtmlMessage(DialogHelper.textToHtml(strings[R.string.contacts_authorization_message]), 1)
                    .create()
                    .show()
            }
        } ?: run {
            return Single.just(false)
        }
    }

    /**
     * A grant clears the refusal flag and loads all contacts with an empty term; a denial hides
     * the progress bar and letter bar and shows a snackbar with a retry label. The explanation
     * texts then show only while the flag is set.
     */
    private fun setContactsPermissionState(granted: Boolean) {
        if (granted) {
            userDataRepository.userTwiceDeclineContactsPermission = false
            viewModel.updateAndInvalidateAdapter("")
        } else {
            binding.pbLocalContacts.visibility = View.INVISIBLE
            searchBar.visibility = View.GONE
            activity?.snack(
                getString(R.string.authorization_required_toast),
                ThemingHelper.getResourceIdForAttributeValue(requireContext(), R.attr.base_600_E),
                R.string.snackbar_action_retry,
                null
            )
        }
        val twiceDecline = userDataRepository.userTwiceDeclineContactsPermission
        binding.tvNeedContactsPermissionTitle.visibility = if (twiceDecline) View.VISIBLE else View.GONE
        binding.tvNeedContactsPermission.visibility = if (twiceDecline) View.VISIBLE else View.GONE
    }

    private fun showRecyclerView() {
        // INVISIBLE rather than GONE keeps the views' layout space while the list is empty.
        val isEmpty = adapter.itemCount == 0
        binding.rvLocalContacts.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
        if (searchBarVisibility) searchBar.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
    }

    private fun showProgressBar(isRunning: Boolean) {
        binding.pbLocalContacts.visibility = if (isRunning) View.VISIBLE else View.GONE
    }

    fun showContacts(searchTerms: String) {
        // Reloads only when the term differs ignoring case, so "ann" after "Ann" does nothing.
        if (permissionManager.hasContactsPermission && !searchTerms.equals(adapter.searchTerm, true)) {
            viewModel.updateAndInvalidateAdapter(searchTerms)
        }
    }

    private fun setupLetterSearchBar(rootView: View, container: ViewGroup): View {
        // With a zero height this only zeroes the sizes; a one-shot listener resizes once the
        // container has a height, and post waits until the layout pass has finished.
        sizeLetters(container.measuredHeight)
        if (container.measuredHeight == 0) {
            container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    if (v.height == 0) return
                    v.removeOnLayoutChangeListener(this)
                    v.post { sizeLetters(v.height) }
                }
            })
        }
        // Cleared so a recreated view does not keep letter views or a selection from the previous
        // view.
        searchBarViews.clear()
        currSelectedView = null
        currLetter = -1

        // The Group lets one visibility change cover all letter views.
        searchBar = Group(context).apply {
            id = View.generateViewId()
        }
        val layout: ConstraintLayout = rootView as ConstraintLayout
        layout.addView(searchBar)

        // "#" first, then A to Z, gives 27 views at indexes 0 to 26.
        var prevId = addTextView(layout, "#")

        val set = ConstraintSet()
        set.clone(layout)
        with(set) {
            // A spread-inside vertical chain from parent top to parent bottom, with each height
            // MATCH_CONSTRAINT_SPREAD, gives the letters equal shares of the height.
            setVerticalChainStyle(prevId, ConstraintSet.CHAIN_SPREAD_INSIDE)
            constrainWidth(prevId, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            constrainHeight(prevId, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
            connect(prevId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(prevId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }

        for (i in 1..26) {
            // i = 1 gives 'A' (code 65) and i = 26 gives 'Z'.
            val tmpId = addTextView(layout, ('A'.toInt() - 1 + i).toChar().toString())
            with(set) {
                connect(prevId, ConstraintSet.BOTTOM, tmpId, ConstraintSet.TOP)
                constrainWidth(tmpId, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                constrainHeight(tmpId, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
                connect(tmpId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(tmpId, ConstraintSet.TOP, prevId, ConstraintSet.BOTTOM)
            }
            prevId = tmpId
        }
        set.connect(prevId, ConstraintSet.BOTTOM, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.BOTTOM)
        // Ends the list where the last letter starts, so the bar sits beside the list rather than
        // over it.
        set.connect(R.id.rvLocalContacts, ConstraintSet.END, prevId, ConstraintSet.START)
        set.applyTo(layout)
        return rootView
    }

    fun setLetterBarVisibility(visibility: Boolean) {
        // After a permanent refusal the bar is forced GONE and the requested value is not stored.
        if (userDataRepository.userTwiceDeclineContactsPermission) searchBar.visibility = View.GONE
        else {
            searchBarVisibility = visibility
            searchBar.visibility = if (!visibility) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun sizeLetters(height: Int) {
        // One row is height / 27; text is half a row and width is a full row rounded up. Example:
        // 1080 px gives 40 px rows, 20 px text, width 40.
        letterTextSize = height / 27f * 0.5f
        searchBarWidth = ceil(height / 27f).toInt()
        searchBarViews.forEach {
            it.width = searchBarWidth
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, letterTextSize)
        }
    }

    /**
     * Keeps at most one letter selected; null only clears the old one.
     */
    private fun selectView(v: View?) {
        currSelectedView?.isSelected = false
        currSelectedView = v
        v?.isSelected = true
    }

    private fun addTextView(container: ConstraintLayout, letter: String): Int {
        val view = TextView(context)
        val id = View.generateViewId()
        view.id = id
        view.width = searchBarWidth
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, letterTextSize)
        view.text = letter
        view.isClickable = true
        view.gravity = Gravity.CENTER
        if (view.context != null) {
            // A color state list, so the text color follows isSelected as set by selectView.
            view.setTextColor(view.context?.getColorStateList(R.color.nav_drawer_color_list))
        }
        view.setOnTouchListener { v, event -> onTouch(v, event) }

        container.addView(view)
        searchBarViews.add(view)
        searchBar.addView(view)

        return id
    }

    private fun onTouch(v: View, event: MotionEvent): Boolean {
        // Touches left of the bar are consumed without action.
        if (event.x < 0)
            return true

        // UP, CANCEL and other actions are consumed without action.
        if (event.action != MotionEvent.ACTION_DOWN && event.action != MotionEvent.ACTION_MOVE)
            return true

        // event.y is relative to the touched view and later MOVE events keep going to it, so
        // adding v.top gives a position in the bar. Row height is the last letter's bottom over
        // 27. Example: bottom 1080 gives 40; touching a view with top 120 at y 15 gives 135 / 40 =
        // 3.375, index 3, which is "C".
        val yFromTop = v.top + event.y
        val viewHeight = searchBarViews[26].bottom / 27f
        var index = floor(yFromTop / viewHeight).toInt()

        // Clamped so drags above or below the bar pick "#" or "Z".
        index = if (index < 0) 0 else if (index > 26) 26 else index

        // Acts only when the letter changes, so MOVE events inside one letter do not scroll again.
        if (index != currLetter) {
            val currSelectedView = searchBarViews[index]
            val positionOnList = adapter.getLabelPosition(currSelectedView.text)
            // A negative position means no section for that letter; the highlight still moves.
            if (positionOnList >= 0) {
                val lm = binding.rvLocalContacts.layoutManager
                (lm as LinearLayoutManager?)?.scrollToPositionWithOffset(positionOnList, 0)
            }
            selectView(currSelectedView)
            currLetter = index
        }

        // performClick keeps the custom touch handling consistent with click and accessibility
        // handling.
        v.performClick()

        return true
    }

    companion object {
        /**
         * The mode is stored by name, which onViewCreated turns back into a ContactsMode.
         */
        fun newInstance(contactsMode: ContactsMode) = LocalContactsFragment().apply {
            arguments = Bundle().apply { putString("contactsMode", contactsMode.name) }
        }
    }

}

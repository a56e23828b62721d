/*
 * Shows the device's phone contacts in a RecyclerView, next to a vertical "#", A to Z letter bar
 * that is built at runtime and used to jump through the list. onCreateView builds the 27 letter
 * views and chains them with a ConstraintSet, and onTouch maps a touch's y position to a letter
 * and scrolls to that letter's label position in the adapter. onResume checks for READ_CONTACTS
 * and asks for it if needed, then loadContacts reads the contacts provider inside a callable
 * Single and hands the list to the adapter; showContacts reloads the list with a search filter.
 * loadContactDisposable holds the current load, which is disposed before each new load and in
 * onStop.
 */
package de.bravaria.contacts

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.MediaStore
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.bravaria.R
import de.bravaria.contacts.adapters.LocalContactsAdapter
import de.bravaria.contacts.adapters.decoraters.LocalContactsItemDecorator
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.permission.PermissionManager
import de.bravaria.service.repository.UserDataRepository
import de.bravaria.utils.ViewUtils
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.getString
import de.bravaria.utils.extensions.makeClickableSpan
import de.bravaria.utils.extensions.snack
import de.bravaria.utils.extensions.startOkCancelAlertDialog
import de.bravaria.utils.getStrings

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.single.SingleFromCallable

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Implements OnTouchListener so the fragment itself handles touches on every letter view in the
 * bar.
 */
class LocalContactsFragment : Fragment(), View.OnTouchListener {

    private lateinit var adapter: LocalContactsAdapter

    private val userDataRepository by inject<UserDataRepository>()
    private val permissionManager by inject<PermissionManager>()

    companion object {
        fun newInstance() = LocalContactsFragment()
    }

    /**
     * Holds the letter views in order, "#" then A to Z, so a list index equals the letter slot
     * that onTouch computes; onCreateView clears it so a recreated view does not append a second
     * set.
     */
    private val searchBarViews = ArrayList<TextView>()
    /**
     * Width and text size are computed in onCreateView before the letters are created and are read
     * by addTextView for each new letter.
     */
    private var searchBarWidth = 0
    private var letterTextSize = 0f
    /**
     * Index of the letter last scrolled to; -1 means none, so the next touch on any letter
     * scrolls.
     */
    private var currLetter = 0

    private var currSelectedView: View? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView

    private lateinit var tvNeedContactsPermission: TextView
    private lateinit var tvNeedContactsPermissionTitle: TextView
    private lateinit var searchBar: Group
    /**
     * Remembers the caller's wish so that showRecyclerView only reveals the bar when it is
     * allowed.
     */
    private var searchBarVisibility = true
    /**
     * Once the user has refused the permission for good, the bar stays GONE whatever is asked;
     * otherwise INVISIBLE keeps its layout space. searchBar is lateinit, so this must not run
     * before onCreateView.
     */
    fun setLetterBarVisibility(visibility: Boolean) {
        if (userDataRepository.userTwiceDeclineContactsPermission) {
            searchBar.visibility = View.GONE
        } else {
            searchBarVisibility = visibility
            searchBar.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        }
    }

    private var loadContactDisposable: Disposable? = null
    /**
     * Clears the previous selection first, so at most one letter shows the selected colour from
     * the color state list.
     */
    private fun selectView(v: View?) {
        currSelectedView?.isSelected = false
        currSelectedView = v
        v?.isSelected = true
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // Touches left of the bar's edge are consumed without scrolling.
            if (event.x < 0) return true
            // event.y has coordinates relative to the view, so its can be negative to
            // adjust to v.y. Adding those two together gives real coordinate to scroll RecyclerView
            val approxY = v.top + event.y
            // 27 letters in the list
            val lastContainerView = searchBarViews[26]
            // Each of the 27 slots is the last letter's bottom divided by 27; with a bottom of
            // 1080 a slot is 40 px, so approxY 130 gives floor(3.25) = 3, which is "C". The clamp
            // keeps drags above or below the bar on "#" or "Z".
            var i = floor((approxY / (lastContainerView.bottom / 27f)).toDouble()).toInt()
            if (i < 0) {
                i = 0
            } else if (i > 26) {
                i = 26
            }
            // Scrolls only when the slot changes, so move events inside one letter do not scroll
            // again.
            if (i != currLetter) {
                val selectedView = searchBarViews[i]
                val position: Int

                // A negative position means the list has no label for that letter; the letter is
                // still highlighted but the list stays put.
                position = adapter.getLabelPosition(selectedView.text)
                if (position >= 0) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    layoutManager?.scrollToPositionWithOffset(position, 0)
                }

                selectView(selectedView)
                currLetter = i
            }
            // Called because this listener consumes the event, so the view's click handling,
            // including accessibility, still runs.
            v.performClick()
            return true
        } else {
            true
        }
    }



    /**
     * Creates one letter with a generated id and adds it to the layout, to searchBarViews and to
     * the Group, so toggling the Group's visibility shows or hides every letter. The id is
     * returned so onCreateView can chain the constraints.
     */
    private fun addTextView(container: ConstraintLayout, letter: String): Int {
        val textView = TextView(context)
        val id = View.generateViewId()
        textView.id = id
        textView.width = searchBarWidth
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, letterTextSize)
        textView.text = letter
        textView.isClickable = true
        textView.gravity = Gravity.CENTER
        textView.context?.let {
            textView.setTextColor(it.getColorStateList(R.color.nav_drawer_color_list))
        }
        textView.setOnTouchListener(this)
        container.addView(textView)
        searchBarViews.add(textView)
        searchBar.addView(textView)
        return id
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container is required because the letter sizes are derived from its height.
        if (container == null) {
            throw IllegalStateException("container == null Can't create searchBar")
        }
        val v = inflater.inflate(R.layout.fragment_contacts_local, container, false) as ConstraintLayout
        // The letter slot size comes from the container's measured height. With 1080 px the slot
        // is 40 px, so the text is 20 px and each letter is 40 px wide. If the container has not
        // been measured yet, both values are 0 until its first layout sets them.
        val currLetterTextSize = container.measuredHeight / 27f
        letterTextSize = currLetterTextSize * 0.5f
        searchBarWidth = ceil(currLetterTextSize.toDouble()).toInt()
        // When the container is unmeasured, the listener waits for the first layout with a
        // non-zero height and then removes itself so it runs once. The resize is posted so that it
        // happens after the layout pass.
        if (container.measuredHeight == 0) {
            container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(c: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int) {
                    if (c.height == 0) return
                    c.removeOnLayoutChangeListener(this)
                    c.post {
                        searchBarViews.forEach {
                            it.width = ceil(c.height / 27.0).toInt()
                            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.height / 27f * 0.5f)
                        }
                    }
                }
            })
        }
        // Per-view state is reset here because the fragment may create its view more than once.
        searchBarViews.clear()
        currSelectedView = null
        currLetter = -1

        // A Group with a generated id lets one visibility change apply to all 27 letters.
        searchBar = Group(context).apply {
            id = View.generateViewId()
        }
        v.addView(searchBar)

        // "#" comes first, at index 0, and heads the vertical chain, pinned to the parent's top
        // and end.
        var prevView = addTextView(v, "#")
        val initSet = ConstraintSet()
        initSet.clone(v)
        initSet.setVerticalChainStyle(prevView, ConstraintSet.CHAIN_SPREAD)
        initSet.constrainWidth(prevView, ConstraintSet.WRAP_CONTENT)
        // A height of 0 means match constraints, so the spread chain divides the full height
        // equally among the letters.
        initSet.constrainHeight(prevView, 0)
        initSet.connect(prevView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        initSet.connect(prevView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        for (i in 1..26) {
            // Character codes 65 to 90 give the uppercase letters: i = 1 gives 65, "A", and i = 26
            // gives 90, "Z".
            val currView = addTextView(v, (i + 65 - 1).toChar().toString())
            // Links run both ways between neighbours, which a chain needs to form.
            initSet.connect(prevView, ConstraintSet.BOTTOM, currView, ConstraintSet.TOP)
            initSet.constrainWidth(currView, ConstraintSet.WRAP_CONTENT)
            initSet.constrainHeight(currView, 0)
            initSet.connect(currView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            initSet.connect(currView, ConstraintSet.TOP, prevView, ConstraintSet.BOTTOM)
            prevView = currView
        }
        // Ends the chain at the parent's bottom, and ends the list at the bar's start so that rows
        // are not drawn under the letters.
        initSet.connect(prevView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        initSet.connect(R.id.rvLocalContacts, ConstraintSet.END, prevView, ConstraintSet.START)
        initSet.applyTo(v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bar stays hidden until a load finishes; showRecyclerView reveals it.
        searchBar.visibility = View.INVISIBLE
        // The adapter is created here, so showContacts and letter touches must not run before
        // onViewCreated.
        adapter = LocalContactsAdapter(requireActivity(), false)
        progressBar = view.findViewById(R.id.pbLocalContacts)
        tvNeedContactsPermissionTitle = view.findViewById(R.id.tvNeedContactsPermissionTitle)
        tvNeedContactsPermission = view.findViewById(R.id.tvNeedContactsPermission)
        // The tappable span opens the app's system settings page, where the user can grant the
        // permission once the app no longer asks through its own dialog.
        makeClickableSpan(
            tvNeedContactsPermission,
            getStrings()[R.string.require_contacts_permission]
        ) {
            // Open the app's system settings page
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = Uri.fromParts("package", activity?.packageName, null)
            startActivity(intent)
        }
        recyclerView = view.findViewById(R.id.rvLocalContacts)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(true)
        val space: Int = ViewUtils.dpToPx(requireContext(), 4)
        recyclerView.addItemDecoration(LocalContactsItemDecorator(space))

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // A scroll of more than 1 px in either direction clears the highlight and
                // currLetter, so touching the same letter again scrolls once more.
                if (dy > 1 || dy < -1) {
                    selectView(null)
                    currLetter = -1
                }
            }
        })
    }

    private fun showRecyclerView() {
        // The list and the bar are both hidden when there are no items; the bar is shown only
        // while searchBarVisibility allows it.
        val visibility = if (adapter.itemCount > 0) View.VISIBLE else View.INVISIBLE
        recyclerView.visibility = visibility
        if (searchBarVisibility) {
            searchBar.visibility = visibility
        }
    }

    private fun showProgressBar(isRunning: Boolean) {
        progressBar.visibility = if (isRunning) View.VISIBLE else View.INVISIBLE
    }

    private fun updateAndInvalidateAdapter(searchTerms: String) {
        // The previous load is disposed first, so older results cannot overwrite newer ones; the
        // isAdded check drops results that arrive after the fragment is detached.
        loadContactDisposable?.dispose()
        loadContactDisposable = loadContacts(searchTerms)
            .defaultSubscribeBy(
                onError = Timber::e,
                onSuccess = {
                    if (isAdded) {
                        adapter.setDataListAndInvalidate(it, searchTerms)
                        showRecyclerView()
                    }
                },
                onSubscribe = this::showProgressBar
            )
    }

    /**
     * Loads the full, unfiltered list and uses the adapter's notify path rather than the
     * invalidate path used for searches.
     */
    private fun updateAndNotifyAdapter() {
        loadContactDisposable?.dispose()
        loadContactDisposable = loadContacts("")
            .defaultSubscribeBy(
                onError = Timber::e,
                onSuccess = {
                    if (isAdded) {
                        adapter.setDataListAndNotify(it)
                        showRecyclerView()
                    }
                },
                onSubscribe = this::showProgressBar
            )
    }

    /**
     * Nothing happens without the permission. A term equal to the current one, ignoring case, is
     * skipped, so "anna" after "Anna" does not reload.
     */
    fun showContacts(searchTerms: String) {
        if (permissionManager.hasContactsPermission) {
            if (!searchTerms.equals(adapter.searchTerm, ignoreCase = true)) {
                updateAndInvalidateAdapter(searchTerms)
            }
        }
    }

    /**
     * Set just before the system permission dialog and cleared in its callback, so onResume, which
     * runs again when that dialog closes, does not prompt a second time.
     */
    var requestContactsPermissionInProcess = false
    var prevShouldShowRequestPermissionRationale = false

    /**
     * Emits true at once when the permission is held. It emits false without asking when the user
     * has refused for good or there is no activity. Otherwise it shows an OK/Cancel dialog and
     * emits the request's result, or false on cancel.
     */
    private fun checkContactPermission(): Single<Boolean> {
        return if (permissionManager.hasContactsPermission) {
            Single.just(true)
        } else {
            val context = activity
            when {
                userDataRepository.userTwiceDeclineContactsPermission -> Single.just(false)
                context == null -> Single.just(false)
                else -> Single.create { emitter ->
                    context.startOkCancelAlertDialog(
                        getStrings()[R.string.authorization_required],
                        getStrings()[R.string.contacts_authorization_message],
                        DialogInterface.OnClickListener { dialog, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // The rationale flag is read before the request. If it was true
                                // before and is false after a denial, the system will no longer
                                // show the prompt, so the refusal is stored as permanent.
                                prevShouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                                requestContactsPermissionInProcess = true
                                permissionManager.requestContactsPermission { result ->
                                    requestContactsPermissionInProcess = false
                                    if (!result && prevShouldShowRequestPermissionRationale && !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                                        userDataRepository.userTwiceDeclineContactsPermission = true
                                    }
                                    emitter.onSuccess(result)
                                }
                            } else {
                                emitter.onSuccess(false)
                            }
                            // The dialog is closed after either button.
                            dialog.cancel()
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the check while a permission request is still open, so the flow does not run
        // twice.
        if (requestContactsPermissionInProcess) return
        checkContactPermission()
            .defaultSubscribeBy(
                onError = Timber::e,
                onSuccess = { isContactPermissionGiven ->
                    if (isContactPermissionGiven) {
                        // A grant clears the stored refusal, so the hint texts hide and the letter
                        // bar may show again.
                        userDataRepository.userTwiceDeclineContactsPermission = false
                        updateAndNotifyAdapter()
                    } else {
                        // Without the permission, the progress bar and the letter bar are hidden
                        // and a snackbar tells the user that access is required.
                        progressBar.visibility = View.INVISIBLE
                        searchBar.visibility = View.GONE
                        activity?.snack(getString(R.string.authorization_required_toast), R.color.snackbar_color_message, R.string.snackbar_action_retry, null)
                    }
                    val visibility = if (userDataRepository.userTwiceDeclineContactsPermission) View.VISIBLE else View.GONE
                    tvNeedContactsPermissionTitle.visibility = visibility
                    tvNeedContactsPermission.visibility = visibility
                },
                observeOn = AndroidSchedulers.mainThread()
            )
    }

    override fun onStop() {
        super.onStop()
        // Stops a running load when the fragment leaves the screen; onResume starts a fresh load
        // on return.
        loadContactDisposable?.dispose()
    }

    /**
     * Returns an empty list when the fragment is detached, has no activity, or the query returns
     * no cursor. Otherwise it gives one model per phone row, in display-name order, for rows whose
     * id, name and number are all present.
     */
    private fun readLocalContacts(): ArrayList<LocalContactModel> {
        val listLocal = ArrayList<LocalContactModel>()
        if (!isAdded) return listLocal
        val cr = activity?.contentResolver ?: return listLocal

        // Queries the Data table for email and phone rows of contacts that have a phone number,
        // sorted by display name.
        val cursor = cr.query(
            ContactsContract.Data.CONTENT_URI,
            null,
            "has_phone_number!=0 AND (mimetype=? OR mimetype=?)",
            arrayOf(
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            ),
            ContactsContract.Contacts.DISPLAY_NAME
        ) ?: return listLocal
        while (cursor.moveToNext()) {
            // Email rows carry an address in data1, not a phone number.
            if (cursor.getString(ContactsContract.Data.MIMETYPE) == ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) continue
            val userId = cursor.getString(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            val userName = cursor.getString(ContactsContract.Contacts.DISPLAY_NAME)
            val phoneNumber = cursor.getString(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val contact = cursor.getString(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val avatar: String? = cursor.getString(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)
            // Rows missing any of these fields are dropped, not added with blanks.
            if (userId != null && userName != null && phoneNumber != null && contact != null) {
                val contactModel = LocalContactModel(userId, userName, contact)
                // thumbUri is kept even when decoding fails, in which case thumb stays null.
                if (avatar != null) {
                    contactModel.thumbUri = avatar
                    val bitmap: Bitmap? = try {
                        val contentResolver = requireActivity().contentResolver
                        val uri = Uri.parse(avatar)
                        // ImageDecoder exists from API 28; older devices use
                        // MediaStore.Images.Media.getBitmap.
                        if (Build.VERSION.SDK_INT < 28) {
                            MediaStore.Images.Media.getBitmap(contentResolver, uri)
                        } else {
                            val source = ImageDecoder.createSource(contentResolver, uri)
                            ImageDecoder.decodeBitmap(source)
                        }
                    } catch (e: Exception) {
                        null
                    }
                    contactModel.thumb = bitmap
                }
                listLocal.add(contactModel)
            }
        }
        // The cursor is closed only after every row has been read.
        cursor.close()

        return listLocal
    }

    /**
     * The callable reads the provider when the Single is subscribed, not when loadContacts is
     * called.
     */
    private fun loadContacts(searchTerms: String): SingleFromCallable<List<LocalContactModel>> {
        return SingleFromCallable {
            readLocalContacts()
                .distinctBy { it.id }
                .filter {
                    // An empty term keeps every contact. Otherwise the name or the number with its
                    // spaces removed must contain the term: "0171 234" becomes "0171234", which
                    // matches "1712", while a term with a space, such as "171 2", never matches a
                    // number.
                    searchTerms.isEmpty()
                            || it.name.contains(searchTerms, ignoreCase = true)
                            || it.phoneNumber.replace(" ", "").contains(searchTerms, ignoreCase = true)
                }
        }
    }

    // Get a MaterialColor based on the input String
    private fun getMatColor(inputString: String): Int {
        // Black is returned when there is no attached context to read resources from.
        if (!isAdded || context == null) {
            return Color.BLACK
        }
        val resources: Resources = resources
        val 	currentPackageName = context?.packageName
        val 	color: Int
        // The array is looked up by name at runtime; an id of 0 means it was not found, and the
        // colour falls back to black.
        val 	id: Int = resources.getIdentifier("mdcolor", "array", currentPackageName)
        val 	hashcode: Int = inputString.hashCode()
        if (id != 0) {
            val rainbow = resources.obtainTypedArray(id)
            // The hash picks a stable index, so the same string always gets the same colour: with
            // 10 entries and a hash of -1234, abs gives 1234 and 1234 % 10 = 4.
            val index: Int = abs(hashcode) % rainbow.length()
            color = rainbow.getColor(index, Color.BLACK)
            // The TypedArray is recycled once its colour has been read.
            rainbow.recycle()
        } else { color = Color.BLACK }
        return color
    }
}

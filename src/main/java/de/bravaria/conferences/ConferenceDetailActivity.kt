/*
 * Lets a user create a new conference or edit an existing one. The screen reads a Conference from
 * the launching intent, or builds a fresh one, and edits a deep copy. On back press it compares
 * that copy with the untouched snapshot to find unsaved changes. One RecyclerView shows a header
 * row at position 0 for name, start time and repetition, then one row per attendee, so each
 * adapter notification uses the list index plus one. Attendees are added or replaced through a
 * separate detail screen whose result returns in onActivityResult. Save validates the working copy
 * before passing it to the conference manager, and a new conference first loads the current user
 * and server defaults.
 */
package de.bravaria.conferences

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment
import de.bravaria.R
import de.bravaria.api.SetUrlFailedException
import de.bravaria.api.conferences.Conference
import de.bravaria.api.conferences.ConferenceAttendee
import de.bravaria.api.conferences.ConferenceDefaults
import de.bravaria.api.conferences.ConferenceManager
import de.bravaria.api.conferences.RepetitionMode
import de.bravaria.api.user.UserManager
import de.bravaria.api.user.model.UserWithPhoneNumbers
import de.bravaria.chat.DividerItemDecoration
import de.bravaria.core.mvvm.BaseActivity
import de.bravaria.utils.ViewUtils
import de.bravaria.utils.apierror.toApiError
import de.bravaria.utils.extensions.networkRequest
import de.bravaria.utils.extensions.plusAssign
import de.bravaria.utils.log.FileLogger
import de.bravaria.utils.toLegacyDate
import de.bravaria.utils.toLocalDateTime
import io.reactivex.functions.BiFunction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_conference_detail.*
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.LocalDateTime
import retrofit2.HttpException
import timber.log.Timber

/**
 * Editing is offered only for a new conference or one whose start time still lies in the future;
 * otherwise the screen is read-only and has no save action.
 */
class ConferenceDetailActivity : BaseActivity(), KoinComponent {
    companion object {
        /**
         * Intent extra key for the Conference parcelable; when the extra is missing, the screen
         * treats the conference as new.
         */
        @VisibleForTesting
        const val ARGUMENT_CONFERENCE = "conference"
        /**
         * View types: the header type is used only for position 0, and the item type for every
         * attendee row after it.
         */
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_ITEM = 1

        /**
         * Matches results coming back from the attendee detail screen in onActivityResult.
         */
        const val REQUEST_CODE_ATTENDEE_DETAILS = 189
    }

    private val userManager: UserManager by inject()
    private val conferenceManager: ConferenceManager by inject()

    /**
     * Snapshot used to detect unsaved edits; only default loading writes participants and
     * eMailBody into it, so that the auto-filled values are not seen as changes.
     */
    private lateinit var originalConference: Conference
    /**
     * Working copy that the header row, the date picker, the repetition dialog and the name text
     * watcher write into.
     */
    lateinit var conference: Conference
    /**
     * Its items list holds the attendees being edited until loadDataFromViewsIntoModel hands it to
     * conference.participants.
     */
    lateinit var adapter: AttendeesAdapter

    /**
     * True while a save request is in flight, so further save taps are ignored; doAfterTerminate
     * resets it on success and on failure.
     */
    private var isCurrentlySaving = false
    private var isNew = false

    private var editingAllowed = true
    /**
     * Index in adapter.items of the attendee opened in the detail screen, or -1 when a new
     * attendee is being added; onActivityResult uses it to choose between replacing and appending.
     */
    private var indexOfEditedAttendee: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conference_detail)

        // A null intent and an intent without the conference extra both count as creating a new
        // conference.
        isNew = intent == null || !intent.hasExtra(ARGUMENT_CONFERENCE)
        originalConference = (intent?.getParcelableExtra(ARGUMENT_CONFERENCE) as? Conference)
            ?: Conference.createNew()
        // Deep copy so edits to conference do not reach originalConference; the inequality check
        // in onBackPressed depends on the two being separate objects.
        conference = originalConference.deepCopy()
        // Example: an existing conference that started an hour ago gives false, so the screen
        // opens read-only.
        editingAllowed = isNew || conference.startTime.isAfter(LocalDateTime.now())

        // Must run after editingAllowed is set, because initViews hides the add button when
        // editing is not allowed.
        initViews()

        setSupportActionBar(toolbar)
        if (!isNew) {
            title = getString(R.string.edit_conference_title)
        } else {
            title = getString(R.string.conference_detail_toolbar_title_new)
            loadPersonalDataAndConferenceDefaults()
        }
    }

    @VisibleForTesting
    internal fun loadPersonalDataAndConferenceDefaults() {
        progress_bar.visibility = View.VISIBLE
        compositeDisposable += userManager.getUserAndPhoneNumbers()
            .zipWith(
                conferenceManager.loadDefaults(),
                BiFunction<UserWithPhoneNumbers, ConferenceDefaults, Pair<UserWithPhoneNumbers, ConferenceDefaults>> { user, defaults -> user to defaults }
            )
            .networkRequest()
            .doAfterTerminate { progress_bar.visibility = View.GONE }
            .subscribe({
                // The current user becomes an attendee whose display name is family name, comma,
                // first name, e.g. "Smith, Anna". The phone text comes from
                // internalElseFirstNumber and is null when that is null.
                val attendee = ConferenceAttendee(
                    it.first.user.id,
                    "${it.first.user.familyName}, ${it.first.user.firstName}",
                    it.first.user.email,
                    it.first.internalElseFirstNumber?.managedConferenceDisplayString,
                    true,
                    true
                )

                // Adds to the adapter's list; conference.participants is not updated until
                // loadDataFromViewsIntoModel runs just below.
                adapter.items.add(attendee)

                // Writes the list into conference and a copy into originalConference so the auto-added
                // user does not count as an unsaved change on back press.
                loadDataFromViewsIntoModel(true)
                // Plus one because row 0 is the header; an attendee at list index 0 is drawn in
                // row 1.
                adapter.notifyItemInserted(adapter.items.indexOf(attendee) + 1)

                // Set on both objects so the default e-mail body does not count as an unsaved
                // change.
                conference.eMailBody = it.second.eMailBody
                originalConference.eMailBody = it.second.eMailBody
            }, {
                FirebaseCrashlytics.getInstance().recordException(it)
                Timber.w(it, "Cannot add current user to participants")
                // A URL setup failure shows a plain error, while any other failure offers a retry
                // that repeats the whole combined load.
                when (it) {
                    is SetUrlFailedException -> showSnackbarError(R.string.server_connection_failed)
                    else -> {
                        showSnackbarError(
                            R.string.no_internet,
                            { loadPersonalDataAndConferenceDefaults() }
                        )
                    }
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Without editing there is no save item, so onOptionsItemSelected never receives
        // R.id.save.
        if (editingAllowed) {
            menuInflater.inflate(R.menu.save, menu)
        }

        return true
    }

    @VisibleForTesting
    internal fun toggleModeratorState(conferenceAttendee: ConferenceAttendee) {
        if (conferenceAttendee.userId == 0) {
            showSnackbarError(R.string.conference_error_moderator_no_internal_user)
            return
        }

        conferenceAttendee.isModerator = !conferenceAttendee.isModerator
        adapter.notifyItemChanged(adapter.items.indexOf(conferenceAttendee) + 1)
    }

    @VisibleForTesting
    internal fun toggleWillBeCalledState(conferenceAttendee: ConferenceAttendee) {
        // A phone number is required only to switch calling on; switching it off always works.
        if (!conferenceAttendee.callOnStart) {
            if (conferenceAttendee.phoneNumber.isNullOrBlank()) {
                showSnackbarError(R.string.conference_attendee_phone_missing)
                return
            }
        }

        conferenceAttendee.callOnStart = !conferenceAttendee.callOnStart
        adapter.notifyItemChanged(adapter.items.indexOf(conferenceAttendee) + 1)
    }

    @VisibleForTesting
    internal fun removeAttendee(conferenceAttendee: ConferenceAttendee) {
        // If the attendee is not in the list, nothing happens; otherwise the removed row is list
        // index plus one because of the header.
        val index = adapter.items.indexOf(conferenceAttendee)

        if (index != -1) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index + 1)
        }
    }

    @VisibleForTesting
    internal fun showAttendeeDetails(conferenceAttendee: ConferenceAttendee?) {
        val intent = Intent(this, ConferenceAttendeeDetailActivity::class.java).apply {
            putExtra("attendee", conferenceAttendee)
            putExtra("conference_title", title)
            putExtra("editing_allowed", editingAllowed)
        }
        indexOfEditedAttendee = adapter.items.indexOf(conferenceAttendee)
        startActivityForResult(intent, REQUEST_CODE_ATTENDEE_DETAILS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // A tap during a running save is consumed without starting a second request.
                if (isCurrentlySaving) return true

                // Hands the adapter list to the model first, because saveData validates
                // conference.participants.
                loadDataFromViewsIntoModel()
                saveData()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initViews() {
        // The adapter gets its own ArrayList copy, so adding or removing rows does not change
        // conference.participants until loadDataFromViewsIntoModel. The attendee objects
        // themselves are shared, so toggles change them in place.
        adapter = AttendeesAdapter(layoutInflater, ArrayList(conference.participants))

        rvConferenceAttendees.apply {
            adapter = this@ConferenceDetailActivity.adapter
            layoutManager = LinearLayoutManager(this@ConferenceDetailActivity)
            addItemDecoration(DividerItemDecoration(this@ConferenceDetailActivity, R.color.colorPrimary))
        }

        if (editingAllowed) {
            bAddAttendee.setOnClickListener { showAttendeeDetails(null) }
        } else {
            bAddAttendee.visibility = View.GONE
        }
    }

    @VisibleForTesting
    internal fun showDateTimePicker() {
        val dateFormatter = SimpleDateFormat(
            this.getString(R.string.date_format_month_and_day),
            Locale.getDefault()
        )

        val is24HourFormat = android.text.format.DateFormat.is24HourFormat(this)

        val now = Date()
        val datetimeDialog = SwitchDateTimeDialogFragment.newInstance(
            getString(R.string.conference_detail_datepicker_title),
            getString(android.R.string.ok),
            getString(android.R.string.cancel)
        )

        datetimeDialog.apply {
            startAtCalendarView()
            set24HoursMode(is24HourFormat)
            setMinimumDateTime(now)
            // Example: a new conference whose start time is already in the past opens the picker
            // at the current time instead.
            setDefaultDateTime(conference.startTime.toLegacyDate(true).coerceAtLeast(now))
            setSimpleDateMonthAndDayFormat(dateFormatter)
            setOnButtonClickListener(object : SwitchDateTimeDialogFragment.OnButtonClickListener {
                override fun onPositiveButtonClick(result: Date) {
                    conference.startTime = result.toLocalDateTime(true)
                    adapter.notifyItemChanged(0)
                }

                override fun onNegativeButtonClick(date: Date) { }
            })
        }

        datetimeDialog.show(supportFragmentManager, "dialog_time")
    }

    /**
     * Attendees without a number pass. Any number that is not an optional leading plus followed by
     * digits only fails the whole check: "+4930123" passes, "030 123" fails because of the space,
     * and "" fails because at least one digit is required.
     */
    private fun isPhoneNumberValid(): Boolean {
        if (conference.participants.isEmpty()) {
            return true
        }

        return conference.participants.none {
            val phoneNumber = it.phoneNumber

            return@none if (phoneNumber == null) {
                false
            } else {
                !Pattern.compile("^\\+?[0-9]+$").matcher(phoneNumber).matches()
            }
        }
    }

    override fun saveData() {
        // Checks run in order: title, then at least one moderator, then phone format. The first
        // failure shows its message and stops the save. The retry offered on a network error calls
        // this again with the model as it was already loaded.
        if (conference.name.isNullOrBlank()) {
            showSnackbarError(R.string.conference_error_no_title)
            return
        }

        if (conference.participants.none { it.isModerator }) {
            showSnackbarError(R.string.conference_error_no_moderator)
            return
        }

        if (!isPhoneNumberValid()) {
            showSnackbarError(R.string.conference_error_attendee_phone_invalid)
            return
        }

        isCurrentlySaving = true
        progress_bar.visibility = View.VISIBLE

        // The save request runs only after every check has passed; the progress bar and
        // isCurrentlySaving stay set until the request terminates.
        compositeDisposable += conferenceManager
            .saveConference(conference)
            .networkRequest()
            .doAfterTerminate {
                progress_bar.visibility = View.GONE
                isCurrentlySaving = false
            }
            .subscribe({
                // isNew only chooses the log message; the same saveConference call handles both
                // creating and updating.
                if (isNew) {
                    FileLogger.d(
                        "ConferenceDetailActivity",
                        "Conference: Creating a new conference",
                        "name = ${conference.name}"
                    )
                } else {
                    FileLogger.d(
                        "ConferenceDetailActivity",
                        "Conference: Updating an existing conference",
                        "id = ${conference.id}, name = ${conference.name}"
                    )
                }

                // The result is set and the screen closed only on success; on failure the screen
                // stays open with the edits kept.
                setResult(Activity.RESULT_OK)
                finish()
            }, { throwable ->
                FirebaseCrashlytics.getInstance().recordException(throwable)
                // HTTP errors show a generic save error, a URL setup failure shows a connection
                // error, and any other failure offers a retry.
                when (throwable) {
                    is HttpException -> {
                        throwable.toApiError()?.message
                        this.showSnackbarError(getString(R.string.conference_snackbar_save_error))
                    }
                    is SetUrlFailedException -> {
                        showSnackbarError(R.string.server_connection_failed)
                    }
                    else -> {
                        showSnackbarError(R.string.no_internet, { saveData() })
                    }
                }
            })
    }

    override fun onBackPressed() {
        // Loads the attendee list first so that attendee edits count toward the comparison.
        loadDataFromViewsIntoModel()
        // Marked dirty only when editing is allowed and the working copy differs from the snapshot
        // by Conference equality; a read-only screen is never reported as dirty.
        setDataDirty(editingAllowed && conference != originalConference)
        super.onBackPressed()
    }

    private fun loadDataFromViewsIntoModel(loadAttendeesIntoOriginalConference: Boolean = false) {
        // Assigns the adapter's list object itself, so later adapter changes also show up in
        // conference.participants.
        conference.participants = adapter.items
        if (loadAttendeesIntoOriginalConference) {
            // A deep-copied list keeps later toggles on the shared attendee objects from changing
            // the snapshot.
            originalConference.participants = conference.deepCopy().participants
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and non-OK results go to the superclass, and the attendee list is
        // left unchanged.
        if (requestCode == REQUEST_CODE_ATTENDEE_DETAILS && resultCode == Activity.RESULT_OK) {
            val result = data?.getParcelableExtra<ConferenceAttendee>("attendee")
            if (result != null) {
                // -1 appends the returned attendee; any other index replaces the entry that was
                // opened and redraws its row, which is shifted by one for the header.
                if (indexOfEditedAttendee == -1) {
                    adapter.items.add(result)
                    adapter.notifyItemInserted(adapter.items.indexOf(result) + 1)
                } else {
                    adapter.items[indexOfEditedAttendee] = result
                    adapter.notifyItemChanged(indexOfEditedAttendee + 1)
                }
                indexOfEditedAttendee = -1
            } else {
                Timber.w("could not update attendee in index $indexOfEditedAttendee, result is null")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Inner class, so row binding reads conference and editingAllowed from the activity directly.
     */
    inner class AttendeesAdapter(
        private val layoutInflater: LayoutInflater,
        val items: ArrayList<ConferenceAttendee>
    ) : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutId = when (viewType) {
                ITEM_TYPE_HEADER -> R.layout.item_activity_conference_detail
                else -> R.layout.item_conference_attendee
            }
            val view = layoutInflater.inflate(layoutId, parent, false)
            return if (viewType == ITEM_TYPE_HEADER) {
                HeaderItemViewHolder(view)
            } else {
                AttendeeViewHolder(view)
            }
        }

        // One extra row for the conference header at position 0
        override fun getItemCount(): Int = items.size + 1

        /**
         * Only position 0 is the header; every later position is an attendee.
         */
        override fun getItemViewType(position: Int): Int = if (position == 0) {
            ITEM_TYPE_HEADER
        } else {
            ITEM_TYPE_ITEM
        }

        /**
         * position - 1 maps a row to its list index; row 1 shows items[0].
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (holder) {
                is AttendeeViewHolder -> setupAttendeeView(
                    holder, items[position - 1])
                is HeaderItemViewHolder -> setupHeaderView(holder)
            }
        }

        @SuppressLint("SetTextI18n")
        private fun setupHeaderView(holder: HeaderItemViewHolder) {
            with(holder) {
                conferenceName.setText(conference.name)
                conferenceName.isEnabled = editingAllowed
                conferenceName.alpha = if (editingAllowed) 1f else .7f

                conferenceDate.setText(conference.formattedTime)
                conferenceDate.isEnabled = editingAllowed
                conferenceDate.alpha = if (editingAllowed) 1f else .7f

                // The repetition label comes from the string resource of the current mode.
                conferenceRepetition.text = getString(conference.repetitionMode.stringRes)

                if(editingAllowed) {
                    conferenceDate.setOnClickListener { showDateTimePicker() }
                    conferenceName.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                        override fun afterTextChanged(s: Editable?) {
                            conference.name = s.toString()
                        }
                    })
                    conferenceRepetition.setOnClickListener { showRadioButtonDialog()}
                }

                conferenceRepetition.isEnabled = editingAllowed
                conferenceRepetition.alpha = if (!editingAllowed) .7f else 1f
            }
        }

        @SuppressLint("SetTextI18n")
        internal fun showRadioButtonDialog() {
            val repetitionDialog = Dialog(this@ConferenceDetailActivity)
            repetitionDialog.requestWindowFeature(Window.FEATURE_ACTION_BAR)
            repetitionDialog.setContentView(R.layout.dialog_picker_layout)
            val title = repetitionDialog.findViewById<TextView>(R.id.tv_select_repetition)
            title.setText(R.string.select_conference_repetition)

            // mutableMapOf keeps insertion order, so the buttons appear as none, daily, weekly,
            // monthly; the keys take no part in matching.
            val repetitionMap = mutableMapOf(
                0 to getString(R.string.conferences_repetition_mode_none),
                1 to getString(R.string.conferences_repetition_mode_daily),
                2 to getString(R.string.conferences_repetition_mode_weekly),
                3 to getString(R.string.conferences_repetition_mode_monthly)
            )

            val rg = repetitionDialog.findViewById<RadioGroup>(R.id.radio_group)

            for (entry in repetitionMap.entries) {
                rg.addView(createRadioButton(entry))
            }

            // Bolds the checked button and sets the others to normal text.
            rg.setOnCheckedChangeListener { group, checkedId ->
                for(i in 0 until group.childCount)
                    (group.getChildAt(i) as? RadioButton)?.apply {
                        setTypeface(null, if(id==checkedId) Typeface.BOLD else Typeface.NORMAL)
                        if(this.isChecked)
                            // The mode is found by comparing the button's label with the same
                            // string resources; a label that matches none of them gives None.
                            conference.repetitionMode =
                                when(this.text){
                                    getString(R.string.conferences_repetition_mode_daily) -> RepetitionMode.Daily
                                    getString(R.string.conferences_repetition_mode_weekly) -> RepetitionMode.Weekly
                                    getString(R.string.conferences_repetition_mode_monthly) -> RepetitionMode.Monthly
                                    else -> RepetitionMode.None
                                }
                    }
                notifyItemChanged(0)
                repetitionDialog.dismiss()
            }

            repetitionDialog.show()
        }

        /**
         * Builds one button with fixed text size and dp-based padding, size and margins converted
         * to pixels by ViewUtils.dpToPx.
         */
        private fun createRadioButton(entry: Map.Entry<Int, String>):RadioButton{
            val radioButton: RadioButton = RadioButton(this@ConferenceDetailActivity)
            radioButton.setBackgroundResource(R.drawable.radiobutton_background)

            radioButton.text = entry.value
            radioButton.id  = entry.hashCode()

            radioButton.textSize = 20f
            radioButton.setSingleLine()
            radioButton.ellipsize = TextUtils.TruncateAt.END
            radioButton.setPadding(ViewUtils.dpToPx(radioButton.context, 13), ViewUtils.dpToPx(radioButton.context, 2), ViewUtils.dpToPx(radioButton.context, 2), ViewUtils.dpToPx(radioButton.context, 2))
            radioButton.height = ViewUtils.dpToPx(radioButton.context, 45)
            radioButton.width = ViewUtils.dpToPx(radioButton.context, 45)

            val  lp = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            lp.setMargins(ViewUtils.dpToPx(radioButton.context, 11), ViewUtils.dpToPx(radioButton.context, 5), ViewUtils.dpToPx(radioButton.context, 11), ViewUtils.dpToPx(radioButton.context, 5))
            radioButton.layoutParams = lp

            // Preselected when the current mode's label equals this entry's label.
            if(getString(conference.repetitionMode.stringRes) == entry.value) {
                radioButton.isChecked = true
            }

            return radioButton

        }

        /**
         * A row click opens the detail screen when editing is allowed; in read-only mode it does
         * so only for attendees with userId 0. The delete, moderator and calling icons get
         * listeners only in edit mode.
         */
        private fun setupAttendeeView(holder: AttendeeViewHolder, attendee: ConferenceAttendee) {
            with(holder) {
                tvName.text = attendee.displayName
                // A null or blank number shows a placeholder text instead.
                tvPhoneNumber.text = if (attendee.phoneNumber.isNullOrBlank())
                    getString(R.string.conference_attendee_no_phone_number)
                else
                    attendee.phoneNumber

                rootView.setOnClickListener {
                    if (attendee.userId == 0 || editingAllowed) {
                        this@ConferenceDetailActivity.showAttendeeDetails(attendee)
                    }
                }

                ivDelete.visibility = if (editingAllowed) View.VISIBLE else View.GONE
                if (editingAllowed) {
                    ivDelete.setOnClickListener {
                        this@ConferenceDetailActivity.removeAttendee(attendee)
                    }

                    ivIsModerator.setOnClickListener {
                        this@ConferenceDetailActivity.toggleModeratorState(
                            attendee)
                    }

                    ivWillBeCalled.setOnClickListener {
                        this@ConferenceDetailActivity.toggleWillBeCalledState(
                            attendee)
                    }
                }

                // A set flag shows the icon at full alpha and an unset flag at 25%, with a
                // matching content description.
                ivIsModerator.alpha = if (attendee.isModerator) 1f else .25f
                ivIsModerator.contentDescription = getString(
                    if (attendee.isModerator) {
                        R.string.conference_attendee_is_moderator
                    } else {
                        R.string.conference_attendee_no_moderator
                    }
                )
                ivWillBeCalled.alpha = if (attendee.callOnStart) 1f else .25f
                ivWillBeCalled.contentDescription = getString(
                    if (attendee.callOnStart) {
                        R.string.conference_attendee_will_be_called
                    } else {
                        R.string.conference_attendee_wont_be_called
                    }
                )
            }
        }
    }

    /**
     * Shared base type so one adapter can hold both header and attendee holders.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Looks up the attendee row views once per holder for reuse across binds.
     */
    inner class AttendeeViewHolder(itemView: View) : ViewHolder(itemView) {
        val rootView: View = itemView
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvPhoneNumber: TextView = itemView.findViewById(R.id.tvPhoneNumber)
        val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        val ivWillBeCalled: ImageView = itemView.findViewById(R.id.ivWillBeCalled)
        val ivIsModerator: ImageView = itemView.findViewById(R.id.ivIsModerator)
    }

    /**
     * Looks up the header views for name, start date and repetition.
     */
    inner class HeaderItemViewHolder(itemView: View) : ViewHolder(itemView) {
        val conferenceName: EditText = itemView.findViewById(R.id.input_conference_name)
        val conferenceDate: EditText = itemView.findViewById(R.id.input_conference_date)
        val conferenceRepetition: TextView = itemView.findViewById(R.id.textViewRepetition)
    }
}

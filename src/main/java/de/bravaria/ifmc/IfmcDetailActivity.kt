/*
 * Edits one phone entry and its list of weekly time schedules, then sends it to the server as a
 * new or an updated record. A null or missing phone extra puts the screen in create mode;
 * otherwise the passed phone is edited. One RecyclerView shows a general-data row (number, delay
 * spinner, confirm switch) at position 0, followed by one row per schedule. Edits change the
 * activity's shared ifmcPhone directly or change the schedule objects held by the adapter.
 * saveData merges both, strips the number, validates, and returns the result to the caller through
 * setResult.
 */
package de.bravaria.ifmc

import android.annotation.SuppressLint
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.bravaria.R
import de.bravaria.api.SetUrlFailedException
import de.bravaria.api.ifmc.IfmcManager
import de.bravaria.api.ifmc.model.FmcSchedule
import de.bravaria.api.ifmc.model.IfmcPhone
import de.bravaria.core.mvvm.BaseActivity
import de.bravaria.utils.apierror.toApiError
import de.bravaria.utils.customViews.SpinnerItem
import de.bravaria.utils.customViews.init
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.setupAutoHide
import de.bravaria.utils.extensions.uiThread

import java.util.concurrent.atomic.AtomicBoolean

import org.koin.android.ext.android.inject

import retrofit2.HttpException

import timber.log.Timber

class IfmcDetailActivity : BaseActivity() {

    private val ifmcManager by inject<IfmcManager>()

    /**
     * True when no phone extra arrived; it picks create or update in saveData and is sent back in
     * the result.
     */
    private var wasStartedForCreation = false
    lateinit var layoutManager: LinearLayoutManager
    private lateinit var ifmcAdapter: IfmcDetailsAdapter
    /**
     * Nothing shown here sets this to false, so the save menu item is inflated.
     */
    private var editingAllowed = true
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView

    /**
     * Blocks a second save while a request is in flight; doFinally resets it after both success
     * and error.
     */
    private val isSavingData = AtomicBoolean(false)

    /**
     * Holds the edited phone. The general row replaces it with copies or writes its number in
     * place, and saveData replaces it again before sending.
     */
    lateinit var ifmcPhone: IfmcPhone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ifmc_detail)
        // The mode is decided only by whether the extra exists, so a phone passed by show always
        // means update.
        wasStartedForCreation = intent == null || !intent.hasExtra(ARGUMENT_IFMC_PHONE)
        ifmcPhone = (intent?.getParcelableExtra(ARGUMENT_IFMC_PHONE) as? IfmcPhone) ?: IfmcPhone()

        setSupportActionBar(findViewById(R.id.toolbar))

        setToolbarTitle(ifmcPhone.number)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (editingAllowed) {
            menuInflater.inflate(R.menu.save, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.save -> {
                saveData()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one snackbar appears. A blank
     * number fails first, then an empty schedule list, then any schedule with no weekday on.
     */
    private val IfmcPhone.isValid: Boolean
        get() = if (number.isBlank()) {
            showSnackbarError(getString(R.string.ifmc_error_number))
            false
        } else if (fmcSchedule.isEmpty()) {
            showSnackbarError(getString(R.string.ifmc_error_schedules))
            false
        } else if (fmcSchedule.any { !it.isAtleastOneDaySelected() }) {
            showSnackbarError(getString(R.string.ifmc_error_check_atleast_one_day))
            false
        } else {
            true
        }

    /**
     * Reads the schedules from the adapter first, because day and time edits live in the adapter's
     * objects and not in ifmcPhone.
     */
    override fun saveData() {
        val schedules = ifmcAdapter.schedules
        // Stripping happens before validation, so a number such as "--" becomes "" and fails the
        // blank check.
        ifmcPhone = ifmcPhone.copy(number = ifmcPhone.number.stripNumberFromSpecialChars(), fmcSchedule = schedules)

        if (!ifmcPhone.isValid) {
            return
        }

        // compareAndSet returns false while a save is pending, so repeated taps on save are
        // ignored until doFinally clears the flag.
        if (isSavingData.compareAndSet(false, true)) {
            val request = if (wasStartedForCreation) ifmcManager.createIfmcPhonew(ifmcPhone) else ifmcManager.updateIfmcPhone(ifmcPhone)
            request.doOnSubscribe {
                // doOnSubscribe and doFinally can run on the thread the request chain uses, so the
                // helpers route the view change through uiThread.
                showLoadingIndicator()
            }.doFinally {
                isSavingData.set(false)
                hideLoadingIndicator()
            }.defaultSubscribeBy({ throwable ->
                Timber.e(throwable)
                when (throwable) {
                    is SetUrlFailedException -> showSnackbarError(R.string.server_connection_failed)
                    is HttpException -> {
                        // Only API errors whose code is in NUMBER_MUST_BE_NUMERIC_TRIGGER_CODES
                        // get this message. Other HTTP errors show their own message.
                        throwable.toApiError()?.takeIf { NUMBER_MUST_BE_NUMERIC_TRIGGER_CODES.contains(it.code) }?.let {
                            showSnackbarError(getString(R.string.ifmc_number_must_be_numeric))
                        } ?: throwable.localizedMessage?.let { showSnackbarError(it) }
                    }
                    else -> throwable.localizedMessage?.let { showSnackbarError(it) }
                }
            }, {
                // Runs only when the request succeeds. On an error the screen stays open with the
                // user's edits intact.
                onDataSaved()
            })
        }
    }

    /**
     * Keeps a '+' only when it is the very first character, and drops every character other than
     * digits and '.'. For example, "+49 (89) 123-45" becomes "+498912345", and " +49" loses its
     * plus because the first character is a space.
     */
    private fun String.stripNumberFromSpecialChars(): String {
        val curNumberPrefix = this.firstOrNull()?.takeIf { it == '+' }?.toString() ?: ""
        return replace("[^0-9.]".toRegex(), "").let { "$curNumberPrefix$it" }
    }

    /**
     * The caller receives the stripped phone and whether it was created. show starts this screen
     * with RESULT_CODE as the request code.
     */
    private fun onDataSaved() {
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_EXTRA_IFMC_PHONE, ifmcPhone).putExtra(RESULT_EXTRA_WAS_NEW_PHONE_CREATED, wasStartedForCreation))
        finish()
    }

    private fun hideLoadingIndicator() {
        uiThread {
            progressBar.visibility = View.GONE
        }
    }

    private fun showLoadingIndicator() {
        uiThread {
            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter is filled from the incoming phone before it is attached, so the first layout
     * already shows the saved schedules.
     */
    private fun initViews() {
        progressBar = findViewById(R.id.pb_ifmc_detail)
        ifmcAdapter = IfmcDetailsAdapter(LayoutInflater.from(this))
        ifmcAdapter.setItems(ifmcPhone.fmcSchedule)

        recyclerView = findViewById(R.id.rv_ifmc_detail)
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ifmcAdapter
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        val fab = findViewById<FloatingActionButton>(R.id.fab_ifmc_detail)
        fab.setupAutoHide(recyclerView)
        fab.setOnClickListener {
            // A new default schedule is added with no validation. saveData later rejects it if it
            // still has no weekday selected.
            ifmcAdapter.addItem(FmcSchedule())
        }
    }

    /**
     * initialTime must have the form "H:M" with numeric parts, or toInt throws. The picked time
     * comes back zero-padded in 24-hour form, so 9 and 5 give "09:05" even when the dialog shows
     * AM/PM.
     */
    fun showTimePicker(initialTime: String, onTimeSet: (String) -> Unit) {
        val time = initialTime.split(":")
        TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hours, minutes ->
            onTimeSet("${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')}")
        }, time[0].toInt(), time[1].toInt(), DateFormat.is24HourFormat(this)).show()
    }

    /**
     * Called on every keystroke in the number field, so the title follows the raw, unstripped
     * text.
     */
    fun setToolbarTitle(number: String) {
        title = getString(R.string.format_ifmc, number)
    }

    inner class IfmcDetailsAdapter internal constructor(private val layoutInflater: LayoutInflater) : RecyclerView.Adapter<IfmcDetailsViewHolder>() {

        /**
         * Only ever increments and is never reset, not even by setItems, so every container gets
         * an id that is unique for this adapter's lifetime.
         */
        private var nextStableIdIndex = 0L

        private val items: MutableList<FmcScheduleContainer> = mutableListOf()

        init {
            setHasStableIds(true)
        }

        /**
         * Builds a new list on each call, but it holds the same FmcSchedule instances that the row
         * click handlers change.
         */
        val schedules: List<FmcSchedule>
            get() = items.map { it.fmcSchedule }

        // Position 0 is the general data row, schedules start at position 1.
        override fun getItemId(position: Int): Long {
            // The header gets Long.MIN_VALUE. Schedule ids count up from 0, so the two ranges
            // can't collide.
            return if (position == 0) Long.MIN_VALUE else items[position - 1].stableId
        }

        /**
         * Adapter positions are one ahead of list indexes because of the header row, so position 1
         * maps to items[0].
         */
        private fun getFmcScheduleContainer(position: Int): FmcScheduleContainer {
            return items[position - 1]
        }

        private fun getFmcSchedule(position: Int): FmcSchedule {
            return getFmcScheduleContainer(position).fmcSchedule
        }

        fun setItems(schedules: List<FmcSchedule>) {
            items.clear()
            items.addAll(schedules.map { FmcScheduleContainer(nextStableIdIndex++, it) })
            notifyDataSetChanged()
        }

        /**
         * notifyDataSetChanged rebinds all rows. The scroll is posted so it runs after the adapter
         * change is processed. With two schedules, the item count becomes 4 and the scroll goes to
         * position 3, the new row.
         */
        fun addItem(fmcSchedule: FmcSchedule) {
            items.add(FmcScheduleContainer(nextStableIdIndex++, fmcSchedule))
            notifyDataSetChanged()
            Handler().post {
                layoutManager.scrollToPosition(itemCount - 1)
            }
        }

        /**
         * viewType is the layout resource id from getItemViewType, so it is inflated directly and
         * also picks the holder class.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IfmcDetailsViewHolder {
            val view = layoutInflater.inflate(viewType, parent, false)
            return if (viewType == R.layout.item_ifmc_general_data) {
                IfmcDetailsViewHolder.GeneralDataViewHolder(view)
            } else {
                IfmcDetailsViewHolder.IfmcScheduleViewHolder(view)
            }
        }

        override fun getItemCount(): Int {
            // The extra 1 is the general-data header row.
            return items.size + 1
        }

        override fun onBindViewHolder(holder: IfmcDetailsViewHolder, position: Int) {
            when (holder) {
                is IfmcDetailsViewHolder.GeneralDataViewHolder -> bindGeneralData(holder)
                is IfmcDetailsViewHolder.IfmcScheduleViewHolder -> bindIfmScheduleData(holder, position)
            }
        }

        /**
         * Each day button toggles its flag on the shared schedule object and rebinds the row, so
         * setSelected picks up the new tint.
         */
        private fun bindIfmScheduleData(viewHolder: IfmcDetailsViewHolder.IfmcScheduleViewHolder, position: Int) {
            val fmcScheduleContainer = getFmcScheduleContainer(position)
            val fmcSchedule = fmcScheduleContainer.fmcSchedule
            setSelected(fmcSchedule.monday, viewHolder.monday)
            setSelected(fmcSchedule.tuesday, viewHolder.tuesday)
            setSelected(fmcSchedule.wednesday, viewHolder.wednesday)
            setSelected(fmcSchedule.thursday, viewHolder.thursday)
            setSelected(fmcSchedule.friday, viewHolder.friday)
            setSelected(fmcSchedule.saturday, viewHolder.saturday)
            setSelected(fmcSchedule.sunday, viewHolder.sunday)
            viewHolder.monday.setOnClickListener {
                getFmcSchedule(position).monday = !getFmcSchedule(position).monday
                notifyItemChanged(position)
            }
            viewHolder.tuesday.setOnClickListener {
                getFmcSchedule(position).tuesday = !getFmcSchedule(position).tuesday
                notifyItemChanged(position)
            }
            viewHolder.wednesday.setOnClickListener {
                getFmcSchedule(position).wednesday = !getFmcSchedule(position).wednesday
                notifyItemChanged(position)
            }
            viewHolder.thursday.setOnClickListener {
                getFmcSchedule(position).thursday = !getFmcSchedule(position).thursday
                notifyItemChanged(position)
            }
            viewHolder.friday.setOnClickListener {
                getFmcSchedule(position).friday = !getFmcSchedule(position).friday
                notifyItemChanged(position)
            }
            viewHolder.saturday.setOnClickListener {
                getFmcSchedule(position).saturday = !getFmcSchedule(position).saturday
                notifyItemChanged(position)
            }
            viewHolder.sunday.setOnClickListener {
                getFmcSchedule(position).sunday = !getFmcSchedule(position).sunday
                notifyItemChanged(position)
            }
            // Removal matches on the stable id captured at bind time rather than on a position.
            // Because all ids are unique, only this row's container is dropped.
            viewHolder.delete.setOnClickListener {
                items.removeAll { it.stableId == fmcScheduleContainer.stableId }
                notifyDataSetChanged()
            }
            // LinkMovementMethod is required, or the ClickableSpans on the two times would not
            // receive taps.
            viewHolder.duration.movementMethod = LinkMovementMethod.getInstance()
            viewHolder.duration.text = fmcSchedule.run {

                // Both times are located in the formatted string with indexOf, and each found
                // range becomes its own tappable span.
                val format = getString(R.string.ifmc_schedule_format, timeBegin, timeEnd)
                val timeBeginStartingIndex = format.indexOf(timeBegin)
                val timeEndStartingIndex = format.indexOf(timeEnd)
                SpannableStringBuilder.valueOf(format).apply {
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            showTimePicker(timeBegin) { newStartTimeAsString ->
                                if (newStartTimeAsString.scheduleTimeToMinutes() < timeEnd.scheduleTimeToMinutes()) {
                                    getFmcSchedule(position).timeBegin = newStartTimeAsString
                                    notifyItemChanged(position)
                                } else {
                                    showSnackbarError(R.string.ifmc_error_start_time)
                                }
                            }
                        }

                        // Sets the link color to white on top of the default ClickableSpan
                        // styling.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = ContextCompat.getColor(this@IfmcDetailActivity, R.color.white)
                        }
                    }, timeBeginStartingIndex, timeBeginStartingIndex + timeBegin.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            showTimePicker(timeEnd) { newEndTimeAsString ->
                                notifyItemChanged(position)
                                // The new end must be strictly later than the current start. With
                                // a start of "08:00" (480), picking "08:00" is rejected because
                                // the values are equal.
                                if (newEndTimeAsString.scheduleTimeToMinutes() > timeBegin.scheduleTimeToMinutes()) {
                                    getFmcSchedule(position).timeEnd = newEndTimeAsString
                                    notifyItemChanged(position)
                                } else {
                                    showSnackbarError(R.string.ifmc_error_end_time)
                                }
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = ContextCompat.getColor(this@IfmcDetailActivity, R.color.white)
                        }
                    }, timeEndStartingIndex, timeEndStartingIndex + timeEnd.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        private fun bindGeneralData(holder: IfmcDetailsViewHolder.GeneralDataViewHolder) {
            // The current delay is added to the fixed choices so that a value outside DELAYS still
            // appears. The set removes a duplicate and the sort restores order. With a delay of
            // 12, the list is 0, 2, 5, 7, 10, 12, 15, 20, 30 and selectedIndex is 5.
            val delayItems = DELAYS.toMutableSet().apply { add(ifmcPhone.delay) }.sorted().mapIndexed { _, i ->
                SpinnerItem(text = getString(R.string.ifmc_format_seconds, i), value = i)
            }
            val selectedIndex = delayItems.indexOfFirst { it.value == ifmcPhone.delay }
            holder.spinner.init(items = delayItems) {
                // Copies only when the value actually changed, so the selection callback for the
                // value already set leaves ifmcPhone untouched.
                if (ifmcPhone.delay != it.value) {
                    ifmcPhone = ifmcPhone.copy(delay = it.value)
                }
            }.setSelection(selectedIndex)
            holder.numberEditText.setText(ifmcPhone.number)
            holder.switch.isChecked = ifmcPhone.confirm
            holder.switch.setOnCheckedChangeListener { _, checked ->
                if (checked != ifmcPhone.confirm) {
                    ifmcPhone = ifmcPhone.copy(confirm = checked)
                }
            }
            holder.numberEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // Writes the raw text into the current ifmcPhone in place. Cleanup of the
                        // number happens only in saveData.
                        ifmcPhone.number = it.toString()
                        setToolbarTitle(ifmcPhone.number)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        /**
         * supportBackgroundTintList is restricted AppCompat API, hence the lint suppression.
         */
        @SuppressLint("RestrictedApi")
        private fun setSelected(selected: Boolean, appCompatButton: AppCompatButton) {
            // A selected day is tinted with the accent color, and an unselected day with the grey
            // text color.
            val colorRes = if (selected) {
                R.color.colorAccent
            } else {
                R.color.contact_card_grey_text
            }
            appCompatButton.supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@IfmcDetailActivity, colorRes))
        }

        override fun getItemViewType(position: Int): Int {
            // Returns layout ids as view types, so onCreateViewHolder needs no separate mapping.
            return if (position == 0) R.layout.item_ifmc_general_data else R.layout.item_ifmc_schedule
        }
    }

    /**
     * The sealed hierarchy lets the when in onBindViewHolder cover both row kinds without an else
     * branch.
     */
    sealed class IfmcDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        class GeneralDataViewHolder(itemView: View) : IfmcDetailsViewHolder(itemView) {
            val numberEditText = itemView.findViewById(R.id.ed_ifmc_number) as EditText
            val spinner = itemView.findViewById(R.id.spinner_ifmc) as Spinner
            val switch = itemView.findViewById(R.id.switch_ifmc_accpet_call) as Switch
        }

        class IfmcScheduleViewHolder(itemView: View) : IfmcDetailsViewHolder(itemView) {
            val monday = itemView.findViewById(R.id.tv_monday) as AppCompatButton
            val tuesday = itemView.findViewById(R.id.tv_tuesday) as AppCompatButton
            val wednesday = itemView.findViewById(R.id.tv_wednesday) as AppCompatButton
            val thursday = itemView.findViewById(R.id.tv_thursday) as AppCompatButton
            val friday = itemView.findViewById(R.id.tv_friday) as AppCompatButton
            val saturday = itemView.findViewById(R.id.tv_saturday) as AppCompatButton
            val sunday = itemView.findViewById(R.id.tv_sunday) as AppCompatButton
            val delete = itemView.findViewById(R.id.iv_delete) as ImageView
            val duration = itemView.findViewById(R.id.tv_duration) as TextView
        }
    }

    companion object {
        /**
         * A HttpException whose parsed API error code is in this list shows the numeric-number
         * message instead of the exception text.
         */
        val NUMBER_MUST_BE_NUMERIC_TRIGGER_CODES = listOf("eb91d6c2-1ab1-4839-b6e3-aabd473a86a8", "45630425-b088-436c-9e3f-aa49f3c564d3")
        /**
         * The fixed choices for the delay spinner. Each is shown with the ifmc_format_seconds
         * string.
         */
        private val DELAYS = listOf(0, 2, 5, 7, 10, 15, 20, 30)
        const val RESULT_CODE = 7557

        const val ARGUMENT_IFMC_PHONE = "ARGUMENT_IFMC_PHONE"
        const val RESULT_EXTRA_IFMC_PHONE = "RESULT_EXTRA_IFMC_PHONE"
        const val RESULT_EXTRA_WAS_NEW_PHONE_CREATED = "RESULT_EXTRA_WAS_NEW_PHONE_CREATED"

        /**
         * A null phone leaves out the extra, which opens the screen in create mode. The result is
         * delivered to the fragment under RESULT_CODE.
         */
        fun show(fragment: Fragment, phone: IfmcPhone? = null) {
            val intent = Intent(fragment.requireContext(), IfmcDetailActivity::class.java)
            phone?.let {
                intent.putExtra(ARGUMENT_IFMC_PHONE, it)
            }
            // With SINGLE_TOP, a start while this activity is already on top reuses that instance
            // instead of stacking a second one.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            fragment.startActivityForResult(intent, RESULT_CODE)
        }
    }

    /**
     * Converts "HH:MM" to minutes since midnight for the start and end comparisons. For example,
     * "08:30" becomes 8*60+30 = 510.
     */
    fun String.scheduleTimeToMinutes(): Int {
        val split = split(":")
        return split[0].toInt() * 60 + split[1].toInt()
    }

    /**
     * Pairs a schedule with its stable id so that getItemId and delete can identify rows
     * independently of their position.
     */
    data class FmcScheduleContainer(
        val stableId: Long,
        val fmcSchedule: FmcSchedule
    )

}

/*
 * Drives a RecyclerView that shows one phone row at adapter position 0, followed by one editable
 * row per schedule container. Adapter positions map to scheduleList with an offset of one. Day
 * toggles, time edits made through MaterialTimePicker and deletions all change the FmcSchedule
 * objects held in the list in place, then refresh the affected rows. Deletions are also reported
 * through ScheduleModify, and rejected time ranges through TimeError. setScheduleItems replaces
 * the whole list, while addScheduleItem appends one entry and scrolls to it.
 */
package de.bravaria.ui.ifmc.detail

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat.CLOCK_12H
import com.google.android.material.timepicker.TimeFormat.CLOCK_24H
import de.bravaria.databinding.IfmcPhoneDetailItemBinding
import de.bravaria.databinding.IfmcScheduleItemBinding
import de.bravaria.shared.api.ifmc.model.FmcSchedule
import de.bravaria.shared.api.ifmc.model.FmcScheduleContainer
import de.bravaria.shared.api.ifmc.model.IfmcPhone
import de.bravaria.shared.utils.extensions.uiThread
import de.bravaria.utils.colorAttrs
import de.bravaria.utils.strings

class IfmcDetailAdapter(
    private val layoutManager: LinearLayoutManager,
    private val fragmentManager: FragmentManager,
    private var phone: IfmcPhone,
    private val context: Context,
    internal val timeError: TimeError,
    private val scheduleModify: ScheduleModify,
    private val ifmcDetailListener: IfmcDetailListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set whenever a phone-type holder is created and returned by getIfmcPhoneView; it stays null
     * until RecyclerView has asked for the first row's holder.
     */
    private var generalDataHolder: IfmcPhoneViewHolder? = null

    init {
        // Stable ids make getItemId the identity of each row, so every id must be unique: the
        // phone row uses Long.MIN_VALUE and schedule rows use their container's stableId.
        setHasStableIds(true)
    }

    companion object {
        const val TAG = "IFMC_DETAIL_ADAPTER"
        const val ITEM_PHONE_TYPE = 1
        const val ITEM_SCHEDULE_TYPE = 2
    }

    /**
     * The entry at index i is displayed at adapter position i + 1, because position 0 belongs to
     * the phone row.
     */
    private var scheduleList = mutableListOf<FmcScheduleContainer>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        lateinit var holder: RecyclerView.ViewHolder
        // Any view type other than ITEM_PHONE_TYPE gets a schedule holder.
        when (viewType) {
            ITEM_PHONE_TYPE -> {
                IfmcPhoneDetailItemBinding.inflate(layoutInflater, parent, false).let {
                    holder = IfmcPhoneViewHolder(it)
                    generalDataHolder = holder as IfmcPhoneViewHolder
                }
            }

            else -> {
                IfmcScheduleItemBinding.inflate(layoutInflater, parent, false).let {
                    holder = IfmcScheduleViewHolder(it)
                }
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ITEM_PHONE_TYPE
            else -> ITEM_SCHEDULE_TYPE
        }
    }

    override fun getItemCount(): Int {
        // The extra one is the phone row, so an empty schedule list still yields one item.
        return 1 + scheduleList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is IfmcPhoneViewHolder -> {
                holder.bind(phone)
                bindGeneralData(holder)
            }

            is IfmcScheduleViewHolder -> {
                holder.bind(getFmcSchedule(position))
                bindIfmScheduleData(holder, position)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Long.MIN_VALUE is reserved for the phone row, so no schedule stableId may equal it.
        if (position == 0) return Long.MIN_VALUE
        return scheduleList[position - 1].stableId
    }

    private fun bindGeneralData(holder: IfmcPhoneViewHolder) {
        // For example, a delay of 30 is shown as "30 " followed by the localized seconds string.
        holder.binding.textViewIfmc.text = phone.delay.toString() + " " + context.getString(de.bravaria.R.string.ifmc_seconds)
    }

    private fun bindIfmScheduleData(holder: IfmcScheduleViewHolder, position: Int) {
        // Each listener captures the position given at bind time. On click it reads the container
        // at that position again, flips that weekday flag on the shared FmcSchedule, and rebinds
        // only that row.
        holder.binding.tvMonday.setOnClickListener {
            getFmcSchedule(position).monday = !getFmcSchedule(position).monday
            notifyItemChanged(position)
        }
        holder.binding.tvTuesday.setOnClickListener {
            getFmcSchedule(position).tuesday = !getFmcSchedule(position).tuesday
            notifyItemChanged(position)
        }
        holder.binding.tvWednesday.setOnClickListener {
            getFmcSchedule(position).wednesday = !getFmcSchedule(position).wednesday
            notifyItemChanged(position)
        }
        holder.binding.tvThursday.setOnClickListener {
            getFmcSchedule(position).thursday = !getFmcSchedule(position).thursday
            notifyItemChanged(position)
        }
        holder.binding.tvFriday.setOnClickListener {
            getFmcSchedule(position).friday = !getFmcSchedule(position).friday
            notifyItemChanged(position)
        }
        holder.binding.tvSaturday.setOnClickListener {
            getFmcSchedule(position).saturday = !getFmcSchedule(position).saturday
            notifyItemChanged(position)
        }
        holder.binding.tvSunday.setOnClickListener {
            getFmcSchedule(position).sunday = !getFmcSchedule(position).sunday
            notifyItemChanged(position)
        }
        holder.binding.ivDelete.setOnClickListener {
            // The listener receives the stableId before the entry is removed. Every entry with
            // that id is then dropped, and the full refresh is needed because all later positions
            // shift down by one.
            scheduleModify.onScheduleItemDelete(getFmcScheduleContainer(position).stableId)
            scheduleList.removeAll { it.stableId == getFmcScheduleContainer(position).stableId }
            notifyDataSetChanged()
        }

        // Without LinkMovementMethod the ClickableSpans built in formatDuration would not receive
        // taps.
        holder.binding.tvDuration.movementMethod = LinkMovementMethod.getInstance()

        holder.binding.tvDuration.text = formatDuration(getFmcScheduleContainer(position).fmcSchedule, position)
    }

    private fun formatDuration(fmcSchedule: FmcSchedule, position: Int): SpannableStringBuilder {
        // Both times are inserted into the format string, and each time is then located with
        // indexOf so that only its own characters become a clickable span.
        val text = context.getString(de.bravaria.R.string.ifmc_schedule_format, fmcSchedule.timeBegin, fmcSchedule.timeEnd)
        val startIndex = text.indexOf(fmcSchedule.timeBegin)
        val endIndex = text.indexOf(fmcSchedule.timeEnd)
        val spannable = SpannableStringBuilder.valueOf(text)
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    showTimePicker(fmcSchedule.timeBegin, true) {
                        // A new start time is accepted only if it is strictly earlier than the
                        // current end. For example, picking "10:00" against an end of "09:30"
                        // gives 600 >= 570, so TimeError.call(true) fires and the schedule is left
                        // unchanged.
                        if (scheduleTimeToMinutes(it) >= scheduleTimeToMinutes(fmcSchedule.timeEnd)) {
                            timeError.call(true)
                        } else {
                            getFmcSchedule(position).timeBegin = it
                            notifyItemChanged(position)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Both time spans are drawn in the theme colour base_100_B instead of the
                    // default link colour.
                    ds.color = colorAttrs[de.bravaria.R.attr.base_100_B]
                }
            },
            startIndex,
            startIndex + fmcSchedule.timeBegin.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    showTimePicker(fmcSchedule.timeEnd, false) {
                        // The row is refreshed before validation, so it is redrawn whether or not
                        // the new end time is accepted.
                        notifyItemChanged(position)
                        // A new end time must be strictly later than the start, so equal times are
                        // rejected. For example, "08:00" against "08:00" gives 480 <= 480, and
                        // TimeError.call(false) is called.
                        if (scheduleTimeToMinutes(it) <= scheduleTimeToMinutes(fmcSchedule.timeBegin)) {
                            timeError.call(false)
                        } else {
                            getFmcSchedule(position).timeEnd = it
                            notifyItemChanged(position)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = colorAttrs[de.bravaria.R.attr.base_100_B]
                }
            },
            endIndex,
            endIndex + fmcSchedule.timeEnd.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Turns "HH:MM" into minutes since midnight, for example "07:45" becomes 7*60+45 = 465. Input
     * without a colon, or with parts that are not integers, throws instead of returning a value.
     */
    internal fun scheduleTimeToMinutes(timeAsString: String): Int {
        timeAsString.split(":").let {
            return it[0].toInt() * 60 + it[1].toInt()
        }
    }

    /**
     * Presets the picker's hour and minute from initialTime. It picks a 24-hour or 12-hour clock
     * from the device setting and chooses the title by isStartTime. Only the positive button calls
     * onTimeSet, which receives a zero-padded "HH:MM" string (hour 9, minute 5 gives "09:05"), the
     * same form that scheduleTimeToMinutes parses.
     */
    private fun showTimePicker(initialTime: String, isStartTime: Boolean, onTimeSet: (startTime: String) -> Unit) {
        initialTime.split(":").let {
            DateFormat.is24HourFormat(context).let { isTwentyFourHoursMode ->
                strings[if (isStartTime) de.bravaria.R.string.ifmc_select_start_time else de.bravaria.R.string.ifmc_select_end_time].let { title ->
                    MaterialTimePicker.Builder().setTimeFormat(if (isTwentyFourHoursMode) CLOCK_24H else CLOCK_12H)
                        .setHour(it[0].toInt()).setMinute(it[1].toInt()).setTitleText(title).setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                        .build().also { initializedTimePicker ->
                            initializedTimePicker.addOnPositiveButtonClickListener {
                                onTimeSet.invoke("${initializedTimePicker.hour.toString().padStart(2, '0')}:${initializedTimePicker.minute.toString().padStart(2, '0')}")
                            }
                            initializedTimePicker.show(fragmentManager, TAG)
                        }
                }
            }
        }
    }

    /**
     * Valid only for positions of 1 or more; position 0 would read index -1 and throw.
     */
    internal fun getFmcScheduleContainer(position: Int) = scheduleList[position - 1]

    internal fun getFmcSchedule(position: Int) = getFmcScheduleContainer(position).fmcSchedule

    fun setScheduleItems(schedules: List<FmcScheduleContainer>) {
        this.scheduleList.clear()
        this.scheduleList.addAll(schedules)
        notifyDataSetChanged()
    }

    fun addScheduleItem(container: FmcScheduleContainer) {
        // The list gets a new container built from the given stableId and fmcSchedule.
        scheduleList.add(FmcScheduleContainer(container.stableId, container.fmcSchedule))
        // After the add, itemCount - 1 is the new last position. For example, with two schedules
        // before the add, the new row is inserted at position 3.
        notifyItemInserted(itemCount - 1)
        // The scroll is posted through uiThread so that it runs after the insertion has been
        // dispatched.
        uiThread { layoutManager.scrollToPosition(itemCount - 1) }
    }

    fun getIfmcPhoneView(): IfmcPhoneViewHolder? {
        return generalDataHolder
    }

    inner class IfmcPhoneViewHolder(val binding: IfmcPhoneDetailItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: IfmcPhone) {
            // Hands the phone model to the layout's data binding.
            binding.item = item
            binding.textViewIfmc.setOnClickListener {
                // Tapping the delay text asks the host to show the call-delay dialog.
                ifmcDetailListener.showCallDelayDialog()
            }
        }
    }

    inner class IfmcScheduleViewHolder(val binding: IfmcScheduleItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FmcSchedule) {
            binding.item = item
        }
    }

    /**
     * startTimeError is true when an edit to the start time was rejected and false when an edit to
     * the end time was rejected.
     */
    fun interface TimeError {
        fun call(startTimeError: Boolean)
    }

    fun interface ScheduleModify {
        /**
         * Receives the stableId of the container being deleted, called just before the adapter
         * removes it from its own list.
         */
        fun onScheduleItemDelete(stableIndex: Long)
    }

    interface IfmcDetailListener {
        fun showCallDelayDialog()
    }
}

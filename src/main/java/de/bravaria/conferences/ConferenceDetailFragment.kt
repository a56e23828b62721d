/*
 * Shows and edits one conference: its start time, repetition mode and attendees, with all state
 * held in ConferenceDetailViewModel. The arguments bundle reaches the view model in onCreate,
 * before any view exists, and onViewModelReady then wires view-model events to the pickers,
 * progress bar, snackbar and navigation. The date and repetition pickers write straight into
 * viewModel.conference and then call invalidateAll so the layout rebinds. Attendee edits leave
 * through a fragment transaction and come back as the "attendee_result" fragment result, while a
 * finished save publishes "edit_conference" and pops the back stack.
 */
package de.bravaria.conferences

import android.os.Bundle
import android.text.format.DateFormat
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment
import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertOptionType
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import de.bravaria.R
import de.bravaria.chat.DividerItemDecoration
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentConferenceDetailBinding
import de.bravaria.shared.api.conferences.Conference
import de.bravaria.shared.api.conferences.ConferenceAttendee
import de.bravaria.shared.utils.extensions.addOnPropertyChanged
import de.bravaria.shared.utils.extensions.toLegacyDate
import de.bravaria.shared.utils.extensions.toLocalDateTime
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.ui.toolbar.ToolbarState
import de.bravaria.utils.views.extensions.snack
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ConferenceDetailFragment : BaseFragment<FragmentConferenceDetailBinding, ConferenceDetailViewModel>() {

    companion object {
        const val ARGUMENT_CONFERENCE = "conference"

        /**
         * Stores the conference, which may be null, under ARGUMENT_CONFERENCE, and onCreate hands
         * that whole bundle to viewModel.initializeValues.
         */
        fun newInstance(conference: Conference?): ConferenceDetailFragment {
            val fragment = ConferenceDetailFragment()
            val args = Bundle().apply {
                putParcelable(ARGUMENT_CONFERENCE, conference)
            }
            fragment.arguments = args

            return fragment
        }
    }

    override val layoutId = R.layout.fragment_conference_detail
    /**
     * Both constructor arguments are looked up by type in Koin's root scope, so which objects
     * arrive is decided by the view model's parameter types.
     */
    override val viewModelFactory: () -> ConferenceDetailViewModel = { ConferenceDetailViewModel(getKoin().scopeRegistry.rootScope.get(), getKoin().scopeRegistry.rootScope.get()) }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().apply {
            toolbarAction = ToolbarAction.BACK
            toolbarTitle = viewModel.getTitleForToolbar()
            toolbarState = ToolbarState.VISIBLE
            // When editing is not allowed, 0 is passed in place of the save menu.
            menuRes = if (viewModel.editingAllowed) R.menu.save else 0
        }.build()
    }

    override fun isDataDirty(): Boolean {
        return viewModel.isDataDirty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.initializeValues(arguments)
    }

    override fun onViewModelReady() {
        super.onViewModelReady()

        // These events act only on true, so an emitted false changes nothing.
        viewModel.dateTimePickerVisibleEvent.observe(this, { if (it) showDateTimePicker() })
        viewModel.radioButtonDialogVisibleEvent.observe(this, { if (it) showRepetitionDialog() })

        viewModel.isCurrentlySaving.addOnPropertyChanged {
            binding.progressBar.visibility = if (it.get()) View.VISIBLE else View.GONE
        }

        // The "ok" result under "edit_conference" is published before popping, so a listener on
        // the previous screen can react after returning.
        viewModel.saveFinished.observe(this, {
            if (it) {
                setFragmentResult("edit_conference", bundleOf("result" to "ok"))
                activity?.supportFragmentManager?.popBackStack()
            }
        })

        viewModel.needSnackWithAction.observe(this, {
            activity?.snack(R.string.no_internet, action = it)
        })


        viewModel.moveToAttendeeDetails.observe(this, {
            showAttendeeDetailsFragment(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null attendee in the bundle is logged and dropped, leaving the view model unchanged.
        setFragmentResultListener("attendee_result") { _, bundle ->
            val newAttendee = bundle.getParcelable<ConferenceAttendee>("attendee")

            if (newAttendee == null) {
                log.info { "could not update attendee in index ${viewModel}.indexOfEditedAttendee, result is null" }
                return@setFragmentResultListener
            }

            viewModel.dealWithEditedAttendee(newAttendee)
        }

        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        context?.let {
            viewModel.adapter = AttendeesAdapter(layoutInflater, viewModel)
            binding.rvConferenceAttendees.adapter = viewModel.adapter
            binding.rvConferenceAttendees.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(it)
            binding.rvConferenceAttendees.addItemDecoration(DividerItemDecoration(it, R.attr.base_1000))

            // Only editors get a click handler, and passing null asks for details of a new, empty
            // attendee. Everyone else has the add button removed from the layout.
            if (viewModel.editingAllowed) {
                binding.bAddAttendee.setOnClickListener {
                    viewModel.showAttendeeDetails(null)
                }
            } else {
                binding.bAddAttendee.visibility = View.GONE
            }
        }
    }

    private fun showDateTimePicker() {
        activity?.let {
            val dateFormat = SimpleDateFormat(getString(R.string.date_format_month_and_day), Locale.getDefault())
            val is24HourFormat = DateFormat.is24HourFormat(it)
            // "Now" is both the earliest selectable moment and the lower bound for the preselected
            // time.
            val minimumDate = Date()

            val dateTimePicker =
                com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment.newInstance(
                    getString(R.string.conference_detail_datepicker_title),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel)
                ).apply {
                    startAtCalendarView()
                    set24HoursMode(is24HourFormat)
                    setMinimumDateTime(minimumDate)
                    // Opens at the conference start time but never earlier than now. For example,
                    // a start time of yesterday opens the picker at the current moment.
                    setDefaultDateTime(viewModel.conference.startTime.toLegacyDate(true).coerceAtLeast(minimumDate))
                    setSimpleDateMonthAndDayFormat(dateFormat)
                    setOnButtonClickListener(object : SwitchDateTimeDialogFragment.OnButtonClickListener {
                        override fun onPositiveButtonClick(date: Date) {
                            // Writes the picked date back into the conference and rebinds every
                            // binding expression so the shown time updates. Cancelling leaves the
                            // conference untouched.
                            viewModel.conference.startTime = date.toLocalDateTime(true)
                            binding.invalidateAll()
                        }

                        override fun onNegativeButtonClick(date: Date) {}
                    })
                }

            dateTimePicker.show(it.supportFragmentManager, "dialog_time")

        }
    }

    private fun showRepetitionDialog() {
        context?.let {
            val repetitionOptions = resources.getStringArray(R.array.conferences_repetition_mode)

            object : AlertSelectionHandler {
                override fun handleSingleChoiceWasMade(chosenSelection: Int) {
                    // chosenSelection is a position in R.array.conferences_repetition_mode used as
                    // an index into Conference.repetitionModes, so both lists must have the same
                    // order.
                    viewModel.conference.repetitionMode = Conference.repetitionModes[chosenSelection]
                    binding.invalidateAll()
                }
            }.let { handler ->
                AlertDialogHelper(it, handler, R.string.select_conference_repetition, true)
                    .addOptions(repetitionOptions, AlertOptionType.RADIO, arrayOf(viewModel.conference.repetitionMode!!.index))
                    .create()
                    .show()
            }
        }
    }

    override fun saveData() {
        viewModel.saveData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.save) {
            // Taps on save are ignored while a save is still running, but the menu event is still
            // reported as handled.
            if (viewModel.isCurrentlySaving.get() == false) {
                viewModel.saveData(true)
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Replaces the shared container and adds the transaction to the back stack, so pressing back
     * returns to this screen. The attendee's result comes back through the "attendee_result"
     * listener.
     */
    private fun showAttendeeDetailsFragment(attendee: ConferenceAttendee?) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.fragment_container, ConferenceAttendeeDetailFragment.newInstance(attendee, viewModel.getTitleForToolbar(), viewModel.editingAllowed))
            ?.addToBackStack("stack")
            ?.commit()
    }
}

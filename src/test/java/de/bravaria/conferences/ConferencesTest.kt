/*
 * Tests the conferences screen of a logged-in app under Robolectric: the two list pages, the
 * detail and attendee forms, the popup menus and the confirmation dialog. Each test builds its own
 * LoggedInApp and keeps it in app, so the @After method closes it even after a failed assertion.
 * The private helpers cover the steps that repeat: finding the list pages, waiting until a page
 * shows exactly a given set of titles, reading a form field, pressing the toolbar's save, and
 * picking a popup menu entry. After each action the tests idle or wait before they look up the
 * next view, and they look up pages and screens again after navigating instead of reusing old
 * references.
 */
package de.bravaria.conferences

import android.content.DialogInterface
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import de.bravaria.R
import de.bravaria.databinding.FragmentConferenceAttendeeBinding
import de.bravaria.databinding.FragmentConferenceDetailBinding
import de.bravaria.databinding.FragmentConferencesListBinding
import de.bravaria.ui.conferences.UpgradeRequiredFragment
import de.bravaria.ui.login.texts
import de.bravaria.ui.login.views
import de.bravaria.ui.main.LoggedInApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.util.Calendar

/** Conferences from the drawer: scheduled and past, create, edit, start, invite, delete. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp")
class ConferencesTest {

    private var app: LoggedInApp? = null

    @After
    fun stop() {
        app?.close()
    }

    /**
     * Reads the data binding attached to an inflated view; the !! makes a view without a binding
     * fail right here instead of with a later null.
     */
    private fun <T : ViewDataBinding> View.binding(): T = DataBindingUtil.getBinding(this)!!

    /** The titles of the conferences a list page shows, once it shows [titles]. */
    private fun LoggedInApp.titles(page: ConferencesListFragment, vararg titles: String): List<View> {
        // Each list page owns its own RecyclerView, so the rows come from the page passed in and
        // not from whatever the screen shows.
        val recycler = page.requireView().binding<FragmentConferencesListBinding>().rvConferencesList
        // The block yields null until the attached rows' titles, sorted, equal the expected
        // titles, sorted. On-screen order therefore doesn't matter, duplicates must match in
        // count, and passing no titles waits for an empty page. Only rows the RecyclerView has
        // laid out as children are seen. The result is sorted by title, so index 0 is the
        // alphabetically first row, e.g. "Budget review" before "Weekly sales meeting".
        return waitFor {
            (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .takeIf { rows -> rows.map { it.findViewById<TextView>(R.id.tvConferenceTitle).text.toString() }.sorted() == titles.sorted() }
                ?.sortedBy { it.findViewById<TextView>(R.id.tvConferenceTitle).text.toString() }
        }
    }

    /**
     * The tests take the first list page as the scheduled conferences and the second as the past
     * ones, in the child fragment manager's order.
     */
    private fun LoggedInApp.pages(): Pair<ConferencesListFragment, ConferencesListFragment> {
        val conferences = shown<ConferencesFragment>()
        // takeIf keeps the wait going while the number of attached list pages is anything other
        // than two.
        val pages = waitFor { conferences.childFragmentManager.fragments.filterIsInstance<ConferencesListFragment>().takeIf { it.size == 2 } }
        return pages[0] to pages[1]
    }

    private fun LoggedInApp.save() {
        // Clicks the save item of the activity's options menu, as the toolbar would, then idles so
        // the save has run before the next lookup.
        shadowOf(main.get()).clickMenuItem(R.id.save)
        idle()
    }

    /**
     * The safe cast yields null both for a missing id and for a view that isn't an EditText, so
     * the wait continues in either case.
     */
    private fun LoggedInApp.field(screen: Fragment, id: Int): EditText =
        waitFor { views(screen.requireView()).firstOrNull { it.id == id } as? EditText }

    /** Opens the menu of a conference in a list and picks an entry, once the menu shows it enabled. */
    private fun LoggedInApp.menuEntry(row: View, entry: Int): MenuItem {
        // The popup from before the click is remembered; otherwise the wait below could accept the
        // previous menu, which stays the latest until a new one replaces it.
        val before = ShadowPopupMenu.getLatestPopupMenu()
        row.findViewById<View>(R.id.ivMenu).performClick()
        // Accepts only a different popup that is also showing.
        val menu = waitFor { ShadowPopupMenu.getLatestPopupMenu()?.takeIf { it !== before && shadowOf(it).isShowing } }
        // The item is returned even when it is hidden or disabled and was not clicked, so a test
        // can assert on isEnabled, as the second start check does.
        return menu.menu.findItem(entry).also { item ->
            if (item.isVisible && item.isEnabled) shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
            // Idles whether or not the entry was clicked, so the caller sees a settled screen.
            idle()
        }
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast fails; which takes one of
     * DialogInterface's BUTTON constants.
     */
    private fun LoggedInApp.dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    /**
     * One walk through the whole flow. The seed starts with one scheduled and one past conference.
     * A new conference joins the scheduled page, is renamed, mailed and started, and then the past
     * one is deleted.
     */
    @Test
    fun conferencesAreListedCreatedEditedStartedMailedAndDeleted() {
        val app = LoggedInApp().also { app = it }
        app.openDrawerEntry(R.id.drawer_menu_item_conferences)
        val (scheduled, past) = app.pages()
        app.titles(scheduled, "Weekly sales meeting")
        app.titles(past, "Kick-off")

        // a new conference in five minutes, with an attendee besides the user, who moderates it
        scheduled.requireView().binding<FragmentConferencesListBinding>().bAddConference.performClick()
        val created = app.shown<ConferenceDetailFragment>()
        // A new conference starts with exactly one attendee, the logged-in user, and the form is
        // filled only once that attendee is marked as moderator.
        app.waitFor { created.viewModel.currentAttendees.singleOrNull()?.takeIf { it.isModerator } }
        app.field(created, R.id.input_conference_name).setText("Budget review")
        app.field(created, R.id.input_conference_date).performClick()
        // The date field opens a dialog fragment tagged dialog_time on the activity's fragment
        // manager, holding a DatePicker and a TimePicker.
        val picker = app.waitFor { app.main.get().supportFragmentManager.findFragmentByTag("dialog_time") as? DialogFragment }
        // Five minutes ahead keeps the start in the future, so the conference lands on the
        // scheduled page. For example, at 23:57 Calendar.add rolls the date over to the next day
        // at 00:02.
        val start = Calendar.getInstance().apply { add(Calendar.MINUTE, 5) }
        val pickerViews = views(picker.requireDialog().window!!.decorView)
        // Calendar.MONTH is zero-based, as updateDate expects, so it is passed unchanged.
        pickerViews.filterIsInstance<DatePicker>().single().updateDate(start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH])
        pickerViews.filterIsInstance<TimePicker>().single().apply {
            hour = start[Calendar.HOUR_OF_DAY]
            minute = start[Calendar.MINUTE]
        }
        (picker.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        // Saving the attendee form returns to a detail screen, which is therefore looked up again
        // with shown instead of reusing created.
        created.requireView().binding<FragmentConferenceDetailBinding>().bAddAttendee.performClick()
        val attendee = app.shown<ConferenceAttendeeDetailFragment>().requireView().binding<FragmentConferenceAttendeeBinding>()
        attendee.inputAttendeeName.setText("Dora Diehl")
        attendee.inputAttendeeEmail.setText("dora@example.org")
        attendee.inputAttendeePhone.setText("08977777")
        app.save()
        val attendees = app.shown<ConferenceDetailFragment>().requireView().binding<FragmentConferenceDetailBinding>().rvConferenceAttendees
        // The conference itself is saved only after the new attendee's name shows in the attendee
        // list.
        app.waitFor { texts(attendees).takeIf { "Dora Diehl" in it } }
        app.save()
        val (scheduledNow, _) = app.pages()
        app.titles(scheduledNow, "Budget review", "Weekly sales meeting")

        // renamed
        app.menuEntry(app.titles(scheduledNow, "Budget review", "Weekly sales meeting")[0], R.id.conf_menu_edit)
        val edited = app.shown<ConferenceDetailFragment>()
        app.field(edited, R.id.input_conference_name).setText("Budget review 2")
        app.save()
        val (list, _) = app.pages()
        val row = app.titles(list, "Budget review 2", "Weekly sales meeting")[0]

        // the invitation goes out by mail to the attendees
        app.menuEntry(row, R.id.conf_menu_send)
        // The send entry starts an activity; the first one the activity's shadow recorded is the
        // mail intent.
        val mail = app.waitFor { shadowOf(app.main.get()).nextStartedActivity }
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Budget review 2", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The seeded user comes first, then the added attendee, each formatted by the app as a
        // name and address.
        assertEquals(listOf("Adler, Alice <alice@example.com>", "Dora Diehl <dora@example.org>"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // started by its moderator; once running it can't be started again
        assertTrue(app.menuEntry(row, R.id.conf_menu_start).isEnabled)
        // Going to the journal and back builds the list page anew, so the start entry is checked
        // on a fresh row instead of the old, detached one.
        app.openDrawerEntry(R.id.drawer_menu_item_journal)
        app.openDrawerEntry(R.id.drawer_menu_item_conferences)
        val (reloaded, _) = app.pages()
        assertFalse(app.menuEntry(app.titles(reloaded, "Budget review 2", "Weekly sales meeting")[0], R.id.conf_menu_start).isEnabled)

        // a past conference deleted after the confirmation
        val (_, pastNow) = app.pages()
        app.menuEntry(app.titles(pastNow, "Kick-off")[0], R.id.conf_menu_delete)
        // Confirms the delete dialog; without this the conference stays.
        app.dialogButton(DialogInterface.BUTTON_POSITIVE)
        // No titles: waits until the past page is empty.
        app.titles(pastNow)
    }

    @Test
    fun conferencesAreListedAgainWhenTheScreenIsRecreated() {
        val app = LoggedInApp().also { app = it }
        app.openDrawerEntry(R.id.drawer_menu_item_conferences)
        app.titles(app.pages().first, "Weekly sales meeting")

        // recreate takes the activity through a configuration change, so the pages must be found
        // again and both lists must fill from scratch.
        app.main.recreate()

        val (scheduled, past) = app.pages()
        app.titles(scheduled, "Weekly sales meeting")
        app.titles(past, "Kick-off")
    }

    @Test
    fun aConferenceWithoutTitleIsNotSaved() {
        val app = LoggedInApp().also { app = it }
        app.openDrawerEntry(R.id.drawer_menu_item_conferences)
        app.pages().first.requireView().binding<FragmentConferencesListBinding>().bAddConference.performClick()
        val created = app.shown<ConferenceDetailFragment>()
        // Waits for the user to be the only attendee, so save runs against a loaded form.
        app.waitFor { created.viewModel.currentAttendees.singleOrNull() }

        app.save()

        // The error text must appear somewhere under the window's decor view, and the next line
        // checks that the detail screen stayed.
        app.waitFor { texts(app.main.get().window.decorView).firstOrNull { it == app.main.get().getString(R.string.conference_error_no_title) } }
        app.shown<ConferenceDetailFragment>()
    }

    @Test
    fun attendeeEditsOfANewConferenceAreUnsavedChanges() {
        val app = LoggedInApp().also { app = it }
        app.openDrawerEntry(R.id.drawer_menu_item_conferences)
        app.pages().first.requireView().binding<FragmentConferencesListBinding>().bAddConference.performClick()
        val created = app.shown<ConferenceDetailFragment>()
        val user = app.waitFor { created.viewModel.currentAttendees.singleOrNull() }
        // A fresh conference holding only the user counts as unchanged.
        assertFalse(created.viewModel.isDataDirty())

        created.viewModel.toggleWillBeCalledState(user)
        assertTrue(created.viewModel.isDataDirty())
        // Toggled back to its start, the data is clean again, so dirtiness compares state rather
        // than counting edits.
        created.viewModel.toggleWillBeCalledState(user)
        assertFalse(created.viewModel.isDataDirty())

        // one more attendee
        created.requireView().binding<FragmentConferenceDetailBinding>().bAddAttendee.performClick()
        app.shown<ConferenceAttendeeDetailFragment>().requireView().binding<FragmentConferenceAttendeeBinding>().apply {
            inputAttendeeName.setText("Dora Diehl")
            inputAttendeeEmail.setText("dora@example.org")
            inputAttendeePhone.setText("08977777")
        }
        app.save()
        val attendees = app.shown<ConferenceDetailFragment>().requireView().binding<FragmentConferenceDetailBinding>().rvConferenceAttendees
        app.waitFor { texts(attendees).takeIf { "Dora Diehl" in it } }
        // Checked on created's view model: an added attendee alone counts as an unsaved change.
        assertTrue(created.viewModel.isDataDirty())
    }

    @Test
    fun aServerOlderThan66ShowsTheUpgradeRequiredScreen() {
        // The seed's server version is set to 6.5.2, below 6.6, so the drawer entry leads to
        // UpgradeRequiredFragment instead of the lists.
        val app = LoggedInApp(LoggedInApp.seed { it.getAsJsonObject("server").addProperty("version", "6.5.2") }).also { app = it }

        app.openDrawerEntry(R.id.drawer_menu_item_conferences)

        val shown = app.shown<UpgradeRequiredFragment>()
        assertTrue(texts(shown.requireView()).contains(shown.getString(R.string.label_upgrade_required)))
    }
}

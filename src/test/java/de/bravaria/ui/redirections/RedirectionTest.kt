/*
 * Tests of the call forwarding screens. Each test builds its own main LoggedInApp, one of them
 * from a changed seed, and stop closes it. forwardingList opens the screen from the drawer and
 * waits until the no-answer list has loaded. rows finds the pager page whose adapter holds the
 * wanted type and reads its laid-out rows through data binding. The first test checks tabs and
 * rows against the seed, edits the no-answer setting, and waits for the forward_changed broadcast
 * and the reloaded list. The second blanks the seeded always target and checks that switching it
 * on is refused.
 */
package de.bravaria.ui.redirections

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.databinding.RedirectionDetailFragmentBinding
import de.bravaria.databinding.RedirectionFragmentBinding
import de.bravaria.databinding.RedirectionListItemBinding
import de.bravaria.shared.entity.redirection.RedirectSettingType
import de.bravaria.ui.login.texts
import de.bravaria.ui.main.LoggedInApp
import de.bravaria.ui.redirections.details.RedirectionDetailFragment
import de.bravaria.ui.redirections.list.RedirectionFragment
import de.bravaria.ui.redirections.list.RedirectionListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Call forwarding from the drawer: the list by type, the detail, and saving to the phone server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RedirectionTest {

    /**
     * Nullable because each test builds its own app, with its own seed; stop closes it only if the
     * test got that far.
     */
    private var app: LoggedInApp? = null

    @After
    fun stop() {
        app?.close()
    }

    /**
     * getBinding returns null for a view not inflated through data binding, and !! then throws.
     */
    private fun <T : ViewDataBinding> View.binding(): T = DataBindingUtil.getBinding(this)!!

    /** The rows of the list of one type, laid out on its page. */
    private fun LoggedInApp.rows(list: RedirectionFragment, type: RedirectSettingType): List<RedirectionListItemBinding> {
        val pager = list.requireView().binding<RedirectionFragmentBinding>().vpForwardTypes
        // Only pages the pager has laid out as children are searched. A page whose list is empty
        // has no first item and never matches, so first throws.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }
            .first { (it.adapter as RedirectionListAdapter).currentList.firstOrNull()?.type == type }
        // Reads the RecyclerView's laid-out child views, not the adapter's list, and waits until
        // at least one row is laid out.
        return waitFor { (0 until page.childCount).map { page.getChildAt(it).binding<RedirectionListItemBinding>() }.takeIf { it.isNotEmpty() } }
    }

    private fun LoggedInApp.forwardingList(): RedirectionFragment {
        openDrawerEntry(R.id.drawer_menu_item_forwarding)
        val list = shown<RedirectionFragment>()
        // Only the timeout list is waited on; its first non-empty value is taken as the sign that
        // the server's settings have arrived.
        waitFor { list.viewModel.timeOutList?.value?.takeIf { it.isNotEmpty() } }
        return list
    }

    @Test
    fun forwardingListsTheSettingsByTypeAndSavesAChangedNumberAndDelay() {
        // Stored in the property at once, so stop closes the app even when an assertion below
        // fails.
        val app = LoggedInApp().also { app = it }
        val changed = mutableListOf<Intent>()
        // Registered before the list opens, so every forward_changed broadcast from then on is
        // recorded.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                changed.add(intent)
            }
        }, IntentFilter("forward_changed"))

        val list = app.forwardingList()
        val tabs = list.requireView().binding<RedirectionFragmentBinding>().tlForwardTabs
        // Tab labels in their order: always, busy, no answer.
        assertEquals(listOf("Always", "Busy", "No answer"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("01701234567", app.rows(list, RedirectSettingType.ALWAYS).single().tvForwardingTarget.text.toString())
        assertEquals("Alice Adler", app.rows(list, RedirectSettingType.BUSY).single().tvForwardingTarget.text.toString())
        val noAnswer = app.rows(list, RedirectSettingType.TIMEOUT).single()
        assertFalse(noAnswer.scForwardingEnable.isChecked)

        // A tap on the row opens the detail screen for that setting.
        noAnswer.container.performClick()
        val detail = app.shown<RedirectionDetailFragment>().requireView().binding<RedirectionDetailFragmentBinding>()
        assertEquals("102", detail.etForwardingTargetPhoneNumber.text.toString())
        // The spinner's selected item is a SpinnerItem, and its title shows the seeded delay.
        assertEquals("20", detail.spForwardingDelay.selectedItem.let { (it as de.bravaria.utils.customViews.SpinnerItem<*>).title })
        detail.etForwardingTargetPhoneNumber.setText("0891234")
        // The test expects position 5 to be saved as a timeout of 30, as asserted below.
        detail.spForwardingDelay.setSelection(5)
        // Idling lets the form take the new number and selection before save is tapped.
        app.idle()
        shadowOf(app.main.get()).clickMenuItem(R.id.save)

        // the phone server's event on the change reaches the app; the list, read again from the
        // server, shows the change
        app.waitFor { changed.firstOrNull() }
        // Looked up again rather than reusing list, since after saving the container may hold a
        // new fragment instance.
        val shown = app.shown<RedirectionFragment>()
        // singleOrNull requires exactly one no-answer entry; takeIf keeps waiting until the
        // reloaded entry has the new number.
        val held = app.waitFor { shown.viewModel.timeOutList?.value?.singleOrNull()?.takeIf { it.lastDestinationNumber == "0891234" } }
        assertEquals(30, held.timeout)
        assertEquals("0891234", app.rows(shown, RedirectSettingType.TIMEOUT).single().tvForwardingTarget.text.toString())

        // forwarding always has no call delay
        app.rows(shown, RedirectSettingType.ALWAYS).single().container.performClick()
        // The always detail hides its delay field.
        assertEquals(View.GONE, app.shown<RedirectionDetailFragment>().requireView().binding<RedirectionDetailFragmentBinding>().forwardingDelayWrapper.visibility)
    }

    @Test
    fun switchingOnAForwardingToAPhoneNumberWithoutANumberIsRefused() {
        // The test treats the first user's first forwarding setting as the always one and blanks
        // both of its target fields.
        val app = LoggedInApp(LoggedInApp.seed { seed ->
            val always = seed.getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("redirectSettings")[0].asJsonObject
            always.addProperty("destination", "")
            always.addProperty("lastDestinationNumber", "")
        }).also { app = it }
        val list = app.forwardingList()

        // The click toggles the switch on, which starts the attempt to enable forwarding.
        app.rows(list, RedirectSettingType.ALWAYS).single().scForwardingEnable.performClick()

        // Waits for a visible text equal to the refusal message; the Screens texts only counts
        // views that are actually shown.
        app.waitFor { texts(app.main.get().window.decorView).firstOrNull { it == app.main.get().getString(R.string.forward_failed_phone_number) } }
        // Both the switch and the view model's entry must be back to off after the refusal.
        assertFalse(app.rows(list, RedirectSettingType.ALWAYS).single().scForwardingEnable.isChecked)
        assertFalse(list.viewModel.alwaysList!!.value!!.single().enabled)
    }
}

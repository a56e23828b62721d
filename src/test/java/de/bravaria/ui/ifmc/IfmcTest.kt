/*
 * Drives the iFMC phone screens of a logged-in app through Robolectric, from the drawer entry to
 * the list and detail fragments, and checks what their views and the list's view model show. Each
 * test creates a LoggedInApp and keeps it in a field, so the @After hook closes it even when an
 * assertion fails midway. The helpers poll through the app's waitFor until the list's rows or the
 * detail's number field appear, since the phone server answers in the background. A save clicks
 * the main activity's save menu item and then runs idle.
 */
package de.bravaria.ui.ifmc

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.textfield.TextInputLayout
import de.bravaria.R
import de.bravaria.databinding.IfmcFragmentBinding
import de.bravaria.databinding.IfmcPhoneItemBinding
import de.bravaria.ui.ifmc.detail.IfmcDetailFragment
import de.bravaria.ui.ifmc.list.IfmcFragment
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
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** iFMC phones from the drawer: the list, a new phone, its detail, deleting it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class IfmcTest {

    /**
     * Stays null when a test fails before creating its app, and stop() then does nothing.
     */
    private var app: LoggedInApp? = null

    @After
    fun stop() {
        app?.close()
    }

    /**
     * Throws if the view has no data binding.
     */
    private fun <T : ViewDataBinding> View.binding(): T = DataBindingUtil.getBinding(this)!!

    /** The rows of the list as shown, once they show [numbers]. */
    private fun LoggedInApp.rows(list: IfmcFragment, vararg numbers: String): List<IfmcPhoneItemBinding> {
        val recycler = list.requireView().binding<IfmcFragmentBinding>().rvIfmc
        // Returns only once the attached rows show exactly these numbers in this order; until then
        // takeIf yields null and waitFor keeps polling. For example, rows(list, "01701234567")
        // waits for a single row with that number.
        return waitFor {
            (0 until recycler.childCount).map { recycler.getChildAt(it).binding<IfmcPhoneItemBinding>() }
                .takeIf { rows -> rows.map { it.tvPhone.text.toString() } == numbers.toList() }
        }
    }

    /**
     * Picks the number field by its layout's hint, the phone_number string, waiting until the
     * detail has laid it out.
     */
    private fun LoggedInApp.numberField(detail: IfmcDetailFragment): EditText =
        waitFor { views(detail.requireView()).filterIsInstance<TextInputLayout>().firstOrNull { it.hint == main.get().getString(R.string.phone_number) } }.editText!!

    private fun LoggedInApp.save() {
        // Save is an item of the activity's options menu, not of the fragment's views.
        shadowOf(main.get()).clickMenuItem(R.id.save)
        idle()
    }

    @Test
    fun ifmcPhonesAreListedAddedEditedAndDeleted() {
        val app = LoggedInApp().also { app = it }
        app.openDrawerEntry(R.id.drawer_menu_item_iFmc)
        val list = app.shown<IfmcFragment>()
        // The seeded phone starts switched on.
        assertTrue(app.rows(list, "01701234567").single().scIfmc.isChecked)

        // a new phone, its number typed with spaces and a dash
        list.requireView().binding<IfmcFragmentBinding>().fabAddIfmc.performClick()
        val created = app.shown<IfmcDetailFragment>()
        // The list later shows "01715555555", so the spaces and dash are dropped on saving.
        app.numberField(created).setText("0171 555-5555")
        app.save()
        app.rows(app.shown(), "01701234567", "01715555555")

        // its detail: number and delay
        app.rows(app.shown(), "01701234567", "01715555555")[1].container.performClick()
        val detail = app.shown<IfmcDetailFragment>()
        app.numberField(detail).setText("01716666666")
        // Opens the delay dialog; the choice is confirmed with its positive button.
        views(detail.requireView()).filterIsInstance<TextView>().first { it.id == R.id.textViewIfmc }.performClick()
        app.idle()
        val delays = ShadowDialog.getLatestDialog() as AlertDialog
        views(delays.window!!.decorView).filterIsInstance<TextView>().first { it.text == "15 seconds" }.performClick()
        delays.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        app.save()
        val shown = app.shown<IfmcFragment>()
        app.rows(shown, "01701234567", "01716666666")
        // The list's view model holds the delay as 15 for "15 seconds".
        assertEquals(15, shown.viewModel.ifmcPhones!!.value!![1].ifmcPhone.delay)

        // switched off in the list (once the list's reload is in): the phone server's event on the change brings the list
        app.waitFor { shown.viewModel.showLoading!!.value?.takeIf { !it } }
        // Toggles the switch only once loading has ended, so the earlier reload cannot overwrite
        // the change.
        app.rows(shown, "01701234567", "01716666666")[1].scIfmc.performClick()
        // Waits for the row whose switch is enabled again, after the change has come back from the
        // server.
        val edited = app.waitFor { app.rows(shown, "01701234567", "01716666666")[1].takeIf { it.scIfmc.isEnabled } }
        assertFalse(edited.scIfmc.isChecked)
        assertFalse(shown.viewModel.ifmcPhones!!.value!![1].ifmcPhone.active)

        // deleted after the confirmation
        edited.ivDelete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the seeded phone is left.
        app.rows(app.shown(), "01701234567")
    }

    @Test
    fun aNewPhoneSavedTwiceQuicklyIsCreatedOnce() {
        val app = LoggedInApp().also { app = it }
        app.openDrawerEntry(R.id.drawer_menu_item_iFmc)
        val list = app.shown<IfmcFragment>()
        app.rows(list, "01701234567")
        list.requireView().binding<IfmcFragmentBinding>().fabAddIfmc.performClick()
        app.numberField(app.shown()).setText("01715555555")

        // Both clicks happen before idle runs, so the second save reaches the detail before the
        // first one completes.
        shadowOf(app.main.get()).clickMenuItem(R.id.save)
        shadowOf(app.main.get()).clickMenuItem(R.id.save)
        app.idle()

        val shown = app.shown<IfmcFragment>()
        app.rows(shown, "01701234567", "01715555555")
        // Waits for loading to end, so a duplicate created by the second save would appear in the
        // list checked next.
        app.waitFor { shown.viewModel.showLoading!!.value?.takeIf { !it } }
        assertEquals(listOf("01701234567", "01715555555"), shown.viewModel.ifmcPhones!!.value!!.map { it.ifmcPhone.number })
    }

    @Test
    fun aPhoneThatCannotBeSavedSaysSo() {
        val app = LoggedInApp().also { app = it }
        app.openDrawerEntry(R.id.drawer_menu_item_iFmc)
        app.shown<IfmcFragment>().requireView().binding<IfmcFragmentBinding>().fabAddIfmc.performClick()
        app.numberField(app.shown()).setText("01715555555")
        // With the server stopped, the save request fails.
        app.server.stop()

        app.save()

        app.waitFor { texts(app.main.get().window.decorView).firstOrNull { it.startsWith("Failed to connect") } }
        // The detail stays on screen after the failure.
        app.shown<IfmcDetailFragment>()
    }

    @Test
    fun aPhoneWithoutNumberIsNotSaved() {
        val app = LoggedInApp().also { app = it }
        app.openDrawerEntry(R.id.drawer_menu_item_iFmc)
        app.shown<IfmcFragment>().requireView().binding<IfmcFragmentBinding>().fabAddIfmc.performClick()
        app.shown<IfmcDetailFragment>()

        app.save()

        // The number error appears instead of a request.
        app.waitFor { texts(app.main.get().window.decorView).firstOrNull { it == app.main.get().getString(R.string.ifmc_error_number) } }
        // The empty phone keeps the detail shown.
        app.shown<IfmcDetailFragment>()
    }
}

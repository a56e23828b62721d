/*
 * Builds a dialog through AlertDialogHelper's chained calls in a Robolectric activity and shows
 * it. It checks the title, the message and both button labels against the dialog's views. It then
 * clicks the positive button and checks two things: the handler heard the press before the
 * dismissal, and the dialog closed.
 */
package com.jalnotia.genericalertdialog

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlertDialogHelperTest {

    @Test
    fun showsTitleTextAndButtonsAndReportsThePositiveButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        val handler = object : AlertSelectionHandler {
            override fun handlePositiveGotPressed() {
                events += "positive"
            }

            override fun handleDismissed() {
                events += "dismissed"
            }
        }
        AlertDialogHelper.setStyle(R.style.Theme_GenericAlertDialogHelper)

        val dialog = AlertDialogHelper(activity, handler, "Delete entry", true)
            .addMessage("The entry is removed for good.")
            .addPositiveButton()
            .create()
        dialog.show()
        // Showing posts work to the main looper, and idling it lets the dialog lay out its views
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Delete entry", dialog.findViewById<TextView>(R.id.alert_title)!!.text.toString())
        assertEquals(
            "The entry is removed for good.",
            dialog.findViewById<TextView>(R.id.alert_explanation)!!.text.toString()
        )
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        // Only a positive button was added, yet a Cancel button is expected as well.
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The list records order: the positive press must be reported first, then the dismissal.
        assertEquals(listOf("positive", "dismissed"), events)
        assertFalse(dialog.isShowing)
    }
}

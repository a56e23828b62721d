/*
 * Shows InformationData on screen as a snackbar, toast or dialog, chosen by subtype. displayInfo
 * moves the work to the UI thread, and each show method builds its view from the data. One field
 * holds the last snackbar shown so dismissAllSnackbars can close it; a dismiss callback clears it
 * only while it still points at that snackbar.
 */
package de.bravaria.core.info

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import de.bravaria.R
import de.bravaria.shared.utils.extensions.uiThread
import de.bravaria.utils.ThemingHelper
import de.bravaria.utils.colorAttrs
import de.bravaria.utils.views.extensions.toast

class InfoMessageManager() {
    private var currentSnackbar: Snackbar? = null

    /**
     * Dismisses the currently shown Snackbar.
     */
    fun dismissAllSnackbars() {
        // Only the snackbar stored by showSnackbar is reached; null means none was shown or it was
        // already dismissed.
        currentSnackbar?.dismiss()
    }

    fun displayInfo(info: InformationData, activity: Activity) {
        uiThread {
            // No else branch is needed because InformationData is sealed.
            when (info) {
                is SnackbarInformationData -> showSnackbar(info, activity)
                is ToastInformationData -> showToast(info, activity)
                is DialogInformationData -> showDialog(info, activity)
                // Nothing queues a list dialog, and none is shown.
                is DialogListData -> Unit
            }
        }
    }

    // Actions: index 0 = positive, 1 = negative, 2 = neutral cancel
    private fun showDialog(info : DialogInformationData, activity : Activity){
        val callbackHandler = object : AlertSelectionHandler{
            // Runs the onClick of the action at that position, returning Unit when the list, the
            // entry or the callback is missing.
            override fun handlePositiveGotPressed() = info.actions?.getOrNull(0)?.onClick?.invoke() ?: Unit

            override fun handleNegativePressed() = info.actions?.getOrNull(1)?.onClick?.invoke() ?: Unit

            override fun handleDismissed() = info.onDismiss?.invoke() ?: Unit
        }

        // The last argument is true only when an action exists at position 1.
        val helper = AlertDialogHelper(
                activity,
                callbackHandler,
                info.text,
                info.actions?.getOrNull(1) != null
        )

        helper.apply {
            addMessage(info.detail.toString())

            info.actions?.getOrNull(0)?.let { addPositiveButton(it.text) }
            info.actions?.getOrNull(1)?.let { helper.addCustomNegativeText(it.text) }
            // Only the presence of a third action matters here; its onClick is not wired to any
            // handler.
            if (info.actions?.getOrNull(2) != null)
                helper.addNeutralCancelButton()

            if (!info.cancelable) {
                helper.disableCancellable()
            }

        }.create().show()
    }

    private fun showToast(info: ToastInformationData, activity: Activity) {
        activity.toast(info.text, Toast.LENGTH_LONG)
    }

    private fun showSnackbar(info: SnackbarInformationData, activity: Activity) {
        val coordinator = activity.findViewById<View>(R.id.coordinator)
        val parentView = coordinator ?: activity.findViewById<View>(android.R.id.content)

        // A snackbar with an action stays 7500 ms, longer than LENGTH_LONG, to give time to press
        // it.
        val snackbar =
                Snackbar.make(parentView, info.text, if (info.action == null) Snackbar.LENGTH_LONG else 7500)

        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView.maxLines = 3

        val bgColor = info.attrRes?.let { colorAttrs[it] }
                ?: colorAttrs[R.attr.base_600_E] // default fallback

        snackbar.setBackgroundTint(bgColor)

        // Luminance runs from 0 to 1; below 0.5 the background counts as dark and the text takes
        // the theme's primary text color, so 0.2 switches it and 0.7 keeps the default.
        val bgLuminance = ColorUtils.calculateLuminance(bgColor)
        if (bgLuminance < 0.5)
            textView.setTextColor(
                    ThemingHelper.getColorIntForAttributeValue(
                            activity,
                            R.attr.primary_text_C
                    )
            )

        info.action?.let { action ->
            snackbar.setAction(action.text) {
                // Dismissing first means the snackbar closes even if onClick throws.
                snackbar.dismiss()
                action.onClick?.invoke()
            }
        }

        snackbar.show()
        snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {

            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                // A newer snackbar may already be stored; clearing only on a match keeps that
                // newer reference.
                if (currentSnackbar == transientBottomBar) {
                    currentSnackbar = null
                }
                transientBottomBar.removeCallback(this)
            }
        })
        // Stored after show; this replaces any earlier reference without dismissing that snackbar.
        currentSnackbar = snackbar
    }
}

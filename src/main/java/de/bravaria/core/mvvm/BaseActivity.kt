/*
 * Base activity for screens that hold RxJava subscriptions, may need a background thread, and may
 * have unsaved edits. Subscriptions go into compositeDisposable, and the lazily started background
 * thread is stopped in onDestroy. When a subclass sets isDataDirty, both the back key and the
 * action bar's Up arrow go through onBackPressed and open a save-or-discard dialog. Subclasses
 * override saveData to store their edits, and use the snackbar helpers for error and success
 * messages.
 */
package de.bravaria.core.mvvm

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.MenuItem

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import de.bravaria.R
import de.bravaria.utils.CallStateObserverActivity
import de.bravaria.shared.utils.extensions.lazyFast
import de.bravaria.utils.views.extensions.snack

import io.reactivex.disposables.CompositeDisposable

import org.koin.core.component.KoinComponent

abstract class BaseActivity : CallStateObserverActivity(), KoinComponent {

    val compositeDisposable = CompositeDisposable()
    var isReadyForRequests = false

    private var backgroundThread: HandlerThread? = null

    /**
     * The thread is created and started only on first access, and is kept in backgroundThread so
     * onDestroy can stop it. If the handler is never used, no thread exists.
     */
    protected val backgroundHandler by lazyFast {
        HandlerThread("Background").let {
            backgroundThread = it
            it.start()
            Handler(it.looper)
        }
    }

    /**
     * Subclasses set this to true to make back and Up open the save dialog instead of leaving the
     * screen.
     */
    protected open var isDataDirty = false


    /**
     * Shows an error snackbar with the given [String]
     */
    protected fun showSnackbarError(string: String, retryAction: (() -> Unit)? = null) =
        snack(string, R.color.snackbar_color_error, action = retryAction)

    /**
     * Shows an error snackbar with the given String text resource
     */
    protected fun showSnackbarError(@StringRes stringRes: Int, retryAction: (() -> Unit)? = null) =
        snack(stringRes, R.color.snackbar_color_error, action = retryAction)

    /**
     * Shows a success snackbar with the given String text resource
     */
    protected fun showSnackbarSuccess(@StringRes stringRes: Int, retryAction: (() -> Unit)? = null) =
        snack(stringRes, R.color.snackbar_color_success, action = retryAction)


    /**
     * Called from the dialog's Save button. The base version does nothing, so the activity stays
     * open unless an override finishes it.
     */
    protected open fun saveData() {
        //Override me!
    }

    /**
     * Discard finishes the activity without saving. Cancel has a null listener, so it only closes
     * the dialog and the activity stays open.
     */
    private fun showSaveDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.profile_ask_for_save)
        builder.setPositiveButton(R.string.save) { _, _ ->
            saveData()
        }
        builder.setNegativeButton(R.string.discard) { _, _ ->
            finish()
        }
        builder.setNeutralButton(R.string.cancel, null)
        builder.show()
    }

    override fun onBackPressed() {
        if (isDataDirty)
            showSaveDialog()
        else
            super.onBackPressed()
    }

    override fun onDestroy() {
        // clear() disposes every collected subscription but keeps the container reusable, unlike
        // dispose().
        compositeDisposable.clear()
        // quitSafely lets messages that are already due run before the looper stops. This does
        // nothing when the lazy handler was never touched.
        backgroundThread?.quitSafely()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        super.onPostCreate(savedInstanceState)
    }

    /**
     * Up is routed to onBackPressed, so the dirty-data check applies to it as well as to the back
     * key.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}

/*
 * Common base for activities. It owns an RxJava CompositeDisposable and a lazily started
 * background HandlerThread, and both are torn down in onDestroy. It also offers snackbar helpers
 * tinted for error or success. Both the system back press and the toolbar home button go through
 * onBackPressed, which asks whether to save, discard or cancel while isDataDirty is set.
 */
package de.bravaria

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.MenuItem

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import de.bravaria.utils.extensions.lazyFast
import de.bravaria.utils.extensions.snack

import io.reactivex.disposables.CompositeDisposable

import org.koin.core.KoinComponent

abstract class BaseActivity : AppCompatActivity(), KoinComponent {

    val compositeDisposable = CompositeDisposable()
    var isReadyForRequests = false
    protected open var isDataDirty = false

    /**
     * Set only once backgroundHandler is first used, so onDestroy quits a thread only if one was
     * started.
     */
    private var handlerThread: HandlerThread? = null

    /**
     * The first access starts the thread and binds the Handler to its looper.
     */
    protected val backgroundHandler: Handler by lazyFast {
        val backgroundThread = HandlerThread("Background")
        backgroundThread.start()
        handlerThread = backgroundThread
        Handler(backgroundThread.looper)
    }

    protected fun showSnackbarError(string: String, retryAction: (() -> Unit)? = null) {
        snack(string, R.color.snackbar_color_error, retryAction = retryAction)
    }

    fun showSnackbarError(@StringRes stringRes: Int, retryAction: (() -> Unit)? = null) {
        snack(stringRes, R.color.snackbar_color_error, retryAction = retryAction)
    }

    protected fun showSnackbarSuccess(@StringRes stringRes: Int, retryAction: (() -> Unit)? = null) {
        snack(stringRes, R.color.snackbar_color_success, retryAction = retryAction)
    }

    private fun showSaveDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.profile_ask_for_save)
        // Save calls saveData without finishing, so the subclass decides whether to leave; Discard
        // finishes without saving, and Cancel only dismisses.
        builder.setPositiveButton(R.string.save) { _, _ -> saveData() }
        builder.setNegativeButton(R.string.discard) { _, _ -> finish() }
        builder.setNeutralButton(R.string.cancel, null)
        builder.show()
    }

    override fun onBackPressed() {
        if (isDataDirty) showSaveDialog() else super.onBackPressed()
    }

    protected open fun saveData() {}

    override fun onDestroy() {
        // Disposing cancels every subscription that was added to the container.
        compositeDisposable.dispose()
        handlerThread?.quit()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
        super.onPostCreate(savedInstanceState)
    }

    /**
     * The home arrow goes through onBackPressed so that the unsaved-data prompt applies to it too.
     */
    override fun onOptionsItemSelected(item: MenuItem?) = when(item?.itemId) {
        android.R.id.home -> {
            onBackPressed(); true
        }
        else -> super.onOptionsItemSelected(item)
    }
}

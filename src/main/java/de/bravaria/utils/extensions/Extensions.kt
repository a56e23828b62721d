/*
 * Gathers top-level Kotlin extensions and helpers used across the Android app: view and dialog
 * helpers, dp conversion, preference storage with a one-time move into encrypted preferences,
 * RxJava subscription wrappers, contact and call-model formatting, and reading lines of SIP
 * messages. Most helpers are stateless. The shared state is the lazily created logger, the single
 * touch listener reused by every animateClick view, and the display density read once for dp
 * conversion. By default the Rx helpers subscribe on the io scheduler and deliver on the main
 * thread. The Single and Completable variants also turn UcpCommunicationException and
 * UnknownHostException into NoInternetConnectionException before the caller's error callback runs.
 */
package de.bravaria.utils.extensions

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.preference.PreferenceManager
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.api.contacts.model.Attribute
import de.bravaria.api.contacts.model.Block
import de.bravaria.api.contacts.model.ContactSummary
import de.bravaria.api.contacts.model.Tag
import de.bravaria.api.ifmc.model.FmcSchedule
import de.bravaria.api.ifmc.model.IfmcPhone
import de.bravaria.call.Active
import de.bravaria.call.pjsip_utils.PjSipCall
import de.bravaria.config.Log
import de.bravaria.entity.redirection.RedirectionEntity
import de.bravaria.entity.redirection.RedirectionMailBox
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.types.ContactInfo
import de.bravaria.integration.uci.java.v30.types.FmcPhone
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.Mailbox
import de.bravaria.integration.uci.java.v30.types.RedirectSetting
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpCommunicationException
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.v30.client.utils.EncryptionUtils
import de.bravaria.utils.ContactLabelLookupHelper
import de.bravaria.utils.StringUtils
import de.bravaria.utils.apierror.NoInternetConnectionException
import de.bravaria.utils.strings
import de.bravaria.utils.toLocalDateTime

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Date

import kotlin.math.roundToInt

import org.jivesoftware.smack.xml.XmlPullParser
import org.threeten.bp.LocalDateTime

import jalmenia.CallOpParam
import jalmenia.OnCallStateParam
import jalmenia.OnIncomingCallParam
import jalmenia.pjsip_event_id_e

import timber.log.Timber

/**
 * Created on first use and shared by defaultSubscribeBy, completeOnErrorAndLog and the other
 * logging helpers in this file.
 */
private val log by lazy { getLogger() }

/**
 * Returns the first mailbox whose id matches lastDestinationMailbox according to
 * StringUtils.isEqual, or null when none matches.
 */
fun RedirectSetting.lastDestinationMailbox(): Mailbox? =
    mailboxes.firstOrNull { StringUtils.isEqual(it.id, lastDestinationMailbox) }

/**
 * Same lookup as the RedirectSetting variant, but a null mailboxList also gives null.
 */
fun RedirectionEntity.lastDestinationMailbox(): RedirectionMailBox? =
    mailboxList?.firstOrNull { StringUtils.isEqual(it.id, lastDestinationMailbox) }

/**
 *  Create a lazy object with `LazyThreadSafetyMode.NONE`,
 *  means that it is not thread-safe, but fast
 * @see lazy
 */
fun <T> lazyFast(operation: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { operation() }

/**
 *  Rotate the current View to the [rotateAngle]
 *  by selected [duration] animation time in milliseconds.
 */
fun View.rotate(rotateAngle: Float, duration: Long) {
    // rotation() sets an absolute angle rather than adding to the current one, so calling this
    // twice with 90 leaves the view at 90 degrees, not 180.
    animate()
        .rotation(rotateAngle)
        .setDuration(duration)
        .start()
}

/**
 * A single listener instance is shared by every view passed to animateClick, so it keeps no
 * per-view state and only changes the alpha of the view it is given.
 */
private val viewClickAnimator = View.OnTouchListener { v, event ->
    when (event.action) {
        MotionEvent.ACTION_DOWN -> v.alpha = 0.5f
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1.0f
    }
    // Returning false leaves the event unconsumed, so the view's normal click handling still runs
    // after the alpha change.
    false
}

fun View.animateClick() {
    // Replaces any touch listener already set on the view, because a view holds only one
    // OnTouchListener.
    setOnTouchListener(viewClickAnimator)
}

/**
 * Read once from the application resources on first use; every later dpToPx and pxToDp call reuses
 * this value.
 */
private val density by lazy { app().resources.displayMetrics.density }

/**
 * Scales by density and rounds to the nearest pixel; for example, with a density of 2.0, 45 dp
 * gives 90 px, and with 2.625, 13 dp gives 34.125, which rounds to 34 px.
 */
fun dpToPx(dp: Int): Int {
    return (dp * density).roundToInt()
}

/**
 * Inverse of dpToPx without rounding, so 90 px at density 2.0 gives 45.0 dp.
 */
fun pxToDp(pixel: Float): Float {
    return pixel / density
}

fun Context.createRadioButton(paramText: String, paramId: Int, paramIsChecked: Boolean): RadioButton {
    val radioButton = RadioButton(this)
    radioButton.setBackgroundResource(R.drawable.radiobutton_background)
    radioButton.text = paramText
    radioButton.id = paramId
    radioButton.isChecked = paramIsChecked
    radioButton.setSingleLine()
    radioButton.ellipsize = TextUtils.TruncateAt.END
    radioButton.textSize = 20f
    // Height, width, padding and margins are given in dp and converted here, so the button keeps
    // the same physical size on screens of different density.
    radioButton.height = dpToPx(45)
    radioButton.width = dpToPx(45)
    radioButton.setPadding(dpToPx(13), dpToPx(2), dpToPx(2), dpToPx(2))
    val lp = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
    lp.setMargins(dpToPx(11), dpToPx(5), dpToPx(11), dpToPx(5))
    radioButton.layoutParams = lp
    return radioButton
}

/**
 * Each read of this property builds the master key and the encrypted preferences again and repeats
 * the migration check. Builder and create may throw the declared IOException or
 * GeneralSecurityException.
 */
@get:Throws(IOException::class, GeneralSecurityException::class)
val Context.encryptedSharedPreferences: SharedPreferences
    get() {
        // standard Preferences instance
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)

        // master key for encryption
        val masterKey = MasterKey.Builder(this)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Preferences with encryption
        val encryptPreferences = EncryptedSharedPreferences.create(
            this,
            "secret_shared_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

        // The version key is only a marker: a stored Int means the default preferences still hold
        // data that has not been migrated yet.
        val preferenceVersion = try {
            prefs.getInt("_kLastDatabaseVersion_", -1)
        } catch (e: Exception) {
            // a value of another type under this key makes getInt fail
            -1
        }
        // After a migration the default preferences are cleared, so the key is gone, getInt
        // returns -1 on later reads, and the copy runs only once.
        val isMigrate = preferenceVersion != -1

        // the standard preferences still hold the old data
        if (isMigrate) {
            // migrate the standard pref to encrypted pref
            prefs.copyTo(encryptPreferences)
            // drop the stored passwords and require a new login
            encryptPreferences.edit()
                .remove("_kPasswordUciSaveState_")
                .apply()
            // apply() updates the in-memory map at once, so these separate editors act in order on
            // the entries already copied in by copyTo.
            encryptPreferences.edit()
                .remove("_kPasswordUci_")
                .apply()
            encryptPreferences.edit()
                .putBoolean("_kIsLogged_", false)
                .apply()
            encryptPreferences.edit()
                .putBoolean("_kisNeedShowLoginMessage_", true)
                .apply()
            // remove the old values
            prefs.edit().clear().apply()
        }
        return encryptPreferences
    }

/**
 * Copies every non-null entry into a single editor of dest. Keys already in dest are overwritten,
 * and dest keys absent from the source are left untouched.
 */
fun SharedPreferences.copyTo(dest: SharedPreferences) {
    val editor = dest.edit()
    for (entry in this.all.entries) {
        // Null values are skipped rather than written, so a null entry never reaches dest.
        val value = entry.value ?: continue
        val key = entry.key
        // Covers the six types SharedPreferences can hold. Any other type makes error() throw
        // IllegalStateException before apply, so in that case nothing from this call is written.
        when (value) {
            is String -> editor.putString(key, value as String)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            is Int -> editor.putInt(key, value as Int)
            is Long -> editor.putLong(key, value as Long)
            is Float -> editor.putFloat(key, value as Float)
            is Boolean -> editor.putBoolean(key, value as Boolean)
            else -> error("Unknown value type: $value")
        }
    }
    // One apply for the whole batch, so the copied entries become visible in dest together.
    editor.apply()
}

/**
 * Only the after-change callback is forwarded, and only when the Editable is non-null. The watcher
 * is returned so the caller can pass it to removeTextChangedListener later.
 */
fun EditText.afterTextChanged(callback: (Editable) -> Unit): TextWatcher {
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                callback(s)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    addTextChangedListener(textWatcher)

    return textWatcher
}

/**
 * Allows writing `disposables += disposable`, which simply adds to the CompositeDisposable.
 */
operator fun CompositeDisposable.plusAssign(other: Disposable) {
    add(other)
}

/**
 * Upstream work runs on the io scheduler and results arrive on the Android main thread, with no
 * connectivity check, unlike networkRequest.
 */
fun <T> Single<T>.runInBackground(): Single<T> =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * doOnSubscribe sits below subscribeOn, so the connectivity check runs when subscribe is called.
 * If the check throws, the error reaches the subscriber's onError and the wrapped request is not
 * started.
 */
fun <T> Single<T>.networkRequest(): Single<T> =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
            // fail before the request when there is no network
            if (!isOnline()) throw NoInternetConnectionException()
        }

/**
 * Completable twin of the Single networkRequest, with the same order of schedulers and the same
 * check before the request.
 */
fun Completable.networkRequest(): Completable =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
            // fail before the request when there is no network
            if (!isOnline()) throw NoInternetConnectionException()
        }

/**
 * The result comes entirely from EncryptionUtils.encryptFromString; this only gives it extension
 * syntax and declares the checked exception.
 */
@Throws(NoSuchAlgorithmException::class)
fun String.sha512Hash(): String {
    return EncryptionUtils.encryptFromString(this)
}

/**
 * Turns the text between the markers "(beginSpan)" and "(endSpan)" into a clickable span and
 * removes both markers from the shown text.
 */
fun TextView.makeClickableSpan(source: String, action: () -> Unit) {
    var originalString = source
    val beginSpan = "(beginSpan)"
    val startFormattedIndex = originalString.indexOf(beginSpan)
    val endSpan = "(endSpan)"
    var endFormattedIndex = originalString.indexOf(endSpan)

    // A missing marker, or markers in the wrong order, shows the source unchanged and makes
    // nothing clickable.
    if (startFormattedIndex < 0 || endFormattedIndex < 0 || startFormattedIndex > endFormattedIndex) {
        this.text = source
        return
    }

    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            action()
        }
    }

    // replace removes every occurrence of each marker, while the indices were taken from the first
    // occurrences.
    originalString = originalString.replace(beginSpan, "").replace(endSpan, "")
    // The end index was measured with the begin marker still in the string, so its length is
    // subtracted. For "Tap (beginSpan)here(endSpan) now" the start is 4 and "(endSpan)" is at 19;
    // after removal 19 - 11 = 8, so the span covers "here" in "Tap here now".
    endFormattedIndex -= beginSpan.length

    val spannableString = SpannableString(originalString)
    // Exclusive on both sides, so text typed at either edge of the span does not become clickable.
    spannableString.setSpan(clickableSpan, startFormattedIndex, endFormattedIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannableString
    this.movementMethod = LinkMovementMethod.getInstance()

    // Without a transparent highlight, LinkMovementMethod paints the pressed span in the default
    // highlight color.
    this.highlightColor = Color.TRANSPARENT
}

/**
 * Always the application context from Main.get(), so it outlives any activity and is used here for
 * resources and system services.
 */
fun app(): Context = Main.get().applicationContext

/**
 *  Set the callback for the date/time setup dialog.
 *  As callback, use the lambda with the selected by [LocalDateTime]
 * @param callback the callback lambda with the selected [LocalDateTime]
 */
fun SwitchDateTimeDialogFragment.setOnDateSelectedListener(callback: (LocalDateTime) -> Unit) {
    // Only the positive button produces a callback; its Date goes through toLocalDateTime(true)
    // before reaching the caller.
    this.setOnButtonClickListener(object : SwitchDateTimeDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClick(date: Date) {
            callback(date.toLocalDateTime(true))
        }

        // A negative click is ignored, so callback never runs when the dialog is cancelled.
        override fun onNegativeButtonClick(date: Date) {
        }
    })
}

/**
 * Anchors on the view with id coordinator when the activity has one, otherwise on the activity's
 * content root, and passes all arguments on unchanged.
 */
fun Activity.snack(
    string: String,
    colorRes: Int? = null,
    actionLabelRes: Int = R.string.snackbar_action_retry,
    action: (() -> Unit)? = null
) = (findViewById<View>(R.id.coordinator) ?: findViewById(android.R.id.content)).snack(
    string,
    colorRes,
    actionLabelRes,
    action
)

fun Activity.snack(
    stringRes: Int,
    colorRes: Int? = null,
    actionLabelRes: Int = R.string.snackbar_action_retry,
    action: (() -> Unit)? = null
) = (findViewById<View>(R.id.coordinator) ?: findViewById(android.R.id.content)).snack(
    stringRes,
    colorRes,
    actionLabelRes,
    action
)

/**
 * Resolves the string resource with the view's context and goes on to the String overload.
 */
fun View.snack(
    stringRes: Int,
    colorRes: Int? = null,
    actionLabelRes: Int = R.string.snackbar_action_retry,
    action: (() -> Unit)? = null
) = snack(context.getString(stringRes), colorRes, actionLabelRes, action)

/**
 * Only this overload takes maxTextLines, so the resource and Activity variants always use the
 * default of 5 lines.
 */
fun View.snack(
    string: String,
    colorRes: Int? = null,
    actionLabelRes: Int = R.string.snackbar_action_retry,
    action: (() -> Unit)? = null,
    maxTextLines: Int = 5
) {
    // Without an action the standard long duration is used. With an action the bar stays for 7500
    // ms so the user has time to tap it.
    val duration = if (action == null) {
        Snackbar.LENGTH_LONG
    } else {
        7500
    }

    val snack = Snackbar.make(this, string, duration)
    if (colorRes != null) {
        // Replacing the background drawable with a flat color also drops any shape the default
        // background had.
        snack.view.background = ColorDrawable(ContextCompat.getColor(context, colorRes))
    }

    if (action != null) {
        snack.setAction(actionLabelRes) { action() }
    }

    // Uses the Material snackbar text id; the safe call leaves the default line count when that
    // view is not found.
    val tv = snack.view.findViewById<TextView>(R.id.snackbar_text)
    tv?.maxLines = maxTextLines
    snack.show()
}

/**
 * Null when additionalValues is null or has no "KEY_SHORT_DIAL" entry.
 */
inline val Attribute.shortDialValue: String?
    get() {
        return this.additionalValues?.get("KEY_SHORT_DIAL")
    }

val Attribute.attributeName: String
    get() {
        return ContactLabelLookupHelper.getAttributeName(this)
    }

val Tag.tagName: String
    get() {
        return ContactLabelLookupHelper.getTagName(this)
    }

val Block.blockName: String
    get() {
        return ContactLabelLookupHelper.getBlockName(this)
    }

/**
 * Only the four phone number keys count here, while inputType also gives FAX_NUMBER the phone
 * keyboard.
 */
val Attribute.isPhoneNumberAttribute: Boolean
    get() {
        return when (this.displayKey) {
            Attribute.DisplayKeyEnum.MOBILE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.OFFICE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PRIVATE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PHONE_NUMBER -> true
            else -> false
        }
    }

/**
 * Picks the keyboard for an attribute's editor: the phone class for phone and fax keys, the text
 * class with the email variation for EMAIL and URL, and plain text for every other key.
 */
val Attribute.inputType: Int
    get() {
        val newInputType = when (this.displayKey) {
            Attribute.DisplayKeyEnum.MOBILE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.OFFICE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PRIVATE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PHONE_NUMBER,
            Attribute.DisplayKeyEnum.FAX_NUMBER -> InputType.TYPE_CLASS_PHONE

            Attribute.DisplayKeyEnum.EMAIL,
            Attribute.DisplayKeyEnum.URL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS

            else -> InputType.TYPE_CLASS_TEXT
        }

        return newInputType
    }

/**
 * Reading gives isEnabled. Setting also dims a disabled view to 0.7 alpha, so code that sets
 * isEnabled directly does not get the dimming.
 */
var View.isEditable: Boolean
    get() {
        return this.isEnabled
    }
    set(value) {
        this.isEnabled = value
        this.alpha = if (value) 1.0f else 0.7f
    }

/**
 * Both checks throw IllegalArgumentException, so the adapter and a LinearLayoutManager must be set
 * on the RecyclerView before this is called.
 */
fun FloatingActionButton.setupAutoHide(recyclerView: RecyclerView) {
    val adapter = recyclerView.adapter
        ?: throw IllegalArgumentException("Cannot setup autoHide, no adapter set")
    val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager)
        ?: throw IllegalArgumentException("Cannot setup autoHide, LinearLayoutManager required")

    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Kept per listener so a hide or show animation starts only on a change of state, not on
        // every scroll event.
        var isVisible = true

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Scrolling down by more than 25 px in one event fades the button out over 500 ms.
            // Scrolling up by more than 5 px, or reaching a fully visible last item, fades it back
            // in over 200 ms.
            when {
                (dy > 25 && isVisible) -> {
                    animate()
                        .alpha(0f)
                        .setDuration(500)
                        .start()

                    // The faded button stays in the layout, so clicks are turned off while it is
                    // invisible.
                    isClickable = false
                    isVisible = false
                }
                (dy < -5 || layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1) && !isVisible -> {
                    animate()
                        .alpha(1f)
                        .setDuration(200)
                        .start()

                    isClickable = true
                    isVisible = true
                }
            }
        }
    })
}

fun Activity.closeKeyboard() {
    // When nothing has focus, a new unattached View is used only to supply a window token.
    val view = this.currentFocus ?: View(this)
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Calls block once per row with the cursor as receiver. A limit of -1 means no limit, so with a
 * limit of 2 block runs for at most two rows.
 */
inline fun ContentResolver.queryAll(
    uri: Uri,
    projection: Array<String>? = null,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    sortOrder: String? = null,
    limit: Int = -1,
    block: Cursor.() -> Unit
) =
    // `use` call `close` method under the hood
    this.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
        if (cursor.count > 0) {
            var processed = 0
            // moveToNext is evaluated before the limit test, so on the stopping pass the cursor
            // has already moved one row past the last processed one.
            while (cursor.moveToNext() && (limit == -1 || processed < limit)) {
                block(cursor)
                processed++
            }
        }
    }

/**
 * Subscribes to the [Single] and default implementations for
 * [SingleObserver.onSuccess] and [SingleObserver.onError]
 */
fun <T> Single<T>.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onSuccess: (T) -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable = this
    .subscribeOn(subscribeOnScheduler)
    .observeOn(observeOnScheduler)
    .doFinally { requestRunningCallback(false) }
    .onErrorResumeNext { Single.error(checkNoInternetException(it)) }
    .doOnSubscribe { requestRunningCallback(true) }
    .subscribe({ onSuccess(it) }) { throwable ->
        if (logIfError) {
            // In the chain above, requestRunningCallback(true) runs when subscribe is called, and
            // doFinally reports false after success, error or dispose. Errors are passed through
            // checkNoInternetException before they reach this lambda, and logging happens before
            // the caller's onError.
            log.error(throwable) { "Single subscription failed" }
        }

        // The caller sees the mapped throwable, so a lookup failure arrives as
        // NoInternetConnectionException.
        onError(throwable)
    }

/**
 * Subscribes to the [Completable] and default implementations for
 * [CompletableObserver.onComplete] and [CompletableObserver.onError]
 */
fun Completable.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable = this
    .subscribeOn(subscribeOnScheduler)
    .observeOn(observeOnScheduler)
    .doFinally { requestRunningCallback(false) }
    .onErrorResumeNext { Completable.error(checkNoInternetException(it)) }
    .doOnSubscribe { requestRunningCallback(true) }
    .subscribe(
        { onComplete() },
        { throwable ->
            if (logIfError) {
                // Same chain and error mapping as the Single variant, ending in onComplete instead
                // of a value.
                log.error(throwable) { "Completable subscription failed" }
            }

            onError(throwable)
        }
    )

/**
 * Subscribes to the [Flowable] and default implementations for
 * [Subscriber.onComplete], [Subscriber.onNext] and [Subscriber.onError]
 */
fun <T> Flowable<T>.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable = this
    .subscribeOn(subscribeOnScheduler)
    .observeOn(observeOnScheduler)
    .doFinally { requestRunningCallback(false) }
    .doOnSubscribe { requestRunningCallback(true) }
    .subscribe(
        { onNext(it) },
        { throwable ->
            if (logIfError) {
                // Unlike the Single and Completable variants, this chain has no onErrorResumeNext,
                // so errors reach the log and onError without being mapped to
                // NoInternetConnectionException.
                log.error(throwable) { "Flowable subscription failed" }
            }

            onError(throwable)
        },
        { onComplete() }
    )

/**
 * Subscribes to the [Observable] and default implementations for
 * [Observer.onComplete], [Observer.onNext] and [Observer.onError]
 */
fun <T> Observable<T>.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable = this
    .subscribeOn(subscribeOnScheduler)
    .observeOn(observeOnScheduler)
    .doFinally { requestRunningCallback(false) }
    .doOnSubscribe { requestRunningCallback(true) }
    .subscribe(
        { onNext(it) },
        { throwable ->
            if (logIfError) {
                // Same pattern as the Flowable variant: the running callback is wrapped around the
                // subscription and errors are not mapped.
                log.error(throwable) { "Observable subscription failed" }
            }

            onError(throwable)
        },
        { onComplete() }
    )

/**
 * Subscribes to the [Maybe] and default implementations for
 * [MaybeObserver.onSuccess] and [MaybeObserver.onError]
 */
fun <T> Maybe<T>.defaultSubscribeBy(
    onError: (Throwable) -> Unit = {},
    onSuccess: (T) -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    logIfError: Boolean = true
): Disposable = this
    .subscribeOn(subscribeOnScheduler)
    .observeOn(observeOnScheduler)
    .doFinally { requestRunningCallback(false) }
    .doOnSubscribe { requestRunningCallback(true) }
    .subscribe(
        { onSuccess(it) },
        { throwable ->
            if (logIfError) {
                // A Maybe that completes empty calls neither onSuccess nor onError. doFinally
                // still reports false to requestRunningCallback.
                log.error(throwable) { "Maybe subscription failed" }
            }

            onError(throwable)
        }
    )

/**
 * Runs f at once when ContextHelper.isInMainThread() is true. Otherwise it posts f to
 * ContextHelper.handler, so f then runs after uiThread has returned.
 */
fun uiThread(f: () -> Unit) {
    if (ContextHelper.isInMainThread()) {
        f()
    } else {
        ContextHelper.handler.post { f() }
    }
}

/**
 * Both exception types are reported to callers as a lost connection; any other throwable is
 * returned unchanged.
 */
private fun checkNoInternetException(e: Throwable): Throwable =
    if (e is UcpCommunicationException || e is UnknownHostException) {
        NoInternetConnectionException()
    } else {
        e
    }

/**
 * Maps each phone field by field, turning telephoneId into a String and copying each schedule's
 * begin, end and weekday flags into a FmcSchedule.
 */
fun List<FmcPhone>.toIfmcPhone(): List<IfmcPhone> = this.map { phone ->
    IfmcPhone(
        isActive = phone.isActive,
        telephoneId = phone.telephoneId.toString(),
        delay = phone.delay,
        isConfirm = phone.isConfirm,
        fmcId = phone.fmcId,
        number = phone.number,
        schedule = phone.schedules.map { schedule ->
            FmcSchedule(
                timeBegin = schedule.timeBegin,
                timeEnd = schedule.timeEnd,
                isMonday = schedule.isMonday,
                isTuesday = schedule.isTuesday,
                isWednesday = schedule.isWednesday,
                isThursday = schedule.isThursday,
                isFriday = schedule.isFriday,
                isSaturday = schedule.isSaturday,
                isSunday = schedule.isSunday
            )
        }
    )
}

/**
 * Gives -1 when attributes is null or no attribute has the key; getOrNull(-1) later turns that
 * into a null value.
 */
private fun Block.indexOfDisplayKey(key: Attribute.DisplayKeyEnum): Int {
    return this.attributes?.indexOfFirst { it.displayKey == key } ?: -1
}

inline val ContactSummary.externalNumber
    get() = additionalValues?.get("EXTERNAL_NUMBER")

inline val ContactSummary.internalNumber
    get() = additionalValues?.get("INTERNAL_NUMBER")

/**
 * toInt throws NumberFormatException when the stored value is not a whole number; a missing entry
 * gives null.
 */
inline val ContactSummary.userAccountId
    get() = additionalValues?.get("USER_ACCOUNT_ID")?.toInt()

/**
 * summaryValues is read by position, using the positions of the attributes in the schema block, so
 * the schema must describe the same column order as this summary.
 */
fun ContactSummary.getDisplayName(summaryBlockSchema: Block): String? {
    val firstNameIndex = summaryBlockSchema
        .indexOfDisplayKey(Attribute.DisplayKeyEnum.NAME)
    val lastNameIndex = summaryBlockSchema
        .indexOfDisplayKey(Attribute.DisplayKeyEnum.SURNAME)
    val companyIndex = summaryBlockSchema
        .indexOfDisplayKey(Attribute.DisplayKeyEnum.COMPANY)
    val emailIndex = summaryBlockSchema
        .indexOfDisplayKey(Attribute.DisplayKeyEnum.EMAIL)

    // getOrNull returns null both for the -1 index of a missing key and for values beyond the end
    // of the list.
    val firstName = summaryValues?.getOrNull(firstNameIndex)
    val lastName = summaryValues?.getOrNull(lastNameIndex)
    val company = summaryValues?.getOrNull(companyIndex)
    val email = summaryValues?.getOrNull(emailIndex)

    // The first non-empty choice wins. First "A" and last "B" give "B, A"; with only a last name
    // that name alone is used, then company, then email, then the external number, and otherwise
    // the unknown string resource.
    return when {
        firstName.isNullOrEmpty().not() && lastName.isNullOrEmpty().not() -> "$lastName, $firstName"
        firstName.isNullOrEmpty().not() -> firstName
        lastName.isNullOrEmpty().not() -> lastName
        company.isNullOrEmpty().not() -> company
        email.isNullOrEmpty().not() -> email
        // The `!!` runs only after the same lookup was found non-empty in the condition.
        additionalValues?.get("EXTERNAL_NUMBER")
            .isNullOrEmpty().not() ->
            additionalValues?.get("EXTERNAL_NUMBER")!!

        else -> Main.get().getString(R.string.unknown)
    }
}

/**
 * Like getDisplayName but uses only the name fields, in first-last order, and skips company, email
 * and number.
 */
fun ContactSummary.getName(summaryBlockSchema: Block): String? {
    val firstNameIndex = summaryBlockSchema
        .indexOfDisplayKey(Attribute.DisplayKeyEnum.NAME)
    val lastNameIndex = summaryBlockSchema
        .indexOfDisplayKey(Attribute.DisplayKeyEnum.SURNAME)

    val firstName = summaryValues?.getOrNull(firstNameIndex)
    val lastName = summaryValues?.getOrNull(lastNameIndex)

    return when {

        // First "A" and last "B" give "A B", while getDisplayName gives "B, A" for the same
        // contact.
        firstName.isNullOrEmpty().not() && lastName.isNullOrEmpty().not() -> "$firstName $lastName"
        firstName.isNullOrEmpty().not() -> firstName
        lastName.isNullOrEmpty().not() -> lastName
        else -> Main.get().getString(R.string.unknown)
    }
}

/**
 * Null when the MIME type or path is missing, or when no extension is known for it.
 */
val Uri.extension: String?
    get() {
        // content URIs carry no file name to read, so the extension is derived from the type
        // reported by the ContentResolver.
        return if (scheme == ContentResolver.SCHEME_CONTENT) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(
                Main.get().contentResolver.getType(this)
            )
        } else {
            // Other URIs are rebuilt as file URIs from their path so that getFileExtensionFromUrl
            // sees a well-formed URL.
            path?.let { path ->
                MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(path)).toString())
            }
        }
    }

/**
 * Encodes the chars as UTF-8 and returns a fresh array of exactly the encoded length.
 */
fun CharArray.toBytes(): ByteArray {
    val charBuffer = CharBuffer.wrap(this)
    val byteBuffer = Charset.forName("UTF-8").encode(charBuffer)
    // The encoder's backing array can be larger than its content, so only position to limit is
    // copied.
    val bytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit())
    // The copy is returned while the encoder's own buffer is zeroed; the input CharArray is left
    // as it was.
    Arrays.fill(byteBuffer.array(), 0.toByte()) // clear sensitive data
    return bytes
}

/**
 * Decodes UTF-8 into a CharArray trimmed to the decoded length.
 */
fun ByteArray.toChars(): CharArray {
    val byteBuffer: ByteBuffer = ByteBuffer.wrap(this)
    val charBuffer: CharBuffer = Charset.forName("UTF-8").decode(byteBuffer)
    val chars: CharArray = Arrays.copyOf(charBuffer.array(), charBuffer.limit())
    Arrays.fill(charBuffer.array(), '\u0000') // clear sensitive data
    // ByteBuffer.wrap shares the receiver array, so this line zeroes the caller's ByteArray as
    // well as the temporary buffer.
    Arrays.fill(byteBuffer.array(), 0.toByte()) // clear sensitive data
    return chars
}

/**
 * Sends the given status code with answer. Any exception is logged through Timber and not
 * rethrown, so callers get no failure signal.
 */
fun PjSipCall.answer(responseCode: Int) {
    try {
        val callOpParam = CallOpParam()
        callOpParam.statusCode = responseCode
        this.answer(callOpParam)
        Timber.d("PjSipCall answered with code $responseCode")
    } catch (exc: Exception) {
        // Only logged; the call is left in whatever state the failed answer produced.
        Timber.e(exc)
    }
}

/**
 * Same pattern as answer: the status code goes into a CallOpParam, and failures are logged and
 * swallowed.
 */
fun PjSipCall.hangup(responseCode: Int) {
    try {
        val callOpParam = CallOpParam()
        callOpParam.statusCode = responseCode
        this.hangup(callOpParam)
        Timber.d("PjSipCall hanging up with code $responseCode")
    } catch (exc: Exception) {
        Timber.e(exc)
    }
}

/**
 * Splits the whole received message on "\n", giving an empty list when rdata or its message is
 * null.
 */
val OnIncomingCallParam.sipHeader: List<String>
    get() {
        val msg = rdata?.wholeMsg
        return msg?.split("\n") ?: listOf()
    }

fun OnIncomingCallParam.containsHeaderLine(callBack: (String) -> Boolean) =
    sipHeader.any { callBack(it) }

val OnIncomingCallParam.wasAnswerAfter: Boolean
    get() = containsHeaderLine { it.contains("answer-after") }

val OnIncomingCallParam.wasResumed: Boolean
    get() = containsHeaderLine { it.contains("resumed", ignoreCase = true) }

val OnIncomingCallParam.wasClickToDial: Boolean
    get() = containsHeaderLine { it.contains("clicktodial", ignoreCase = true) }

/**
 * Takes the first line containing parameter, splits it on delimiters and returns the trimmed
 * second piece. For "X-UCI_CALLID: 42" with ":" this gives "42". No matching line, or no second
 * piece, gives "".
 */
fun OnIncomingCallParam.getParameterValue(parameter: String, delimiters: String): String {
    var installedParameter = ""

    // firstOrNull stops at the first match, so later lines with the same parameter are ignored.
    sipHeader.firstOrNull { info ->
        info.contains(parameter)
    }?.let { value ->
        return value.split(delimiters).getOrNull(1)?.trim() ?: installedParameter
    }

    return installedParameter
}

val OnIncomingCallParam.call2GoUciIdPBX7: String
    get() = getParameterValue("X-UCI_SWITCHPHONE_UCI_CALLID:", ":")

val OnIncomingCallParam.call2GoUciId: String
    get() = getParameterValue("X-UCI_CALLID:", ":")

/**
 * With the quote character as delimiter, the second piece is the quoted display name, so `From:
 * "Desk" <...>` gives Desk.
 */
val OnIncomingCallParam.calledNameFrom: String
    get() = getParameterValue("From:", "\"")

/**
 * Checks the same quoted From display name and is true only when it begins with "call2go:".
 */
val OnIncomingCallParam.wasCall2Go: Boolean
    get() = getParameterValue("From:", "\"").startsWith("call2go:")

/**
 * Collects the text of the message behind a call-state event: received or sent messages of a
 * transaction event, or a directly received message. Other events give an empty list.
 */
val OnCallStateParam.sipHeader: List<String>
    get() {
        val msgInfo = if (e?.type == pjsip_event_id_e.PJSIP_EVENT_TSX_STATE) {
            val tsxType = e?.body?.tsxState?.type
            val tsxMsg = if (tsxType == pjsip_event_id_e.PJSIP_EVENT_RX_MSG) {
                e?.body?.tsxState?.src?.rdata?.wholeMsg
            } else if (tsxType == pjsip_event_id_e.PJSIP_EVENT_TX_MSG) {
                e?.body?.tsxState?.tsx?.lastTx?.wholeMsg
            } else {
                null
            }
            "TSX -> $tsxType $tsxMsg"
        } else if (e?.type == pjsip_event_id_e.PJSIP_EVENT_RX_MSG) {
            "RX -> ${e?.body?.rxMsg?.rdata?.wholeMsg}"
        } else {
            null
        }
        // The "TSX -> " or "RX -> " prefix joins the first message line, so matching here relies
        // on contains rather than on a line starting with a header name.
        return msgInfo?.split("\n") ?: listOf()
    }

/**
 * Reads the number after the first colon of the first matching line, so
 * "X-Asterisk-HangupCauseCode: 17" gives 17. A missing line or a non-numeric value gives 0.
 */
val OnCallStateParam.hangupCauseCode: Int
    get() = sipHeader.find {
        it.contains("X-Asterisk-HangupCauseCode:")
    }?.split(":")?.get(1)?.trim()?.toIntOrNull() ?: 0

/**
 * CONNECTED, CONFERENCE_ACTIVE and CONSULT all show as connected, and every state not listed shows
 * as unknown.
 */
val CallState.callStateDescriptionStringRes: Int
    get() = when (this) {
        CallState.OUTGOING -> R.string.state_outgoing
        CallState.RINGBACK -> R.string.state_ringing
        CallState.PARKED -> R.string.state_parked
        CallState.HANGUP -> R.string.state_disconnected
        CallState.CONNECTED, CallState.CONFERENCE_ACTIVE, CallState.CONSULT -> R.string.state_connected
        else -> R.string.state_unknown
    }

/**
 * Parked and hung-up calls are drawn at half opacity; all other states stay fully opaque.
 */
val CallState.callStateAlpha: Float
    get() = when (this) {
        CallState.PARKED, CallState.HANGUP -> 0.5f
        else -> 1.0f
    }

val Active.notificationTextStringRes: Int
    get() {
        // A conference takes precedence, so the state of the active call is only looked at outside
        // a conference.
        if (isInConference) return R.string.connected_bravaria_conference_call

        return when (activeCall?.state) {
            CallState.OUTGOING, CallState.RINGBACK -> R.string.outgoing_bravaria_call
            CallState.CONNECTED, CallState.CONSULT -> R.string.connected_bravaria_call
            CallState.INCOMING, CallState.RINGING -> R.string.incoming_bravaria_call
            else -> R.string.empty
        }
    }

/**
 * Any filter that stops some interruptions counts as Do Not Disturb; only INTERRUPTION_FILTER_ALL
 * and unknown values give false.
 */
val NotificationManager.isDnDActive: Boolean
    get() = currentInterruptionFilter ==
        NotificationManager.INTERRUPTION_FILTER_NONE ||
            currentInterruptionFilter ==
            NotificationManager.INTERRUPTION_FILTER_ALARMS ||
            currentInterruptionFilter ==
            NotificationManager.INTERRUPTION_FILTER_PRIORITY

/**
 * True when the policy's priority categories lack the calls bit, meaning calls are not among the
 * allowed priority interruptions.
 */
val NotificationManager.areIncomingCallsBlocked: Boolean
    get() = (notificationPolicy.priorityCategories and
        NotificationManager.Policy.PRIORITY_CATEGORY_CALLS) == 0

/**
 * Reports whether the active network is connected; no active network gives false.
 */
fun isOnline(): Boolean {
    val connMgr = Main.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connMgr.activeNetworkInfo
    return networkInfo?.isConnected ?: false
}

/**
 * Logs the error and then completes normally, so downstream never receives onError.
 */
fun Completable.completeOnErrorAndLog(): Completable =
    this.doOnError { throwable ->
        log.error(throwable)
    }.onErrorComplete()

val FunctionKey.jabberId: String
    get() = this.chatId

/**
 * Collects the non-empty numbers in a fixed order: internal, phone, home, phone2, mobile.
 * Duplicate numbers are kept.
 */
val ContactInfo.listOfPhones: ArrayList<String>
    get() {
        val phones: ArrayList<String> = arrayListOf()
        if (this.internalPhone.isNullOrEmpty().not())
            phones.add(this.internalPhone)
        if (this.phone.isNullOrEmpty().not())
            phones.add(this.phone)
        if (this.homePhone.isNullOrEmpty().not())
            phones.add(this.homePhone)
        if (this.phone2.isNullOrEmpty().not())
            phones.add(this.phone2)
        if (this.mobilePhone.isNullOrEmpty().not())
            phones.add(this.mobilePhone)
        return phones
    }

/**
 * Requires both a peer name starting with "FMC" and a blank jabberId.
 */
val Call.isFmcCall: Boolean
    get() = peerNames.any { it.startsWith("FMC") } && jabberId.isNullOrBlank()

/**
 * A null receiver, and any presence not listed, falls through to the unknown string.
 */
fun ChatPresence?.returnCurrentStatus(): String? {
    return when (this) {
        ChatPresence.UNAVAILABLE -> strings[R.string.unavailable]
        ChatPresence.AVAILABLE -> strings[R.string.available]
        ChatPresence.FREE_FOR_CHAT -> strings[R.string.free_for_chat]
        ChatPresence.AWAY -> strings[R.string.away]
        ChatPresence.EXTENDED_AWAY -> strings[R.string.extended_away]
        ChatPresence.DO_NOT_DISTURB -> strings[R.string.do_not_disturb]
        else -> {
            strings[R.string.unknown]
        }
    }
}

fun ChatPresence?.returnCurrentIcon(): Int {
    return when (this) {
        ChatPresence.AWAY -> R.drawable.ic_chat_status_away
        ChatPresence.DO_NOT_DISTURB -> R.drawable.ic_chat_status_dnd
        ChatPresence.AVAILABLE -> R.drawable.ic_chat_status_available
        else -> {
            // Presences without their own icon get a transparent color resource, so the image slot
            // shows nothing.
            android.R.color.transparent
        }
    }
}

/**
 * Crops the centered square of the bitmap and masks it with a circle into a new ARGB_8888 bitmap;
 * the receiver is not modified.
 */
val Bitmap.circleBitmap: Bitmap
    get() {
        // The side is the shorter edge, so a 200x100 bitmap gives a 100x100 result.
        val size = minOf(this.width, this.height)

        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        // Only the alpha of the oval matters for the SRC_IN step below; its color never shows in
        // the output.
        val color = -0x10000

        val paint = Paint()
        // Centers the source square: for 200x100 the left offset is 50 and the top offset 0, so
        // columns 50 to 150 are used.
        val leftOffset = (width - size) / 2
        val topOffset = (height - size) / 2
        val rect = Rect(
            leftOffset,
            topOffset,
            leftOffset + size,
            topOffset + size
        )

        val rectF = RectF(Rect(0, 0, size, size))
        paint.isAntiAlias = true
        // Starts from a fully transparent canvas so everything outside the oval stays transparent.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color

        canvas.drawOval(rectF, paint)

        // SRC_IN keeps the bitmap's pixels only where the oval was drawn, which gives the circular
        // cut.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(this, rect, Rect(0, 0, size, size), paint)

        return output
    }

/**
 * Uses the application context so the toast does not hold on to the calling activity.
 */
fun Context.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(applicationContext, text, duration).show()
}

fun Context.toast(strId: Int, duration: Int = Toast.LENGTH_SHORT) {
    toast(strings[strId], duration)
}

/**
 * Does nothing when the fragment has no activity attached.
 */
fun Fragment.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    activity?.toast(text, duration)
}

fun Fragment.toast(strId: Int, duration: Int = Toast.LENGTH_SHORT) {
    activity?.toast(strId, duration)
}

/**
 * Does nothing for a null activity. The same listener gets both buttons, so it must tell them
 * apart by the which argument.
 */
fun Activity?.startOkCancelAlertDialog(
    title: String,
    message: String,
    onClickListener: DialogInterface.OnClickListener
) {
    this ?: return

    // Text starting with "<html>" in any case is parsed as legacy HTML; anything else is shown
    // literally.
    val spannable =
        if (!message.startsWith(
                "<html>",
                ignoreCase = true
            )
        ) SpannableString.valueOf(
            message
        ) else SpannableString.valueOf(
            Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        )

    val alertDialog = AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(spannable)
        .setPositiveButton(getString(R.string.ok), onClickListener)
        .setNegativeButton(getString(R.string.cancel), onClickListener)
        .create()
    // The message TextView is looked up after show(), when the dialog's content view exists;
    // LinkMovementMethod makes links in the HTML text clickable.
    alertDialog.show()
    (alertDialog.findViewById<View>(android.R.id.message) as TextView).movementMethod =
        LinkMovementMethod.getInstance()
}

private fun logBadCursor(columnName: String) {
    Log.e("BadCursor", "Cursor has not column $columnName")
}

/**
 * Gives -1 and logs both for a missing column and for a SQL NULL value, so a stored -1 cannot be
 * told apart from those cases.
 */
fun Cursor.getInt(columnName: String): Int {
    val columnIndex = getColumnIndex(columnName)
    if (columnIndex < 0 || isNull(columnIndex)) {
        logBadCursor(columnName)
        return -1
    } else {
        return getInt(columnIndex)
    }
}

/**
 * A missing column is logged and gives null. A present column holding NULL also gives null from
 * getString, but without logging.
 */
fun Cursor.getString(columnName: String): String? {
    val columnIndex = getColumnIndex(columnName)
    if (columnIndex < 0) {
        logBadCursor(columnName)
        return null
    } else {
        return getString(columnIndex)
    }
}

/**
 * Delegates to the lambda-message error overload with the fixed text "Error".
 */
fun LoggerImplementationKt.error(t: Throwable) {
    error(t) { "Error" }
}

/**
 * A missing attribute becomes "" rather than null.
 */
fun XmlPullParser.getString(name: String): String {
    return getAttributeValue(null, name).orEmpty()
}

/**
 * A missing or non-numeric attribute gives 0.
 */
fun XmlPullParser.getInt(name: String): Int {
    return getAttributeValue(null, name).orEmpty().toIntOrNull() ?: 0
}

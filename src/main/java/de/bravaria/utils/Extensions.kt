/*
 * Extension functions and helpers that combine Android UI shortcuts, RxJava threading wrappers and
 * formatting for the contact and call models. The Single and Completable wrappers subscribe on the
 * io scheduler and observe on the main thread. Where they check connectivity, they fail the
 * subscription with NoInternetConnectionException when NetworkUtils reports the device offline.
 * The snackbar overloads all funnel into the View overload that takes a String, which builds and
 * shows the bar. Contact helpers read either keyed entries of additionalValues or positional
 * summaryValues located through a Block schema, and several helpers reach the application context
 * through Main.get().
 */
package de.bravaria.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.TextView

import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.api.contacts.model.Attribute
import de.bravaria.api.contacts.model.Block
import de.bravaria.api.contacts.model.ContactSummary
import de.bravaria.api.contacts.model.Tag
import de.bravaria.api.ifmc.model.FmcSchedule
import de.bravaria.api.ifmc.model.IfmcPhone
import de.bravaria.com.xmpp.smack.EncryptionUtils
import de.bravaria.integration.uci.java.v30.types.Call
import de.bravaria.integration.uci.java.v30.types.FmcPhone
import de.bravaria.integration.uci.java.v30.types.Mailbox
import de.bravaria.integration.uci.java.v30.types.RedirectSetting
import de.bravaria.utils.apierror.NoInternetConnectionException

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.util.Date

import org.threeten.bp.LocalDateTime

import timber.log.Timber

/**
 * Kotlin's equals on a nullable String accepts a null receiver, so a null number matches whenever
 * calledNumber or callerNumber is itself null.
 */
fun Call.isCallerOrCalled(number: String?) = number.equals(calledNumber) || number.equals(callerNumber)

/**
 * Linear scan that returns the first mailbox whose id matches lastDestinationMailbox, or null when
 * no mailbox matches or the list is empty.
 */
fun RedirectSetting.lastDestinationMailbox(): Mailbox? {
    for (mailbox in mailboxes) {
        if (StringUtils.isEqual(mailbox.id, lastDestinationMailbox)) {
            return mailbox
        }
    }
    return null
}

/**
 * Skips lazy's synchronization, so the value must only be read from one thread; concurrent first
 * access could run the initializer more than once.
 */
fun <T> lazyFast(operation: () -> T) = lazy(LazyThreadSafetyMode.NONE, operation)

/**
 * Registers the watcher and also returns it, because apply yields the receiver, so a caller can
 * later remove it with removeTextChangedListener.
 */
fun EditText.afterTextChanged(callback: (Editable) -> Unit) =
    object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is skipped, so the callback only ever sees a non-null value.
            s?.apply(callback)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }.apply(this::addTextChangedListener)

fun FmcPhone.prettyString(): String {
    return "FmcPhone{number=$number, active=$isActive}"
}

fun Throwable.getStackTraceString(): String {
    // 256 is only the initial buffer capacity; the writer grows for longer traces.
    val sw = StringWriter(256)
    val pw = PrintWriter(sw, false)
    printStackTrace(pw)
    // Flushing before reading guarantees that everything printed through the PrintWriter has
    // reached the StringWriter.
    pw.flush()
    return sw.toString()
}

/**
 * Lets callers write disposables += subscription to collect subscriptions for later bulk disposal.
 */
operator fun CompositeDisposable.plusAssign(other: Disposable) {
    add(other)
}

/**
 * Only switches threads; unlike networkRequest it does no connectivity check.
 */
fun <T> Single<T>.runInBackground(): Single<T> {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.networkRequest(): Single<T> {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
            // Throwing inside doOnSubscribe cancels the upstream and routes
            // NoInternetConnectionException to the subscriber's onError instead of running the
            // request.
            if(!NetworkUtils.isOnline(Main.get().applicationContext)) {
                throw NoInternetConnectionException()
            }
        }
}

/**
 * Completable counterpart of the Single networkRequest, with the same threading and offline check.
 */
fun Completable.networkRequest(): Completable {
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
            if(!NetworkUtils.isOnline(Main.get().applicationContext)) {
                throw NoInternetConnectionException()
            }
        }
}

// SHA-512-HASH
@Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
fun String.sha512Hash(): String = EncryptionUtils.encryptFromString(this)

fun app(): Context = Main.get().applicationContext

/**
 * Only the positive button forwards its result; a negative click is ignored, so the callback never
 * fires on cancel.
 */
fun SwitchDateTimeDialogFragment.setOnDateSelectedListener(callback: (LocalDateTime) -> Unit) {
    this.setOnButtonClickListener(object: SwitchDateTimeDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClick(result: Date) {
            callback(result.toLocalDateTime(true))
        }

        override fun onNegativeButtonClick(date: Date) {}
    })
}

fun Activity.snack(
    string: String,
    @ColorRes colorRes: Int? = null,
    @StringRes actionLabelRes: Int = R.string.snackbar_action_retry,
    action: (() -> Unit)? = null
) {
    // Falls back to the content root when the layout has no coordinator view; if neither view
    // exists, no snackbar is shown.
    val view = findViewById<View>(R.id.coordinator) ?: findViewById<View>(android.R.id.content)
    view?.snack(string, colorRes, actionLabelRes, action)
}

fun Activity.snack(
    @StringRes stringRes: Int,
    @ColorRes colorRes: Int? = null,
    @StringRes actionLabelRes: Int = R.string.snackbar_action_retry,
    action: (() -> Unit)? = null
) {
    val view = findViewById<View>(R.id.coordinator) ?: findViewById<View>(android.R.id.content)
    view?.snack(stringRes, colorRes, actionLabelRes, action)
}

/**
 * Resolves the text resource with the view's context and then delegates to the String overload.
 */
fun View.snack(
    @StringRes stringRes: Int,
    @ColorRes colorRes: Int? = null,
    @StringRes actionLabelRes: Int = R.string.snackbar_action_retry,
    action: (() -> Unit)? = null
) {
    val string = context.getString(stringRes)
    snack(string, colorRes, actionLabelRes, action)
}

fun View.snack(
    string: String,
    @ColorRes colorRes: Int? = null,
    @StringRes actionLabelRes: Int = R.string.snackbar_action_retry,
    action: (() -> Unit)? = null,
    maxTextLines: Int = 5
) {
    // Without an action the bar uses LENGTH_LONG; with an action a custom 7500 ms duration leaves
    // more time to tap it.
    val snackbar = Snackbar.make(this, string, if(action == null) Snackbar.LENGTH_LONG else 7500)
    if (colorRes != null) {
        // Replaces the whole background with a flat colour drawable rather than tinting the
        // existing one.
        snackbar.view.background = ColorDrawable(ContextCompat.getColor(context, colorRes))
    }
    if (action != null) {
        snackbar.setAction(actionLabelRes) { action.invoke() }
    }
    // The lookup result is null-checked, so the line limit is only applied when the text view is
    // found under R.id.snackbar_text.
    val tv = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
    tv?.maxLines = maxTextLines
    snackbar.show()
}

/**
 * Null when additionalValues is null or holds no KEY_SHORT_DIAL entry.
 */
fun Attribute.getShortDialValue(): String? = additionalValues?.get("KEY_SHORT_DIAL")

fun Attribute.getAttributeName(): String = ContactLabelLookupHelper.getAttributeName(this)

fun Tag.getTagName(): String = ContactLabelLookupHelper.getTagName(this)

fun Block.getBlockName(): String = ContactLabelLookupHelper.getBlockName(this)

/**
 * FAX_NUMBER is not counted here, although getInputType below still gives fax attributes
 * phone-style input.
 */
val Attribute.isPhoneNumberAttribute: Boolean
    get() {
        return when(displayKey) {
            Attribute.DisplayKeyEnum.MOBILE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.OFFICE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PRIVATE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PHONE_NUMBER -> true
            else -> false
        }
    }

fun Attribute.getInputType(): Int {
    return when(displayKey) {
        Attribute.DisplayKeyEnum.MOBILE_PHONE_NUMBER,
        Attribute.DisplayKeyEnum.OFFICE_PHONE_NUMBER,
        Attribute.DisplayKeyEnum.PRIVATE_PHONE_NUMBER,
        Attribute.DisplayKeyEnum.FAX_NUMBER,
        Attribute.DisplayKeyEnum.PHONE_NUMBER -> InputType.TYPE_CLASS_PHONE
        // EMAIL and URL share the same flags, with both the URI and web email variations ORed onto
        // the text class.
        Attribute.DisplayKeyEnum.EMAIL,
        Attribute.DisplayKeyEnum.URL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI or
                InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
        else -> InputType.TYPE_CLASS_TEXT
    }
}

/**
 * The getter reports only isEnabled; the reduced alpha is a visual side effect of the setter and
 * is never read back.
 */
var View.isEditable: Boolean
    get() {
        return isEnabled
    }
    set(value) {
        isEnabled = value
        alpha = if(value) 1f else 0.7f
    }

/**
 * Both preconditions throw IllegalArgumentException at setup. The adapter is captured here, so a
 * later setAdapter call is not seen by the listener.
 */
fun FloatingActionButton.setupAutoHide(recyclerView: RecyclerView) {
    val adapter = recyclerView.adapter
    if(adapter == null) {
        throw IllegalArgumentException("Cannot setup autohide, no adapter set")
    }

    val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
        ?: throw IllegalArgumentException("Cannot setup autohide, LinearLayoutManager required")

    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Per-listener flag that prevents the fade animations from restarting on every scroll
        // event.
        var isVisible = true

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Example: a downward scroll of dy=30 while shown fades the button out over 500 ms and
            // makes it unclickable.
            if (dy > 25 && isVisible) {
                animate().alpha(0f).setDuration(500).start()
                isClickable = false
                isVisible = false
            } else {
                // Example: an upward scroll of dy=-10, or reaching a fully visible last item,
                // fades it back in over 200 ms. Scrolls with dy between -5 and 25 change nothing
                // unless the last item is fully visible.
                if((dy < -5) || linearLayoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount -1) {
                    if (!isVisible) {
                        animate().alpha(1f).setDuration(200).start()
                        isClickable = true
                        isVisible = true
                    }
                }
            }
        }

    })
}

/**
 * Shortcut to hide the open keyboard
 */
fun Activity.closeKeyboard() {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The throwaway View stands in when nothing has focus, so the call runs without dereferencing
    // a null currentFocus.
    imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

/**
 * If query returns null, the whole expression is null and block never runs. Otherwise use closes
 * the cursor even if block throws.
 */
@Throws(IOException::class)
fun ContentResolver.queryAll(
    uri: Uri,
    projection: Array<String>? = null,
    selection: String? = null,
    selectionArgs: Array<String>? = null,
    sortOrder: String? = null,
    limit: Int = -1,
    block: Cursor.() -> Unit
) = this.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
    if (cursor.count > 0) {
        // limit of -1 means no limit; applied while iterating the cursor
        var count = 0
        // moveToNext is evaluated before the limit, so with limit=2 the cursor advances a third
        // time before the loop stops. A negative limit other than -1 processes no rows.
        while (cursor.moveToNext() && (limit == -1 || count < limit)) {
            count++
            block.invoke(cursor)
        }
    }
}

/**
 * Signals requestRunningCallback(true) only after a passing connectivity check. doFinally sends
 * false once on success, error or dispose, so an offline subscription reports only false. Both
 * default callbacks log through Timber.e.
 */
fun <T> Single<T>.defaultSubscribeBy(
    onError: (Throwable) -> Unit = { Timber.e(it) },
    onSuccess: (T) -> Unit = { Timber.e("Received $it") },
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    checkForConnection: Boolean = true
): Disposable = this.subscribeOn(subscribeOnScheduler)
    .observeOn(observeOnScheduler)
    .doFinally {
        requestRunningCallback(false)
    }
    .doOnSubscribe {
        // Passing checkForConnection=false skips the offline check, for example when the source
        // does not hit the network.
        if (checkForConnection && !NetworkUtils.isOnline(Main.get().applicationContext)) {
            throw NoInternetConnectionException()
        }
        requestRunningCallback(true)
    }
    .subscribe(onSuccess, onError)

/**
 * Completable counterpart of the Single defaultSubscribeBy, with the same running-flag and
 * connectivity semantics.
 */
fun Completable.defaultSubscribeBy(
    onError: (Throwable) -> Unit = { Timber.e(it) },
    onComplete: () -> Unit = {},
    requestRunningCallback: (Boolean) -> Unit = {},
    subscribeOnScheduler: Scheduler = Schedulers.io(),
    observeOnScheduler: Scheduler = AndroidSchedulers.mainThread(),
    checkForConnection: Boolean = true
): Disposable = this.subscribeOn(subscribeOnScheduler)
    .observeOn(observeOnScheduler)
    .doFinally {
        requestRunningCallback(false)
    }
    .doOnSubscribe {
        if (checkForConnection && !NetworkUtils.isOnline(Main.get().applicationContext)) {
            throw NoInternetConnectionException()
        }
        requestRunningCallback(true)
    }
    .subscribe({ onComplete() }, onError)

/**
 * Runs f synchronously when already on ContextHelper's stored mainThread; otherwise posts it to
 * ContextHelper's handler, so it runs later, after the caller returns.
 */
fun uiThread(f : () -> Unit){
    if(ContextHelper.INSTANCE.mainThread == Thread.currentThread()){
        f()
    }else{
        ContextHelper.INSTANCE.handler.post(f)
    }
}

/**
 * telephoneId is converted to a String, and schedules are passed positionally as begin and end
 * times, then Monday through Sunday, so that argument order must match FmcSchedule's constructor.
 */
fun List<FmcPhone>.toIfmcPhone(): List<IfmcPhone> {
    return map { fmcPhone ->
        IfmcPhone(
            active = fmcPhone.isActive,
            delay = fmcPhone.delay,
            fmcId = fmcPhone.fmcId,
            number = fmcPhone.number,
            telephoneId = fmcPhone.telephoneId.toString(),
            confirmationRequired = fmcPhone.isConfirm,
            schedules = fmcPhone.schedules.map { schedule ->
                FmcSchedule(
                    schedule.timeBegin,
                    schedule.timeEnd,
                    schedule.isMonday,
                    schedule.isTuesday,
                    schedule.isWednesday,
                    schedule.isThursday,
                    schedule.isFriday,
                    schedule.isSaturday,
                    schedule.isSunday
                )
            }
        )
    }
}


/**
 * Returns -1 both when attributes is null and when no attribute has the key.
 */
private fun Block.indexOfDisplayKey(key: Attribute.DisplayKeyEnum): Int = attributes?.indexOfFirst { it.displayKey == key } ?: -1

val ContactSummary.externalNumber: String?
    get() = additionalValues?.get("EXTERNAL_NUMBER")

val ContactSummary.internalNumber: String?
    get() = additionalValues?.get("INTERNAL_NUMBER")

/**
 * toInt throws NumberFormatException if the stored value is not numeric.
 */
val ContactSummary.userAccountId: Int?
    get() = additionalValues?.get("USER_ACCOUNT_ID")?.toInt()

/**
 * The schema's attribute positions index into summaryValues. A missing attribute gives -1, and
 * getOrNull(-1) is null, so that field simply counts as empty.
 */
fun ContactSummary.getDisplayName(summaryBlockSchema: Block): String {
    val nameIdx = summaryBlockSchema.attributes?.indexOfFirst { it.displayKey == Attribute.DisplayKeyEnum.NAME } ?: -1
    val surnameIdx = summaryBlockSchema.attributes?.indexOfFirst { it.displayKey == Attribute.DisplayKeyEnum.SURNAME } ?: -1
    val companyIdx = summaryBlockSchema.attributes?.indexOfFirst { it.displayKey == Attribute.DisplayKeyEnum.COMPANY } ?: -1
    val emailIdx = summaryBlockSchema.attributes?.indexOfFirst { it.displayKey == Attribute.DisplayKeyEnum.EMAIL } ?: -1
    val name = summaryValues?.getOrNull(nameIdx)
    val surname = summaryValues?.getOrNull(surnameIdx)
    val company = summaryValues?.getOrNull(companyIdx)
    val email = summaryValues?.getOrNull(emailIdx)
    // Priority example: name "Anna" with surname "Meyer" gives "Meyer, Anna"; with only a company,
    // the company is used; after email, the external number and then R.string.unknown are the
    // fallbacks.
    return when {
        name.isNullOrEmpty().not() -> {
            if (surname.isNullOrEmpty().not()) "$surname, $name" else name!!
        }
        surname.isNullOrEmpty().not() -> surname!!
        company.isNullOrEmpty().not() -> company!!
        email.isNullOrEmpty().not() -> email!!
        additionalValues?.get("EXTERNAL_NUMBER").isNullOrEmpty().not() -> additionalValues?.get("EXTERNAL_NUMBER")!!
        else -> Main.get().getString(R.string.unknown)
    }
}

val Uri.extension: String?
    get() {
        // Content URIs derive the extension from the resolver's MIME type, which yields null when
        // the type is unknown; other URIs take it from the path rebuilt as a file URL.
        val ext = if(this.scheme == ContentResolver.SCHEME_CONTENT) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(Main.get().contentResolver.getType(this))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(this.path)).toString())
        }
        return ext
    }


/**
 * true always maps to VISIBLE; false maps to GONE unless invisibleInsteadOfGone asks for
 * INVISIBLE, which keeps the view's layout space.
 */
fun Boolean.toVisibility(invisibleInsteadOfGone: Boolean = false): Int = when {
    this -> View.VISIBLE
    invisibleInsteadOfGone -> View.INVISIBLE
    else -> View.GONE
}

/*
 * Collects top-level extension functions and helpers used across the app's Android screens: touch
 * and alpha feedback for views, auto-hiding a floating button while a list scrolls, dp and pixel
 * conversion, snackbars and toasts, clickable text spans, contact display names, call-state
 * labels, cursor access and circular bitmap cropping. Most helpers are independent and keep no
 * state of their own. Two things are shared: one touch listener instance reused by every view that
 * calls animateClick, and a screen density read once on first use. Several helpers reach the
 * application through Main.get(), so they can only run once that application object exists.
 */
package de.bravaria.utils.views.extensions

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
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

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment
import com.jalnotia.logging.LoggerFactory

import de.bravaria.Main
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.types.Mailbox
import de.bravaria.integration.uci.java.v30.types.RedirectSetting
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.shared.api.contacts.model.Attribute
import de.bravaria.shared.api.contacts.model.Block
import de.bravaria.shared.api.contacts.model.ContactSummary
import de.bravaria.shared.api.contacts.model.Tag
import de.bravaria.shared.call.Active
import de.bravaria.shared.entity.redirection.RedirectionEntity
import de.bravaria.shared.entity.redirection.RedirectionMailBox
import de.bravaria.shared.utils.StringUtils
import de.bravaria.shared.utils.extensions.toLocalDateTime
import de.bravaria.shared.utils.log.DefaultLogCategory
import de.bravaria.utils.ContactLabelLookupHelper
import de.bravaria.utils.ThemingHelper
import de.bravaria.utils.strings

import java.io.File
import java.io.IOException
import java.util.Date

import kotlin.math.roundToInt

import org.threeten.bp.LocalDateTime

/**
 * One listener instance is shared by every view passed to animateClick; it dims the touched view
 * to half opacity while pressed and restores it on release or cancel.
 */
val viewClickAnimator = View.OnTouchListener { view, motionEvent ->
    when (motionEvent.action) {
        MotionEvent.ACTION_DOWN -> {
            view.alpha = 0.5f
        }
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            view.alpha = 1f
        }
    }
    // Returning false leaves the event unconsumed, so the view's own click handling still runs
    // after the alpha change.
    false
}

val View.isEditable: Boolean
    get() = isEnabled

/**
 * Disabled views are dimmed to 0.7 alpha so they look inactive, and isEditable reads the same
 * enabled flag back.
 */
fun View.setEditable(value: Boolean) {
    isEnabled = value
    alpha = when {
        value -> 1f
        else -> 0.7f
    }
}

/**
 * Requires the RecyclerView to already have an adapter and a LinearLayoutManager; either one
 * missing throws IllegalArgumentException before any listener is added.
 */
fun FloatingActionButton.setupAutoHide(recyclerView: RecyclerView) {
    val adapter = recyclerView.adapter
    adapter ?: throw IllegalArgumentException("Cannot setup autoHide, no adapter set")

    val layoutManager = recyclerView.layoutManager
            as? LinearLayoutManager
            ?: throw IllegalArgumentException("Cannot setup autoHide, LinearLayoutManager required")

    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Tracks whether the button is currently shown, so each fade runs only once per change of
        // direction and not on every scroll callback.
        var isVisible: Boolean = true

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Hiding needs a downward step of more than 25 px, while showing needs only an upward
            // step of more than 5 px, so small jitters do not make the button flicker.
            if (dy > 25 && isVisible) {
                with(apply {
                    animate()
                            .alpha(0f)
                            .apply {
                                duration = 500
                                start()
                            }
                    // Turning off clicks keeps the faded, invisible button from reacting to taps.
                    isClickable = false
                }) {
                    isVisible = false
                }
            } else if ((dy < -5
                            || layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1)
                    && !isVisible) {
                with(apply {
                    animate()
                            .alpha(1f)
                            .apply {
                                duration = 200
                                start()
                            }
                    isClickable = true
                }) {
                    isVisible = true
                }
            }
        }
    })


}

fun View.rotate(rotateAngle: Float, duration: Long) {
    animate().rotation(rotateAngle).setDuration(duration).start()
}

fun View.animateClick() {
    setOnTouchListener(viewClickAnimator)
}

/**
 * Read from the application's display metrics on first access and cached for the rest of the
 * process.
 */
private val density: Float by lazy { Main.get().resources.displayMetrics.density }

/**
 * Rounds to the nearest pixel; for example, at density 2.0, dpToPx(45) gives 90 and dpToPx(13)
 * gives 26.
 */
fun dpToPx(dp: Int): Int {
    return (dp * density).roundToInt()
}

fun pxToDp(pixel: Float): Float {
    return pixel / density
}

/**
 * Builds a single-line radio button that cuts off long labels with an ellipsis, sized in dp
 * through dpToPx and given margins so it can be added directly to a RadioGroup.
 */
fun Context.createRadioButton(paramText: String, paramId: Int, paramIsChecked: Boolean): RadioButton {
    return RadioButton(this).apply {
        setBackgroundResource(R.drawable.radiobutton_background)
        text = paramText
        id = paramId
        isChecked = paramIsChecked
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        textSize = 20f
        height = dpToPx(45)
        width = dpToPx(45)
        setPadding(dpToPx(13), dpToPx(2), dpToPx(2), dpToPx(2))
        layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    setMargins(dpToPx(11), dpToPx(5), dpToPx(11), dpToPx(5))
                }
    }
}

/**
 * Only the after-change callback is forwarded, and only when the Editable is non-null; the watcher
 * is returned so the caller can remove it later.
 */
fun EditText.afterTextChanged(callback: (Editable) -> Unit): TextWatcher {
    return object :
            TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            s?.let(callback)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }.also(this::addTextChangedListener)
}

fun app(): Context = Main.get().applicationContext

// Makes the text between the (beginSpan) and (endSpan) markers clickable and removes the markers
inline fun TextView.makeClickableSpan(source: String, crossinline action: () -> Unit) {
    val spanBeginSequence = "(beginSpan)"
    val spanEndSequence = "(endSpan)"

    // Only the first begin marker and the first end marker are located, and their positions are
    // indices in the text that still contains the markers.
    val begin = source.indexOf(spanBeginSequence)
    val end = source.indexOf(spanEndSequence)

    // The span is applied only when a begin marker exists and comes no later than the end marker;
    // otherwise the source is shown unchanged, markers included.
    if (begin in 0..end) {
        val span = object : ClickableSpan() {
            override fun onClick(view: View) {
                action()
            }
        }

        val source = source.replace(spanBeginSequence, "")
                .replace(spanEndSequence, "")

        val spannableText = SpannableString(source)
        val spanLengthAdjustment = spanBeginSequence.length
        // Removing the begin marker shifts the end position left by its length. For "Tap
        // (beginSpan)here(endSpan) now", begin is 4 and end is 19, so the span covers 4 to 8,
        // which is "here" in "Tap here now".
        spannableText.setSpan(span, begin, end - spanLengthAdjustment, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        text = spannableText
        // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the transparent
        // highlight hides the press background.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    } else {
        text = source
    }
}


/**
 * Only the positive button reaches the callback, with the chosen Date converted to LocalDateTime;
 * the negative button does nothing.
 */
fun SwitchDateTimeDialogFragment.setOnDateSelectedListener(callback: (LocalDateTime) -> Unit) {
    setOnButtonClickListener(object : SwitchDateTimeDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClick(result: Date) {
            callback(result.toLocalDateTime(true))
        }

        override fun onNegativeButtonClick(date: Date) {
        }
    })
}

fun Activity.snack(string: String, colorRes: Int? = null, actionLabelRes: Int = R.string.snackbar_action_retry, action: (() -> Unit)? = null) {
    // Prefers a view with the coordinator id as the snackbar anchor and falls back to the
    // activity's content view when the layout has none.
    val view: View = findViewById<View>(R.id.coordinator) ?: findViewById(android.R.id.content)
    view.snack(string, colorRes, actionLabelRes, action)
}

fun Activity.snack(stringRes: Int, colorRes: Int? = null, actionLabelRes: Int = R.string.snackbar_action_retry, action: (() -> Unit)? = null) {
    val view: View = findViewById<View>(R.id.coordinator) ?: findViewById(android.R.id.content)
    view.snack(stringRes, colorRes, actionLabelRes, action)
}

fun View.snack(
        stringRes: Int,
        colorRes: Int? = null,
        actionLabelRes: Int = R.string.snackbar_action_retry,
        action: (() -> Unit)? = null
) {

    // Resolves the string resource through the view's context and then hands off to the String
    // overload.
    context.getString(stringRes).let { string ->
        this.snack(string, colorRes, actionLabelRes, action)
    }

}

fun View.snack(
        string: String,
        colorRes: Int? = null,
        actionLabelRes: Int = R.string.snackbar_action_retry,
        action: (() -> Unit)? = null,
        maxTextLines: Int = 5
) {
    // Snackbars with an action stay visible for 7.5 seconds
    val duration = if (action != null) 7500 else Snackbar.LENGTH_LONG

    Snackbar.make(this, string, duration).apply {
        colorRes?.let {
            setBackgroundTint(ContextCompat.getColor(this@snack.context, it))
        }

        action?.let {
            setAction(actionLabelRes) {
                action()
            }
        }

        val context = this@snack.context
        // Styles the snackbar's own text view: the line limit defaults to 5 and the text color
        // comes from the theme attribute.
        view.findViewById<TextView>(R.id.snackbar_text)?.apply {
            this.maxLines = maxTextLines
            setTextColor(ThemingHelper.getColorIntForAttributeValue(context, R.attr.primary_text_C))
        }
    }.show()
}

/**
 * Returns null when the attribute has no additional values or no short-dial entry.
 */
fun Attribute.getShortDialValue(): String? {
    return additionalValues?.get("KEY_SHORT_DIAL")
}

fun Attribute.getAttributeName(): String? {
    return ContactLabelLookupHelper.getAttributeName(this)
}

fun Tag.getTagName(): String? {
    return ContactLabelLookupHelper.getTagName(this)
}

fun Block.getBlockName(): String? {
    return ContactLabelLookupHelper.getBlockName(this)
}

/**
 * True for the four phone-number display keys; fax numbers are not counted here, although
 * inputType treats them as phone input.
 */
val Attribute.isPhoneNumberAttribute: Boolean
    get() {
        return when (displayKey) {
            Attribute.DisplayKeyEnum.MOBILE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.OFFICE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PRIVATE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PHONE_NUMBER
            -> true

            else -> false
        }
    }

val Attribute.inputType: Int
    get() {
        return when (displayKey) {
            Attribute.DisplayKeyEnum.MOBILE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.OFFICE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PRIVATE_PHONE_NUMBER,
            Attribute.DisplayKeyEnum.PHONE_NUMBER,
            Attribute.DisplayKeyEnum.FAX_NUMBER
            -> InputType.TYPE_CLASS_PHONE

            // Email and URL attributes both get a text keyboard with the web email variation.
            Attribute.DisplayKeyEnum.EMAIL,
            Attribute.DisplayKeyEnum.URL
            -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS

            else -> InputType.TYPE_CLASS_TEXT
        }
    }

fun Activity.closeKeyboard() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When nothing has focus, a new View stands in so that there is still a window token to pass.
    manager.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

typealias ContactBlock = Block

typealias ContactAttribute = Attribute

/**
 * Returns null when the query itself returns a null cursor. A limit of -1 means no limit;
 * otherwise block runs at most limit times, so limit 2 calls it on the first two rows. The cursor
 * is closed by use.
 */
fun ContentResolver.queryAll(uri: Uri, projection: Array<String>? = null, selection: String? = null, selectionArgs: Array<String>? = null, sortOrder: String? = null, limit: Int = -1, block: Cursor.() -> Unit): Unit? {
    return query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
        if (cursor.count > 0) {
            var i = 0
            while (cursor.moveToNext() && (limit == -1 || i < limit)) {
                cursor.block()

                i++
            }
        }
    }
}

fun ContentResolver.loadBitmap(uri: String): Bitmap? {
    // A blank URI string gives null without querying, and an IOException while loading also gives
    // null.
    return if (uri.isBlank()) {
        null
    } else try {
        MediaStore.Images.Media.getBitmap(this, Uri.parse(uri))
    } catch (ex: IOException) {
        null
    }
}

/**
 * Returns the index of the first attribute with the given display key, or -1 when none matches or
 * the attributes list is null.
 */
private fun ContactBlock.indexOfDisplayKey(key: Attribute.DisplayKeyEnum): Int {
    attributes?.forEachIndexed { index, attribute ->
        if (attribute.displayKey == key) return index
    }

    return -1
}

val ContactSummary.externalNumber: String?
    get() = additionalValues?.get("EXTERNAL_NUMBER")

val ContactSummary.internalNumber: String?
    get() = additionalValues?.get("INTERNAL_NUMBER")

/**
 * Integer.parseInt throws NumberFormatException if the stored value is not a valid integer.
 */
val ContactSummary.userAccountId: Int?
    get() = additionalValues?.get("USER_ACCOUNT_ID")?.let { Integer.parseInt(it) }

/**
 * Attribute positions in the schema block are used as indices into summaryValues. A key missing
 * from the schema gives -1, and getOrNull(-1) gives null.
 */
fun ContactSummary.getDisplayName(summaryBlockSchema: ContactBlock): String {
    val firstNameIdx = summaryBlockSchema.attributes?.indexOfFirst {
        it.displayKey == Attribute.DisplayKeyEnum.NAME
    }
            ?: -1

    val lastNameIdx = summaryBlockSchema.attributes?.indexOfFirst {
        it.displayKey == Attribute.DisplayKeyEnum.SURNAME
    }
            ?: -1

    val companyIdx = summaryBlockSchema.attributes?.indexOfFirst {
        it.displayKey == Attribute.DisplayKeyEnum.COMPANY
    }
            ?: -1

    val emailIdx = summaryBlockSchema.attributes?.indexOfFirst {
        it.displayKey == Attribute.DisplayKeyEnum.EMAIL
    }
            ?: -1

    val firstName = summaryValues?.getOrNull(firstNameIdx)
    val lastName = summaryValues?.getOrNull(lastNameIdx)
    val company = summaryValues?.getOrNull(companyIdx)
    val email = summaryValues?.getOrNull(emailIdx)

    // The first non-empty choice wins: "Surname, Name" when both are set, then first name, last
    // name, company, email, external number, and finally the unknown label. For example, Anna and
    // Berg give "Berg, Anna".
    return when {
        (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) -> "$lastName, $firstName"

        !firstName.isNullOrEmpty() -> firstName
        !lastName.isNullOrEmpty() -> lastName
        !company.isNullOrEmpty() -> company
        !email.isNullOrEmpty() -> email

        !additionalValues?.get("EXTERNAL_NUMBER").isNullOrEmpty() ->
            additionalValues?.get("EXTERNAL_NUMBER")!!

        else -> Main.get().getString(R.string.unknown)
    }
}

/**
 * Same schema lookup as getDisplayName, but with first name first and no fallback beyond the two
 * names; Anna and Berg give "Anna Berg".
 */
fun ContactSummary.getName(summaryBlockSchema: ContactBlock): String {
    val firstNameIdx = summaryBlockSchema.attributes?.indexOfFirst {
        it.displayKey == Attribute.DisplayKeyEnum.NAME
    }
            ?: -1

    val lastNameIdx = summaryBlockSchema.attributes?.indexOfFirst {
        it.displayKey == Attribute.DisplayKeyEnum.SURNAME
    }
            ?: -1

    val firstName = summaryValues?.getOrNull(firstNameIdx)
    val lastName = summaryValues?.getOrNull(lastNameIdx)

    return when {
        (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) -> "$firstName $lastName"

        !firstName.isNullOrEmpty() -> firstName
        !lastName.isNullOrEmpty() -> lastName
        else -> Main.get().getString(R.string.unknown)
    }
}

fun Uri.getExtension(): String? {
    // Content URIs get their extension from the MIME type reported by the content resolver. Other
    // URIs take the extension from the path, turned into a file URL first.
    return if (scheme == ContentResolver.SCHEME_CONTENT) {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(Main.get().contentResolver.getType(this))
    } else {
        path?.let { path -> MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(path)).toString()) }
    }
}

fun CallState.getCallStateDescriptionStringRes(): Int {
    return when (this) {
        CallState.OUTGOING -> R.string.state_outgoing
        CallState.RINGBACK -> R.string.state_ringing
        CallState.PARKED -> R.string.state_parked
        CallState.HANGUP -> R.string.state_disconnected
        // Connected, conference-active and consult calls all share the connected label.
        CallState.CONNECTED, CallState.CONFERENCE_ACTIVE, CallState.CONSULT -> R.string.state_connected
        else -> R.string.state_unknown
    }
}

fun CallState.getCallStateAlpha(): Float {
    return when (this) {
        // Parked and hung-up calls are drawn at half opacity so they look inactive.
        CallState.PARKED, CallState.HANGUP -> 0.5F
        else -> 1.0F
    }
}

fun RedirectSetting.lastDestinationMailbox(): Mailbox? {
    // Returns the first mailbox whose id matches the last destination mailbox id, or null when
    // none matches.
    return mailboxes.find { StringUtils.isEqual(it.id, getLastDestinationMailbox()) }
}

fun RedirectionEntity.lastDestinationMailbox(): RedirectionMailBox? {
    // Returns null when the mailbox list is null or when no entry's id matches.
    return mailboxList?.find { StringUtils.isEqual(it.id, lastDestinationMailbox) }
}

fun Active.getNotificationTextStringRes(): Int {
    // Conference calls are checked first. Otherwise the label follows the active call's state, and
    // both an absent active call and any unlisted state give the empty string resource.
    return when {
        this.isInConference -> R.string.connected_bravaria_conference_call

        else -> this.activeCall?.run {
            when (state) {
                CallState.INCOMING, CallState.RINGING -> R.string.incoming_bravaria_call
                CallState.OUTGOING, CallState.RINGBACK -> R.string.outgoing_bravaria_call
                CallState.CONNECTED, CallState.CONSULT -> R.string.connected_bravaria_call
                else -> R.string.empty
            }
        } ?: R.string.empty
    }
}

fun Bitmap.getCircleBitmap(): Bitmap {
    // The output is a square whose side is the shorter edge, so a 200×100 bitmap gives a 100×100
    // result.
    val maxSize = width.coerceAtMost(height)

    val output = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()

// Will be used to draw the bitmap in the circle
    val srcRect = Rect(
            (width - maxSize) / 2,
            (height - maxSize) / 2,
            maxSize + (width - maxSize) / 2,
            maxSize + (height - maxSize) / 2
    )

// Area the cropped bitmap is drawn into
    val dstRect = Rect(0, 0, maxSize, maxSize)

// Will be used to draw the circle behind the bitmap
    val dstRectF = RectF(dstRect)

    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    // Only the oval's coverage matters here: with SRC_IN, the bitmap is then kept only where the
    // oval was drawn, and the rest stays transparent.
    paint.color = Color.RED
    canvas.drawOval(dstRectF, paint)

    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, srcRect, dstRect, paint)

    return output
}

fun Context.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    // Uses the application context, so the toast does not hold a reference to the calling
    // activity.
    Toast.makeText(applicationContext, text, duration).show()
}

fun Context.toast(strId: Int, duration: Int = Toast.LENGTH_SHORT) {
    toast(strings[strId], duration)
}

fun Fragment.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    // Does nothing when the fragment is not attached to an activity, because activity is null
    // then.
    activity?.toast(text, duration)
}

fun Fragment.toast(strId: Int, duration: Int = Toast.LENGTH_SHORT) {
    activity?.toast(strId, duration)
}

private fun logBadCursor(columnName: String) {
    LoggerFactory.defaultLogger.getLoggerKt("logBadCursor", DefaultLogCategory.CORE)
            .error { "BadCursor: Cursor does not have a column $columnName" }
}

/**
 * Returns -1 when the column is missing or its value is SQL NULL, and logs through logBadCursor in
 * both cases; callers cannot tell these apart from a stored -1.
 */
fun Cursor.getInt(columnName: String): Int {
    val columnIdx = getColumnIndex(columnName)
    return if (columnIdx >= 0 && !isNull(columnIdx)) {
        getInt(columnIdx)
    } else {
        logBadCursor(columnName)
        -1
    }
}

/**
 * Returns null and logs when the column is missing; a present column is read with the index-based
 * getString, without any logging.
 */
fun Cursor.getString(columnName: String): String? {
    val columnIdx = getColumnIndex(columnName)
    return if (columnIdx >= 0) {
        getString(columnIdx)
    } else {
        logBadCursor(columnName)
        null
    }
}

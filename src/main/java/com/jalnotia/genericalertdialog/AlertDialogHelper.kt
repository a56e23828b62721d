package com.jalnotia.genericalertdialog

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalnotia.genericalertdialog.alertdialogrecycler.ActionRecyclerAdapter
import com.jalnotia.genericalertdialog.alertdialogrecycler.AlertDialogRecyclerAdapter
import com.jalnotia.genericalertdialog.alertdialogrecycler.CheckBoxRecyclerAdapter
import com.jalnotia.genericalertdialog.alertdialogrecycler.RadioAlertRecyclerAdapter
import com.jalnotia.genericalertdialog.databinding.GenericAlertDialogBinding

/**
 * Creates an AlertDialog. Set title is necessary, the rest is optional. At the end call ".create()" to get your dialog.
 *
 * A style has to be set through [setStyle] before constructing, otherwise a [NullPointerException] is thrown.
 *
 * @param title [String] for title of dialog. Mandatory in constructor.
 */
class AlertDialogHelper constructor(private val context: Context, private val callBackHandler: AlertSelectionHandler?, title: String, private val hasNegativeButton: Boolean) : DialogOwner {
    // region classProperties
    // Constructor Parameters

    // Can be set through builder
    // option for adapter
    private var optionType: AlertOptionType = AlertOptionType.RADIO
    private var options: Array<String>? = null
    private var optionImages: Array<Int?>? = null
    private var selectedOptions: Array<Int?>? = null
    private var adapter: AlertDialogRecyclerAdapter<out RecyclerView.ViewHolder>? = null

    /**
     * Defaults to whether a negative button exists. Only disableCancellable changes it afterwards,
     * and only to false.
     */
    private var isCancellable: Boolean = hasNegativeButton
    private var canBeDisabled = false
    private var editTextExists: Boolean = false
    private var editTextPlaceholder: String? = null

    private var positiveButton: Boolean = false
    private var positiveButtonCustomText: Int? = null
    private var negativeButtonCustomText: Int = R.string.cancel

    private var dialogBuilder: MaterialAlertDialogBuilder?
    private val binding: GenericAlertDialogBinding

    private lateinit var dialog: AlertDialog
    // endregion

    /**
     * @param title [Int] for title of dialog. Mandatory in constructor. Has to be a resource.
     * @param cancellable [Boolean] if the alert should be cancellable and have a negative button. Tells automatically the callback [AlertSelectionHandler] if this happened
     * */
    constructor(context: Context, callBackHandler: AlertSelectionHandler?, title: Int, cancellable: Boolean) : this(context, callBackHandler, context.getString(title), cancellable)

    init {
        val style = style
        // The style is read once, here, so changing it later affects only helpers constructed
        // afterwards. Without a style there is no builder and construction ends in the exception
        // below.
        dialogBuilder = if (style != null) MaterialAlertDialogBuilder(context, style) else null // get style, which is set through the companion.
        // Inflated with the builder's context rather than the raw one, so the layout picks up the
        // dialog style's theme.
        binding = GenericAlertDialogBinding.inflate(LayoutInflater.from(dialogBuilder?.context))
        // everything only if dialog is not null
        dialogBuilder ?: throw NullPointerException(context.getString(R.string.no_style_set))
        dialogBuilder!!.setView(binding.root)
        binding.alertTitle.text = title
        binding.alertOptionsRecycler.layoutManager = LinearLayoutManager(dialogBuilder!!.context)
    }

    // region Public Methods
    /**
     * Add an explanatory message to your dialog
     *
     * @return [AlertDialogHelper]
     */
    fun addMessage(message: String): AlertDialogHelper {
        binding.alertExplanation.text = message
        binding.alertExplanation.visibility = View.VISIBLE
        return this
    }

    /**
     * Add an explanatory message to your dialog
     *
     * @param message msgId [Int] for the message of the dialog. Has to be a resource
     * @return [AlertDialogHelper]
     */
    fun addMessage(message: Int): AlertDialogHelper {
        binding.alertExplanation.setText(message)
        binding.alertExplanation.visibility = View.VISIBLE
        return this
    }

    /**
     * Add an explanatory message to your dialog that has linked email/phoneNumbers or urls
     *
     * @param message The message to display that shall be clickable
     * @param linkType Tells the system which links to look for. Default is [Linkify.WEB_URLS].
     * @return [AlertDialogHelper]
     */
    fun addHtmlMessage(message: Spanned, linkType: Int = Linkify.WEB_URLS): AlertDialogHelper {
        binding.alertExplanation.text = message
        binding.alertExplanation.visibility = View.VISIBLE
        binding.alertExplanation.addLinksKeepingOwn(message, linkType)
        binding.alertExplanation.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    /**
     * Add a positive button to your dialog. Added by default as "Ok" with Listener that closes the Dialog.
     *
     * @param text [Int]custom text for this custom dialog. Has to be a resource
     * @return [AlertDialogHelper]
     */
    fun addPositiveButton(text: Int? = null): AlertDialogHelper {
        positiveButton = true
        // A null text keeps any text already chosen, such as the save default from addOptions or
        // addEditText, so call order does not lose a custom label.
        if (text != null) this.positiveButtonCustomText = text
        return this
    }

    /**
     * Add custom of the negative button with a text
     *
     * @param text [Int] of negative alert button. Has to be a resource
     * @return [AlertDialogHelper]
     */
    fun addCustomNegativeText(text: Int): AlertDialogHelper {
        this.negativeButtonCustomText = text
        return this
    }

    /**
     * Disable cancelling the dialog by touching outside or by back button
     *
     * @return [AlertDialogHelper]
     */
    fun disableCancellable(): AlertDialogHelper {
        isCancellable = false
        return this
    }

    /**
     * Add a neutral button (is in between of negative and positive) to an alert. It is used in some materialdesign cases and needs to be treated carefully and be well-reasoned.
     *
     * @return [AlertDialogHelper]
     */
    @Deprecated(message ="According to material design guidelines, neutral buttons should be avoided in most cases. The only valid reason for this button is, that the user has too options or can cancel what forces him to choose.")
    fun addNeutralCancelButton(): AlertDialogHelper {
        with(dialogBuilder) {
            // Reports the checkbox state as not coming from the positive button, then cancels the
            // dialog, which leads to handleDismissed.
            this?.setNeutralButton(R.string.cancel) { dialog, _ ->
                if (canBeDisabled) callBackHandler?.handleDoNotShowAgain(
                    binding.alertDoNotShowAgain.isChecked(),
                    false
                )
                dialog.cancel()
            }
        }
        return this
    }

    /**
     * If it is a multiple choice   then pre check the indexes which ones were selected initially
     * The option type specifies how it should be added to the builder
     * @param options A String Array to the options you've added
     * @param optionType The type of options you want the user to choose from. See [AlertOptionType]
     * @param selectedOptions If it is a [AlertOptionType.RADIO] or [AlertOptionType.CHECKBOX], an initial selection may be wanted, with this parameter you can add a list of option indexes for which should be checked first when showing the alert for the first time.
     * @param optionImages Drawables used as icons for [AlertOptionType.ACTION] options
     * @return [AlertDialogHelper]
     */
    fun addOptions(options: Array<String>, optionType: AlertOptionType = AlertOptionType.RADIO, selectedOptions: Array<Int?>? = null, optionImages: Array<Int?>? = null): AlertDialogHelper {
        this.options = options
        this.optionType = optionType
        this.selectedOptions = selectedOptions
        this.optionImages = optionImages
        // ACTION options act as soon as they are clicked, so they need no confirmation. RADIO and
        // CHECKBOX need the positive button to commit the choice, and its label defaults to save.
        if (optionType != AlertOptionType.ACTION) {
            positiveButton = true
            setPositiveText()
        }
        return this
    }

    /**
     * If not the default list should be used, a complete own alternative can be provided via this.
     * Don't need to call both, if you want and adapter with own impl of [AlertDialogRecyclerAdapter] call it here, otherwise use [addOptions]
     *
     * @param adapter An own instance of [AlertDialogRecyclerAdapter]
     * @return [AlertDialogHelper]
     */
    fun addListAdapter(adapter: AlertDialogRecyclerAdapter<out RecyclerView.ViewHolder>): AlertDialogHelper {
        this.adapter = adapter
        // Only these two adapter types turn on the positive button. Any other adapter, including
        // ActionRecyclerAdapter, gets one only through addPositiveButton.
        if (adapter is CheckBoxRecyclerAdapter || adapter is RadioAlertRecyclerAdapter){
            positiveButton = true
            setPositiveText()
        }
        return this
    }

    /**
     * Should the recyclerer start at a specific position, if yes specify it here
     * @param selectedOption the position you want to scroll to when inflating the view
     * @return [AlertDialogHelper]
     */
    fun initializeScroll(selectedOption: Int): AlertDialogHelper {
        binding.alertOptionsRecycler.scrollToPosition(selectedOption)
        return this
    }

    /**
     * If the Dialog can be temporary disabled, with a checkbox. Listen with [AlertSelectionHandler]
     */
    fun addDontShowAgainCheckbox(): AlertDialogHelper {
        binding.alertDoNotShowAgain.visibility = View.VISIBLE
        canBeDisabled = true
        return this
    }

    /**
     * Text can be inserted into a small Edittext. This should be only used in edge cases or where a user can't choose beforehand considering without that option it would be impossible to choose the right option. By default, its gonna be inserted with save action button. Listen with [AlertSelectionHandler]
     *
     * @param content The initial text of the Edittext.
     * @param placeHolder The text instead of empty text.
     * @return [AlertDialogHelper]
     */
    fun addEditText(content: String? = null, placeHolder: Int? = null): AlertDialogHelper {
        editTextExists = true
        if (placeHolder != null) this.editTextPlaceholder =
            context.getString(placeHolder)
        positiveButton = true
        setPositiveText()
        binding.alertEditLayout.visibility = View.VISIBLE
        if (content != null) {
            binding.alertEdit.setText(content)
            // Puts the cursor at the end of the initial text; for "abc" the selection is 3.
            binding.alertEdit.setSelection(content.length)
        } // set cursor to end of text

        // A placeholder from an earlier call stays in effect when a later call passes none.
        if (editTextPlaceholder != null) binding.alertEdit.hint = editTextPlaceholder!!

        return this
    }

    /**
     * Shows a loading bar in the alert.
     * Useful if this alert is shown while something in the background is working and the user should be not able to take any action during the process.
     */
    fun isLoading(loading: Boolean): AlertDialogHelper {
        binding.progressWheel.visibility = if (loading) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Set the positive Button to "save"/"Save" by default if not set since it the one that will get loaded most often
     */
    private fun setPositiveText() {
        // A custom text is never replaced, so addPositiveButton(text) wins whether it is called
        // before or after addOptions.
        if (positiveButtonCustomText == null) this.positiveButtonCustomText = R.string.save
    }

    /**
     * Call this for finally creating your dialog when you've added all necessary elements
     *
     * @return an [AlertDialog] which is ready to show().
     */
    fun create(): AlertDialog {
        if (editTextExists && canBeDisabled) {
            // the combination of edit text and "do not show again" checkbox gets no special handling
        }
        // An adapter from addListAdapter takes precedence; the options array is used only when no
        // adapter was supplied.
        val adapter = this.adapter ?:
        if (options != null) getAdapterForOptionType(optionType, options!!, selectedOptions, optionImages, callBackHandler)
        else null

        if (adapter != null) {
            binding.alertOptionsRecycler.visibility = View.VISIBLE
            binding.alertOptionsRecycler.adapter = adapter
            // Only RADIO scrolls, to the first preselected index. CHECKBOX keeps its initial
            // scroll position.
            selectedOptions?.getOrNull(0)?.let { selected ->
                if (optionType == AlertOptionType.RADIO) initializeScroll(selected)
            }
        }

        // The button is added only when requested directly or implied by addOptions or
        // addListAdapter.
        if (positiveButton) addPositiveButtonAndListeners(
            callBackHandler,
            canBeDisabled,
            editTextExists,
            dialogBuilder!!,
            positiveButtonCustomText,
            adapter,
            binding
        )

        // Runs after the positive button so that setCancelable is applied last, whether or not a
        // negative button is added.
        checkForNegativeButtonAndAddListeners(
            hasNegativeButton,
            callBackHandler,
            dialogBuilder!!,
            negativeButtonCustomText,
            isCancellable
        )
        // Dismissal follows every button, since each one cancels the dialog, and also follows back
        // and outside touches. handleDismissed therefore arrives after the button callbacks.
        dialogBuilder!!.setOnDismissListener {
            callBackHandler?.handleDismissed()
        }
        // Until this assignment, dismissDialog and getDialog throw
        // UninitializedPropertyAccessException, because dialog is lateinit.
        dialog = dialogBuilder!!.create()
        return dialog
    }
    // endregion

    // region private methods
    /**
     * Depending on the preset [optionType] which should have listed the users chooseable options, create an adapter with preset items
     *
     * @param optionType [AlertOptionType]
     * @param options [Array] of [String]
     * @param selectedOptions [Array] of [Int] if you want to preset a selection of options
     * @param optionImages [Array] of [Int] that indicate drawables which should be used as an icon, especially for something action like
     * @param callBackHandler [AlertSelectionHandler]
     * @return [AlertDialogRecyclerAdapter] full filled adapter with options, but without selection if none was preset; null if there are no options.
     */
    private fun getAdapterForOptionType(
        optionType: AlertOptionType,
        options: Array<String>,
        selectedOptions: Array<Int?>?,
        optionImages: Array<Int?>?,
        callBackHandler: AlertSelectionHandler?
    ): AlertDialogRecyclerAdapter<out RecyclerView.ViewHolder>? {
        // An empty options array gives no adapter, so the list stays hidden and nothing scrolls. A
        // positive button is still added for RADIO and CHECKBOX.
        val adapter: AlertDialogRecyclerAdapter<out RecyclerView.ViewHolder>? =
            if (options.isEmpty()) null
            else when (optionType) {
                AlertOptionType.RADIO -> {
                    RadioAlertRecyclerAdapter(callBackHandler, this).also {
                        // With no preselection, the first option starts selected.
                        it.setSelectedPosition(selectedOptions?.getOrNull(0) ?: 0)
                    }
                }
                AlertOptionType.CHECKBOX -> {
                    CheckBoxRecyclerAdapter(callBackHandler, this).also {
                        it.setSelectedPositions(selectedOptions ?: emptyArray())
                    }
                }
                AlertOptionType.ACTION -> {
                    ActionRecyclerAdapter(callBackHandler, this).also { adapter ->
                        adapter.setOptionImages(optionImages)
                    }
                }
            }
        // Items are assigned after construction, so notifyDataSetChanged is needed for the list to
        // show them.
        adapter?.setItems(options)
        adapter?.notifyDataSetChanged()
        return adapter
    }

    /**
     * Adds the visible positive Button with the text which was passed with custom [customPositive] or which's text was defaulted by the [addPositiveButton] but with internal Listeners:
     *  On Click: an action can be performed by the selected adapter (specifically typed AlertDialogRecyclerAdapter), do that if any is available
     *  Also closes the Dialog, even if an Action is planned to happen moments later.
     *
     *  @param callbackHandler [AlertSelectionHandler] the callback to preform the action and if given call the necessary callback functions
     *  @param canBeDisabled [Boolean] which indicates if there was a "do not show again" Checkbox added before (and therefor inflated in the even [binding])
     *  @param editTextExists Indicated if there was a editText element added before (and therefor inflated in the even [binding])
     *  @param dialogBuilder [MaterialAlertDialogBuilder] which the elements should be added to with Listeners.
     *  @param customPositive TextId which the button should have instead of default "Ok"
     *  @param adapter [AlertDialogRecyclerAdapter] the adapter that is used to preform the taken action, might be null, if no [addOptions] or [addListAdapter] was called before create()
     *  @param binding The [GenericAlertDialogBinding] of the previous elements, mainly the "do not show again" checkbox if set and the editText element
     *
     */
    private fun addPositiveButtonAndListeners(callbackHandler: AlertSelectionHandler?, canBeDisabled: Boolean, editTextExists: Boolean, dialogBuilder: MaterialAlertDialogBuilder, customPositive: Int?, adapter: AlertDialogRecyclerAdapter<out RecyclerView.ViewHolder>?, binding: GenericAlertDialogBinding) {
        dialogBuilder.setPositiveButton(customPositive ?: R.string.ok) { dialog, _ ->
            if (callbackHandler != null) {
                // The adapter reports its selection before any other callback in this listener.
                adapter?.saveGotPressed(callbackHandler) // preform action if given and is necessary, could be null
                if (canBeDisabled) {
                    // The deprecated overload is called first, then the two-argument one, so
                    // handlers overriding either form are told. The positive button always passes
                    // true.
                    callbackHandler.handleDoNotShowAgain(binding.alertDoNotShowAgain.isChecked())
                    callbackHandler.handleDoNotShowAgain(binding.alertDoNotShowAgain.isChecked(), true)
                }
                // handlePositiveGotPressed fires only for dialogs without a list, because a list
                // reports through its own adapter callbacks.
                if (adapter == null) // if there is an adapter, we are in action territory of the adapter, otherwise its a pattern as usual with standard callback
                    callbackHandler.handlePositiveGotPressed()
                // The text is read when the button is pressed, after the selection and checkbox
                // callbacks.
                if (editTextExists) callbackHandler.handleEditTextAtConfirmation(binding.alertEdit.text.toString())
            }
            // Cancel closes the dialog, which also triggers the dismiss listener set in create.
            dialog.cancel()
        }
    }

    /**
     * If a negative button should added, add it with here, along with if the app is allowed to close through touching outside or the back button.
     *
     * @param negativeButton [Boolean] if to add a negative button
     * @param callbackHandler The [AlertSelectionHandler] to call [AlertSelectionHandler.handleNegativePressed], if negative is pressed, could be null
     * @param dialogBuilder [MaterialAlertDialogBuilder] which the Listeners data is gonna be added to
     * @param customNegative [Int] which id of the negative text should replace the default text.
     * @param canBeDismissed [Boolean] if the dialog is cancelable
     */
    private fun checkForNegativeButtonAndAddListeners(negativeButton: Boolean, callbackHandler: AlertSelectionHandler?, dialogBuilder: MaterialAlertDialogBuilder, customNegative: Int, canBeDismissed: Boolean) {
        // Added only when the constructor asked for a negative button; custom text set without one
        // has no effect.
        if (negativeButton) dialogBuilder.setNegativeButton(customNegative) { dialog, _ ->
            callbackHandler?.handleNegativePressed()
            // Reports the checkbox with wasPositiveButton false, after handleNegativePressed.
            if (canBeDisabled) callbackHandler?.handleDoNotShowAgain(
                binding.alertDoNotShowAgain.isChecked(),
                false
            )
            dialog.cancel()
        }

        // Controls both the back button and touches outside the dialog.
        dialogBuilder.setCancelable(canBeDismissed)
    }
    // endregion

    // region DialogOwner

    /**
     * @see DialogOwner.dismissDialog
     */
    @Deprecated("Do not touch! This is for the adapters to have a promise I take care of that, not for you.")
    override fun dismissDialog() {
        dialog.dismiss()
    }

    @Deprecated("Do not touch! Only internal use allowed. Interface is just public, for your implementations.")
    override fun getDialog(): AlertDialog = dialog
    // endregion


    /**
     * The Companion Class to set the dialog style or to check it.
     * To get the current style use [style]
     */
    companion object {
        /**
         * The style needed for the Dialog, null if none was set.
         * Set it by using [setStyle].
         */
        var style: Int? = null

        /**
         * Override the style used in [AlertDialogHelper].
         * One application or app ui should have consistance design of all their [AlertDialog]s
         * @param style The new style [Int] used in this app
         */
        fun setStyle(style: Int) {
            // The style is global and applies to every AlertDialogHelper constructed afterwards.
            this.style = style
        }

    }

}

/**
 * Linkify drops the URL spans already in the text, so the links of [shown], the text just set,
 * are set again after it, in place of any link it found in their text.
 */
fun TextView.addLinksKeepingOwn(shown: Spanned, linkType: Int) {
    Linkify.addLinks(this, linkType)
    (text as? Spannable)?.let { linked ->
        shown.getSpans(0, shown.length, URLSpan::class.java).forEach { link ->
            val start = shown.getSpanStart(link)
            val end = shown.getSpanEnd(link)
            linked.getSpans(start, end, URLSpan::class.java).forEach { linked.removeSpan(it) }
            linked.setSpan(link, start, end, shown.getSpanFlags(link))
        }
    }
}

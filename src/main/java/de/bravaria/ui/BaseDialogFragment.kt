/*
 * Provides a non-cancelable dialog whose header, body, two buttons and checkbox are filled from
 * properties that subclasses override, with empty labels hiding their views. showCompletable wraps
 * the dialog in an RxJava Completable. It stores the emitter, and a button click, onStop or a
 * failed show completes and clears it, so the stored reference is completed at most once. onStart
 * sizes the scroll area from the screen height.
 */
package de.bravaria.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import de.bravaria.R
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.utils.setLinksInText
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseDialogFragment : DialogFragment(), KoinComponent {
    abstract val dialogHeader: String
    abstract val dialogText: String
    /**
     * An empty label hides the matching button or checkbox instead of showing a blank one.
     */
    protected open val btnPositiveName: String = ""
    protected open val btnNegativeName: String = ""
    protected open val checkBoxName: String = ""
    /**
     * Runs before the emitter completes and the dialog dismisses; it receives true for the
     * positive button and false for the negative one.
     */
    protected open val onDismissAction: (hasPositiveButtonPressed: Boolean) -> Unit = {}
    protected lateinit var checkBoxDoNotShowAgain: CheckBox
    private lateinit var scrollView: ScrollView
    /**
     * Fraction of the screen height given to the scroll view in onStart.
     */
    protected open val scrollViewHeightRatio: Double = 0.3

    protected val userDataRepository: UserDataRepository by inject()

    /**
     * Non-null only while a showCompletable subscription is waiting; it is set back to null after
     * completion so no later path completes it again.
     */
    private var completableEmitter: CompletableEmitter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dialog, container, false)

    /**
     * Only hides the view on empty text; a view that gets text is not made visible here, so it
     * keeps the visibility set in the layout.
     */
    private fun setTextAndVisibility(textView: TextView, textToSet: String) {
        if (textToSet.isEmpty())
            textView.visibility = View.GONE
        else
            textView.text = textToSet
    }

    /**
     * The callback runs first, then the pending Completable completes, then the dialog closes, so
     * subscribers see completion after the subclass has reacted to the choice.
     */
    private fun clickListener(isPositiveButtonPressed: Boolean) {
        onDismissAction(isPositiveButtonPressed)
        completableEmitter?.onComplete()
        completableEmitter = null
        this.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so it closes through the buttons
        // rather than by cancellation.
        isCancelable = false

        val dialogHeaderTextView = view.findViewById<TextView>(R.id.tvDialogHeader)
        dialogHeaderTextView.text = dialogHeader

        val dialogTextTextView = view.findViewById<TextView>(R.id.tvDialogText)
        dialogTextTextView.setLinksInText(dialogText)

        val dialogBtnPositive = view.findViewById<Button>(R.id.btnDialogPositive)
        setTextAndVisibility(dialogBtnPositive, btnPositiveName)

        dialogBtnPositive.setOnClickListener {
            clickListener(true)
        }

        val dialogBtnNegative = view.findViewById<Button>(R.id.btnDialogNegative)
        setTextAndVisibility(dialogBtnNegative, btnNegativeName)
        dialogBtnNegative.setOnClickListener {
            clickListener(false)
        }

        val checkBox = view.findViewById<CheckBox>(R.id.checkBoxDialogDoNotShowAgain)
        setTextAndVisibility(checkBox, checkBoxName)
        checkBoxDoNotShowAgain = checkBox

        scrollView = view.findViewById(R.id.svDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val screenHeight = resources.displayMetrics.heightPixels
        // For example, a 2000 px tall screen with the default ratio of 0.3 gives a 600 px scroll
        // area.
        val scrollViewHeight = (screenHeight * scrollViewHeightRatio).toInt()

        // If the scroll view has no layout params yet, its height is left unchanged.
        scrollView.layoutParams?.apply {
            height = scrollViewHeight
        }
        super.onStart()
    }

    /**
     * Completes any pending Completable when the dialog stops, so subscribers are not left waiting
     * if the dialog goes away without a click.
     */
    override fun onStop() {
        super.onStop()
        this.completableEmitter?.onComplete()
        this.completableEmitter = null
    }

    /**
     * The emitter is stored before show so the click and stop handlers can complete it; the dialog
     * appears only on subscription, and each new subscription shows it again.
     */
    fun showCompletable(
        manager: FragmentManager,
        tag: String?
    ): Completable = Completable.create {
        this.completableEmitter = it
        this.show(manager, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Remove a previously added instance before showing it again
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
            completableEmitter?.onComplete()
            completableEmitter = null
        }
    }
}

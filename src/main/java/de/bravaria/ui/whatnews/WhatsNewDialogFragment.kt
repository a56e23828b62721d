/*
 * Shows release notes that newInstance puts in the fragment's argument bundle. onCreate copies
 * them into dialogTextValue, and dialogText reads that field, so reading dialogText before
 * onCreate, or when the argument is missing, throws. Dismissing the dialog stores a fixed version
 * string as the last one shown.
 */
package de.bravaria.ui.whatnews

import android.os.Bundle

import de.bravaria.R
import de.bravaria.ui.BaseDialogFragment
import de.bravaria.utils.strings

class WhatsNewDialogFragment : BaseDialogFragment() {

    companion object {
        private const val TEXT_TO_SHOW = "whats_new_text_to_show"

        /**
         * Passing the text through arguments instead of a field keeps it when the system recreates
         * the fragment.
         */
        fun newInstance(textToShow: String) =
            WhatsNewDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(TEXT_TO_SHOW, textToShow)
                }
            }
    }

    override val dialogHeader: String = strings.get(R.string.whats_new_title)

    private var dialogTextValue: String? = null
    override val dialogText: String
        get() = dialogTextValue ?: throw IllegalArgumentException("Text to show not found")

    override val btnPositiveName: String = strings.get(R.string.ok)

    override val scrollViewHeightRatio: Double = 0.5

    override val onDismissAction: (Boolean) -> Unit = {
        userDataRepository.lastVersionShownWhatsNew = "8.0.1(423)"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogTextValue = arguments?.getString(TEXT_TO_SHOW)
    }
}

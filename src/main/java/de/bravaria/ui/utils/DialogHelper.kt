/*
 * Parses HTML-tagged text into a styled Spanned using legacy mode, which separates block elements
 * with blank lines.
 */
package de.bravaria.ui.utils

import android.text.Spanned

import androidx.core.text.HtmlCompat

class DialogHelper {
    companion object {
        fun textToHtml(text: String): Spanned {
            return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }
}

/*
 * Applies a text transform to an editable field after each edit.
 */
package de.bravaria.utils

import android.text.Editable

/**
 * Rewrites the text after every change with [transform], for example to drop characters a field
 * must not hold. The text is replaced only when the transform changes it, so the replacement's own
 * change callback ends there.
 */
class TextChangeListener(private val transform: (String) -> String) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: return
        val transformed = transform(text)
        if (transformed != text) {
            // For example, a transform that drops spaces turns "a b" into "ab"; the replace calls
            // this method again, which finds "ab" unchanged and stops.
            s.replace(0, s.length, transformed)
        }
    }
}

/*
 * Loads font resources through ResourcesCompat and keeps recently used typefaces in a small LRU
 * cache keyed by resource id.
 */
package de.bravaria.utils

import android.graphics.Typeface
import android.util.LruCache

import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

import de.bravaria.utils.views.extensions.app

class AppFonts {
    fun get(@FontRes id: Int): Typeface? {
        // On a miss the font is loaded and cached; once more than MAX_FONTS (10) ids are cached,
        // the least recently used one is dropped and loaded again on its next request.
        var typeface = typefaceCache[id]
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(app(), id)
            typefaceCache.put(id, typeface)
        }

        return typeface
    }

    companion object {
        private const val MAX_FONTS = 10
    }

    private val typefaceCache = LruCache<Int, Typeface>(MAX_FONTS)
}

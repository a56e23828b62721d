/*
 * Resolves theme attributes of a context into a string, a colour or a resource id.
 */
package de.bravaria.utils

import android.content.Context
import android.util.TypedValue

import com.google.android.material.color.MaterialColors

import de.bravaria.Main

class ThemingHelper {

    companion object {

        fun getStringForAttributeValue(context: Context, attribute: Int): CharSequence? {
            val value = TypedValue()
            // Returns null when the theme lacks the attribute. value.string can still be null for
            // a non-string value.
            if (!context.theme.resolveAttribute(attribute, value, true)) {
                return null
            }
            return value.string
        }

        fun getColorIntForAttributeValue(context: Context, attribute: Int): Int {
            // This changes the theme of the context that is passed in, not a copy. 0 is returned
            // when the colour cannot be resolved.
            context.setTheme(Main.get().appTheme)
            return MaterialColors.getColor(context, attribute, 0)
        }

        fun getResourceIdForAttributeValue(context: Context, attribute: Int): Int? {
            val value = TypedValue()
            // References are followed (resolveRefs is true), so an attribute that points to
            // another one yields the final value.
            if (!context.theme.resolveAttribute(attribute, value, true)) {
                return null
            }
            // resourceId is 0 when the resolved value did not come from a resource, for example an
            // inline colour.
            return value.resourceId
        }
    }
}

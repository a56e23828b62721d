/*
 * Lets an implementer prefetch content for a given View.
 */
package com.galtezo.core.recyclerview.interfaces

import android.view.View

interface ItemPrefetcher {
    fun prefetch(view: View)
}

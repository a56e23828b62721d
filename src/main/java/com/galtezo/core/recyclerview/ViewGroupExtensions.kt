package com.galtezo.core.recyclerview

import android.view.View
import android.view.ViewGroup

/**
 * The child views in drawing order, as a snapshot taken at the call.
 */
fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }

/*
 * Carries an item's SpanSize for TileLayoutManager, copying only width and height from the wrapped
 * params.
 */
package com.galtezo.core.recyclerview.layoutmanagers

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SpanLayoutParams(
    var spanSize: SpanSize,
    layoutParams: ViewGroup.LayoutParams
) : RecyclerView.LayoutParams(layoutParams.width, layoutParams.height)

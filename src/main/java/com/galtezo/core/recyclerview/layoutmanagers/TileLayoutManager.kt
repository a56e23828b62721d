package com.galtezo.core.recyclerview.layoutmanagers

import android.graphics.Rect

/**
 * Touching edges count even without overlap along the other axis.
 */
fun Rect.isAdjacentTo(rect: Rect) = rect.left == right || rect.top == bottom || rect.right == left || rect.bottom == top

/**
 * Only tests for overlap; this rect is not modified.
 */
fun Rect.intersects(rect: Rect) = intersects(rect.left, rect.top, rect.right, rect.bottom)

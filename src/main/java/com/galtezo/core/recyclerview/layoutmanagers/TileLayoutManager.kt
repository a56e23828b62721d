/*
 * Lays a RecyclerView's items out as tiles of square cells and scrolls them along one axis.
 * onLayoutChildren has placeTiles bind every item once to learn its span, and firstFreeTile packs
 * each item into the earliest free cell rectangle. fill then binds and positions only the tiles
 * that overlap the visible area. Tiles are kept in cell units and turned into pixels through
 * cellSize only when fill runs. scrollOffset is the shared state: scrollBy, scrollToPosition and
 * the scroll metrics read it, and each keeps it within 0..maxScroll().
 */
package com.galtezo.core.recyclerview.layoutmanagers

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out as tiles on a grid of square cells, spanCount cells across the non-scrolling
 * direction. An item takes the cells of its SpanLayoutParams (one cell without them) and goes to
 * the first free place, scanning along the scrolling direction, then across.
 */
class TileLayoutManager(
    context: Context,
    private val orientation: Int,
    private val spanCount: Int
) : RecyclerView.LayoutManager() {

    /** The place of each adapter position in cells: left/right across, top/bottom along. */
    private var tiles: List<Rect> = emptyList()
    /**
     * Pixels scrolled past the content start along the scrolling axis.
     */
    private var scrollOffset = 0

    private val vertical: Boolean
        get() = orientation == RecyclerView.VERTICAL

    /**
     * Integer division drops the remainder, so 1000 px across 3 spans gives 333 px cells and
     * leaves 1 px unused; coerceAtLeast(1) keeps a zero or negative spanCount from dividing by
     * zero.
     */
    private val cellSize: Int
        get() = (if (vertical) width - paddingLeft - paddingRight else height - paddingTop - paddingBottom) /
                spanCount.coerceAtLeast(1)

    private val visibleLength: Int
        get() = if (vertical) height - paddingTop - paddingBottom else width - paddingLeft - paddingRight

    /**
     * Default params carry no SpanSize, so an item whose adapter gives no SpanLayoutParams falls
     * back to one cell.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun canScrollVertically() = vertical

    override fun canScrollHorizontally() = !vertical

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every pass starts from scrap, so fill re-adds only the views still in range.
        detachAndScrapAttachedViews(recycler)
        if (state.itemCount == 0) {
            tiles = emptyList()
            scrollOffset = 0
            return
        }
        tiles = placeTiles(recycler, state.itemCount)
        // The content may have shrunk since the last scroll, for example after items were removed,
        // so the old offset is clamped again.
        scrollOffset = scrollOffset.coerceIn(0, maxScroll())
        fill(recycler)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dy, recycler)

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
        scrollBy(dx, recycler)

    /**
     * Brings the tile's leading edge to the start of the view, clamped so the end of the content
     * never scrolls past; requestLayout re-runs onLayoutChildren to show it.
     */
    override fun scrollToPosition(position: Int) {
        tiles.getOrNull(position)?.let {
            scrollOffset = (it.top * cellSize).coerceIn(0, maxScroll())
            requestLayout()
        }
    }

    /**
     * Both axes report the same offset, extent and range, all in pixels along the scrolling axis.
     */
    override fun computeVerticalScrollOffset(state: RecyclerView.State) = scrollOffset

    override fun computeVerticalScrollExtent(state: RecyclerView.State) = visibleLength

    override fun computeVerticalScrollRange(state: RecyclerView.State) = contentLength()

    override fun computeHorizontalScrollOffset(state: RecyclerView.State) = scrollOffset

    override fun computeHorizontalScrollExtent(state: RecyclerView.State) = visibleLength

    override fun computeHorizontalScrollRange(state: RecyclerView.State) = contentLength()

    private fun scrollBy(delta: Int, recycler: RecyclerView.Recycler): Int {
        // With scrollOffset 100, maxScroll 150 and delta 80, the sum 180 is clamped to 150 and
        // consumed is 50; returning less than delta tells RecyclerView that an edge was hit.
        val consumed = (scrollOffset + delta).coerceIn(0, maxScroll()) - scrollOffset
        if (consumed != 0) {
            scrollOffset += consumed
            detachAndScrapAttachedViews(recycler)
            fill(recycler)
            // Views still in scrap after fill belong to tiles that scrolled out, so they are
            // recycled.
            recycler.scrapList.map { it.itemView }.forEach { recycler.recycleView(it) }
        }
        return consumed
    }

    /**
     * The deepest tile bottom in cells times the cell size, or 0 with no tiles.
     */
    private fun contentLength() = (tiles.maxOfOrNull { it.bottom } ?: 0) * cellSize

    /**
     * Content of 2000 px in an 800 px view gives 1200; content shorter than the view gives 0.
     */
    private fun maxScroll() = (contentLength() - visibleLength).coerceAtLeast(0)

    /**
     * Each item is bound once to read its span size from the layout params the adapter gave it.
     */
    private fun placeTiles(recycler: RecyclerView.Recycler, itemCount: Int): List<Rect> {
        val placed = mutableListOf<Rect>()
        for (position in 0 until itemCount) {
            val view = recycler.getViewForPosition(position)
            val span = (view.layoutParams as? SpanLayoutParams)?.spanSize ?: SpanSize(1, 1)
            // The view is recycled right away, so fill has to fetch it again to display it.
            recycler.recycleView(view)
            // The vertical layout uses span.width across, the horizontal one uses span.height
            // across. Clamping across to spanCount lets an over-wide item still fit a row, which
            // keeps firstFreeTile's search finite.
            val across = (if (vertical) span.width else span.height).coerceIn(1, spanCount.coerceAtLeast(1))
            val along = (if (vertical) span.height else span.width).coerceAtLeast(1)
            placed += firstFreeTile(placed, across, along)
        }
        return placed
    }

    /**
     * Rows are scanned from 0 each time, so a later small item can fill a gap left above larger
     * ones. With spanCount 3 and Rect(0,0,2,1) placed, a 1x1 item is rejected at left 0 and left 1
     * and lands at Rect(2,0,3,1).
     */
    private fun firstFreeTile(placed: List<Rect>, across: Int, along: Int): Rect {
        var start = 0
        while (true) {
            for (left in 0..spanCount.coerceAtLeast(1) - across) {
                val candidate = Rect(left, start, left + across, start + along)
                if (placed.none { it.intersects(candidate) }) return candidate
            }
            start++
        }
    }

    /** Adds the views of the tiles that are at least partly inside the visible area. */
    private fun fill(recycler: RecyclerView.Recycler) {
        val cell = cellSize
        val insets = Rect()
        tiles.forEachIndexed { position, tile ->
            val start = tile.top * cell - scrollOffset
            val end = tile.bottom * cell - scrollOffset
            // A tile that only touches an edge of the visible area is skipped.
            if (end <= 0 || start >= visibleLength) return@forEachIndexed
            val view = recycler.getViewForPosition(position)
            addView(view)
            val acrossLength = tile.width() * cell
            val alongLength = tile.height() * cell
            // In the horizontal layout tile.left is a vertical cell index, so the axes swap here.
            val left = paddingLeft + if (vertical) tile.left * cell else start
            val top = paddingTop + if (vertical) start else tile.left * cell
            val width = if (vertical) acrossLength else alongLength
            val height = if (vertical) alongLength else acrossLength
            calculateItemDecorationsForChild(view, insets)
            // The exact size excludes decoration insets, so layoutDecorated can take the full tile
            // bounds and still leave room for the decorations.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height - insets.top - insets.bottom, View.MeasureSpec.EXACTLY)
            )
            layoutDecorated(view, left, top, left + width, top + height)
        }
    }
}

/**
 * True when any edge of one lines up with the opposite edge of the other, whether or not the two
 * overlap on the other axis.
 */
fun Rect.isAdjacentTo(rect: Rect) = rect.left == right || rect.top == bottom || rect.right == left || rect.bottom == top

/**
 * Android's Rect.intersects counts only a strict overlap, so tiles sharing an edge do not collide.
 */
fun Rect.intersects(rect: Rect) = intersects(rect.left, rect.top, rect.right, rect.bottom)

/*
 * A RecyclerView subclass that configures itself from a RecyclerData object. initRecyclerData runs
 * setup, which chooses the item animator, layout manager, adapter, auto-scroll observer and swipe
 * settings, then stores the data and notifies the weakly held change listeners. Window attach and
 * detach work as a pair: detach unregisters the scroll listener, sticky helper, adapter observer
 * and touch helper, and attach registers them again. Detach also deactivates Activable items and
 * saves the scroll position into recyclerData. Taps go to Clickable items and to
 * recyclerData.onClick, and drag moves swap entries in the adapter's list.
 */
package com.galtezo.core.recyclerview

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtezo.core.XLinearLayoutManager
import com.galtezo.core.recyclerview.helper.FastScrollHelper
import com.galtezo.core.recyclerview.helper.ItemTouchHelperAdapter
import com.galtezo.core.recyclerview.helper.RecyclerItemClickListener
import com.galtezo.core.recyclerview.helper.RecyclerItemTouchHelperCallback
import com.galtezo.core.recyclerview.helper.StickyHelper
import com.galtezo.core.recyclerview.interfaces.Activable
import com.galtezo.core.recyclerview.interfaces.Clickable
import com.galtezo.core.recyclerview.interfaces.Parallax
import com.galtezo.core.recyclerview.interfaces.Recyclable
import com.galtezo.core.recyclerview.interfaces.XRecyclerChangeListener
import com.galtezo.core.recyclerview.layoutmanagers.TileLayoutManager
import java.lang.ref.WeakReference
import java.util.Collections

class XRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Defaults to 2 and is overwritten from the XML attribute. setup uses it for
     * LinearLayoutManager prefetching, and zero or less turns prefetching off.
     */
    private var prefetchItems: Int = 2
    /**
     * Guards the one-time setup, so repeated initRecyclerData calls do not stack decorations or
     * reset caches.
     */
    private var initialized = false
    var stickyHelper: StickyHelper? = null
    /**
     * Holds state that was restored before any layout manager existed. setup applies it on a
     * posted message and then clears it.
     */
    private var pendingRestoredState: Parcelable? = null
    val isScrolling = ObservableBoolean(false)
    /**
     * Weak references, so a listener is not kept alive by this view. The same list is handed to
     * the adapter.
     */
    private val changeListeners = ArrayList<WeakReference<XRecyclerChangeListener>>()

    /**
     * Starts as an empty placeholder until initRecyclerData replaces it. The swipe checks and
     * saveState read whichever instance is current.
     */
    internal var recyclerData: RecyclerData =
        RecyclerData(ObservableArrayList())

    /**
     * Lazy, so one callback instance is kept across every setup, attach and detach.
     */
    private val itemTouchCallback by lazy {
        RecyclerItemTouchHelperCallback(object:
            ItemTouchHelperAdapter {
            override fun onItemMove(
                fromPosition: Int,
                toPosition: Int
            ): Boolean {
                log("onItemMove pos:$fromPosition -> pos:$toPosition")
                if (adapter is XRecyclerAdapter) {
                    val adapter =
                        adapter as XRecyclerAdapter
                    // Exchanges only the two entries. With [A,B,C], a move from 1 to 2 gives
                    // [A,C,B]. Returning true reports the move as accepted.
                    Collections.swap(adapter.itemList, fromPosition, toPosition)
                }
                return true
            }

            override fun onItemDismiss(position: Int) {
                log("onItemDismiss pos:$position")
            }

        })
    }

    private val itemTouchHelper by lazy {
        ItemTouchHelper(itemTouchCallback)
    }

    private val itemActionListener by lazy {
        object: RecyclerItemClickListener.BaseOnItemActionListener() {
            override fun onItemClick(view: View, position: Int) {
                // NO_POSITION is reported when the touch is not on an item.
                if (position == RecyclerView.NO_POSITION) return
                val itemList = (adapter as XRecyclerAdapter).itemList
                // The size check skips positions past the end of the list.
                if (itemList.size > position
                    && itemList[position] is Clickable) {
                    (itemList[position] as Clickable).onClick()
                }
                // Runs for every tapped position, whether or not the item is Clickable, after the
                // item's own onClick.
                recyclerData.onClick?.invoke(position)
            }
        }
    }

    private val itemTouchListener by lazy {
        RecyclerItemClickListener(this, itemActionListener)
    }

    init {
        applyAttributes(attrs, defStyleAttr)
    }

    private fun applyAttributes(rawAttrs: AttributeSet?, defStyleAttr: Int) {
        // The typed array is recycled in finally, so it is released even if reading the attribute
        // throws.
        context.obtainStyledAttributes(rawAttrs, R.styleable.XRecyclerView, defStyleAttr, 0).let { attrs ->
            try {
                prefetchItems = attrs.getInt(R.styleable.XRecyclerView_prefetchItems, 2)
            } finally {
                attrs.recycle()
            }
        }
    }

    /**
     * setup runs before the field is replaced, so it can compare the new layoutType against the
     * previous one. attachItemTouchHelper then reads the new swipeableViewId.
     */
    fun initRecyclerData(recyclerData: RecyclerData) {
        log("Initializing with data: $recyclerData")
        setup(recyclerData)
        this.recyclerData = recyclerData
        attachItemTouchHelper()
        onChange()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        // When a layout manager already exists, super has handled the state. Otherwise the state
        // is kept for setup.
        if (layoutManager == null) {
            pendingRestoredState = state
        }
    }

    private var fastScrollHelper: FastScrollHelper? = null
    private var itemsObserver: AdapterDataObserver? = null
    /**
     * True between a detach that unregistered itemsObserver and the next attach, so the observer
     * is registered again exactly once.
     */
    private var itemsObserverDetached = false

    @Suppress("UNCHECKED_CAST")
    private fun setup(data: RecyclerData) {
        // Removed here and added back further down, so repeated setup calls leave a single
        // registration.
        removeOnItemTouchListener(itemTouchListener)
        // Item Animator
        if (!initialized || (itemAnimator == null && data.animationsEnabled)
        || (itemAnimator is DefaultItemAnimator && !data.animationsEnabled)) {
            // The animator is replaced on the first setup, when animations are enabled and none is
            // set, or when they are disabled while a DefaultItemAnimator is set. Any other
            // animator is left alone.
            itemAnimator = if (data.animationsEnabled) DefaultItemAnimator() else null
        }
        // Item decoration
        if (!initialized) {
            addItemDecoration(XRecyclerDecorator())
            isDrawingCacheEnabled = true
            setItemViewCacheSize(20)
            drawingCacheQuality = DRAWING_CACHE_QUALITY_HIGH
            initialized = true
        }
        // LayoutManager
        if (layoutManager == null
            || data.layoutType != recyclerData.layoutType) {
            // The manager is rebuilt only when it is missing or layoutType changes. A new
            // columnCount with the same layoutType keeps the old manager.
            layoutManager = when (data.layoutType) {
                LayoutType.LINEAR_LAYOUT_HORIZONTAL -> {
                    XLinearLayoutManager(context, HORIZONTAL, false)
                }
                LayoutType.LINEAR_LAYOUT_VERTICAL -> {
                    XLinearLayoutManager(context, VERTICAL, false)
                }
                LayoutType.TILE_LAYOUT ->
                    TileLayoutManager(context, VERTICAL, data.columnCount)
                LayoutType.GRID_LAYOUT ->
                    GridLayoutManager(context, data.columnCount).apply {
                        if (data.firstItemIsHeader) {
                            spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    // The header spans the full row. With columnCount 3, position
                                    // 0 takes 3 spans and every other position takes 1.
                                    return if (position == 0) data.columnCount else 1
                                }
                            }
                        }
                    }
            }
            (layoutManager as? LinearLayoutManager)?.apply {
                isSmoothScrollbarEnabled = true
                stackFromEnd = data.autoScroll
                isItemPrefetchEnabled = prefetchItems > 0
                initialPrefetchItemCount = prefetchItems
            }
        }

        addOnItemTouchListener(itemTouchListener)
        // Adapter
        (adapter as? XRecyclerAdapter)?.let { xadapter ->
            post {
                // An existing adapter keeps its instance and receives the new list on a later
                // message.
                xadapter.itemList = data.items as ObservableList<Recyclable>
            }
        } ?: run {
            // A new adapter is created only when the current one is not an XRecyclerAdapter. The
            // fast scroll helper is created with it, using the current accentColor.
            adapter = XRecyclerAdapter(
                data.items, changeListeners
            )

            fastScrollHelper = FastScrollHelper().apply {
                this.attach(this@XRecyclerView)
                this.refresh(accentColor)
            }
        }

        pendingRestoredState?.let { restored ->
            post {
                // Posted so the state is applied after the layout manager set above is in place.
                layoutManager?.onRestoreInstanceState(pendingRestoredState)
                pendingRestoredState = null
            }
        }

        itemsObserverDetached = false
        if (data.autoScroll) {
            // Each inserted range scrolls to its first position on a later message. For example, 3
            // items inserted at 10 scroll to 10.
            itemsObserver = object: AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    Handler().post {
                        scrollToPosition(positionStart)
                    }
                }
            }
            adapter?.registerAdapterDataObserver(itemsObserver!!)
        }
        (itemTouchCallback).apply {
            // The swipe configuration is copied to the shared callback on every setup.
            swipeableViewId = data.swipeableViewId
            swipeLeftViewId = data.swipeLeftViewId
            swipeRightViewId = data.swipeRightViewId
            swipeThreshold = data.swipeThreshold
        }
    }

    private val MAX_SPEED = 200

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        log("onAttachedToWindow")
        // Registered on attach and removed on detach.
        setRecyclerListener { it ->
            log("Recycling item pos:${it.adapterPosition} id:${it.itemId} laypos:${it.layoutPosition}")
        }
        attachScrollListener()
        stickyHelper = StickyHelper().also {
            it.attach(this)
        }
        // Registers the observer again only if detach had unregistered it.
        if (itemsObserverDetached) {
            itemsObserver?.let { adapter?.registerAdapterDataObserver(it) }
            itemsObserverDetached = false
        }
        attachItemTouchHelper()
    }

    private fun attachScrollListener() {
        addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.getChildAt(0)?.let { child ->
                    (recyclerView.getChildViewHolder(child) as? BindableViewHolder<*>)?.item?.let {
                        (it as? Parallax)?.let {
                            if (it.parallaxEnabled) {
                                // Shifts the first visible child by half its top offset. A top of
                                // -100 gives translationY 50, so the child moves at half the
                                // scroll speed.
                                child.translationY = -child.top / 2f
                            }
                        }
                    }
                }
                val dd = if (Math.abs(dx) > 0) dx else dy
                val speed = dd.coerceIn(-MAX_SPEED, MAX_SPEED)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // True while dragging or settling, false only when idle.
                isScrolling.set(newState != SCROLL_STATE_IDLE)
                isScrolling.get()
            }
        })
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        log("fling $velocityX $velocityY")
        return super.fling(velocityX, velocityY)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        log("onDetachedFromWindow")
        // Undoes what onAttachedToWindow registered, then records the scroll position.
        stickyHelper?.detach()
        stickyHelper = null
        setRecyclerListener(null)
        if (itemsObserver != null) {
            adapter?.unregisterAdapterDataObserver(itemsObserver!!)
            itemsObserverDetached = true
        }
        (adapter as? XRecyclerAdapter)?.let { xadapter ->
            xadapter.itemList?.forEach {
                (it as? Activable)?.active = false
            }
        }
        detachItemTouchHelper()
        clearOnScrollListeners()
        saveState()
    }

    private fun saveState() {
        // Falls back to 0 when the manager is not a LinearLayoutManager.
        // findFirstVisibleItemPosition returns NO_POSITION (-1) when no item is shown.
        recyclerData.firstDisplayedItem =
            (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        recyclerData.scrollX = this.computeHorizontalScrollOffset()
        recyclerData.scrollY = this.computeVerticalScrollOffset()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        log("ScrollState => $state")
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Listeners are notified only when the bounds actually changed.
        if (changed) {
            onChange()
        }
        log("Laying out to pos:[$l,$t] size:[${r - l}, ${b - t}]")
    }

    internal fun log(message: String) {
    }

    override fun toString(): String {
        // Uses the tag, or nothing, followed by the hash code in hexadecimal.
        return "[${this.tag ?: ""} (${this.hashCode().toString(16)})]"
    }

    fun detachItemTouchHelper() {
        // A swipeableViewId of 0 means swiping is off, so the helper is never attached or
        // detached.
        if (recyclerData.swipeableViewId != 0) {
            itemTouchHelper.attachToRecyclerView(null)
        }
    }

    fun attachItemTouchHelper() {
        if (recyclerData.swipeableViewId != 0) {
            itemTouchHelper.attachToRecyclerView(this)
        }
    }

    var accentColor:Int = Color.GRAY
        /**
         * Before setup has created the fast scroll helper, the value is only stored, and it is
         * used when the helper is created.
         */
        set (value) {
            field = value
            fastScrollHelper?.refresh(value)
        }

    fun registerOnChangeListener(listener: XRecyclerChangeListener) {
        // Duplicates are detected by identity and ignored.
        if (changeListeners.any { it.get() === listener }) return
        changeListeners += WeakReference(listener)
    }

    fun unregisterOnChangeListener(listener: XRecyclerChangeListener) {
        // Removes by identity. References whose listener has been collected stay until
        // clearChangeListeners.
        changeListeners.removeAll {
            it.get() === listener
        }
    }

    fun clearChangeListeners() {
        changeListeners.clear()
    }

    private fun onChange() {
        changeListeners.forEach {
            // Entries whose listener has been collected are skipped.
            it.get()?.onChange()
        }
    }

}

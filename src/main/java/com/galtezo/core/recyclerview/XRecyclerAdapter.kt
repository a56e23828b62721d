/*
 * A RecyclerView adapter that shows Recyclable items from an ObservableList, using each item's
 * layoutId as the view type and inflating that layout with data binding. The list is handed to an
 * AsyncListDiffer, and item count, view types, ids and bound data are all read from the differ's
 * current list, so they follow the last submitted list. An ObservableListCallback built from this
 * adapter and the weak change listeners is kept registered on whichever list is current. Binding
 * also applies span sizes for Spannable items and switches Activable items on and off as their
 * views attach and detach, and when the adapter leaves its RecyclerView.
 */
package com.galtezo.core.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider
import com.galtezo.core.recyclerview.helper.DiffUtilCallback
import com.galtezo.core.recyclerview.helper.ObservableListCallback
import com.galtezo.core.recyclerview.interfaces.Activable
import com.galtezo.core.recyclerview.interfaces.Identifiable
import com.galtezo.core.recyclerview.interfaces.Recyclable
import com.galtezo.core.recyclerview.interfaces.Sectionable
import com.galtezo.core.recyclerview.interfaces.Spannable
import com.galtezo.core.recyclerview.interfaces.XRecyclerChangeListener
import com.galtezo.core.recyclerview.layoutmanagers.SpanLayoutParams
import com.galtezo.core.recyclerview.layoutmanagers.SpanSize
import java.lang.ref.WeakReference

class XRecyclerAdapter constructor(
        items: List<Recyclable>,
        changeListeners: ArrayList<WeakReference<XRecyclerChangeListener>>
) : RecyclerView.Adapter<BindableViewHolder<Recyclable>>(), SectionTitleProvider {

    /**
     * The differ is given each list, and positions, counts and types are read from its current list.
     */
    private val differ = AsyncListDiffer<Recyclable>(this, DiffUtilCallback())
    /**
     * Built from this adapter and the weak change listeners; registered only on the list that
     * itemList holds at the time.
     */
    private val itemListObserver = ObservableListCallback(this, changeListeners)

    /*** data ***/

    var itemList: ObservableList<Recyclable> = items as ObservableList<Recyclable>
        set(value) {
            // The observer is removed from the old list first, so that list's later changes stop
            // reaching it, then the new list goes to the differ and gets the observer.
            field.removeOnListChangedCallback(itemListObserver)
            differ.submitList(value)
            field = value
            field.addOnListChangedCallback(itemListObserver)
        }

    init {
        // Stable ids rely on getItemId, which returns NO_ID for items that are not Identifiable.
        setHasStableIds(true)
        differ.submitList(itemList)
        itemList.addOnListChangedCallback(itemListObserver)
    }

    /*** sections ***/

    override fun getSectionTitle(position: Int): String {
        return when (val data = differ.currentList[position]) {
            is Sectionable -> data.sectionName ?: ""
            else -> ""
        }
    }

    /*** adapter overrides ***/

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Recyclable> {
        // The view type is a layout resource id, inflated without attaching; DataBindingUtil.bind
        // returns null for a layout without data binding, and the !! then throws.
        val binding: ViewDataBinding = DataBindingUtil.bind<ViewDataBinding>(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        )!!
        return BindableViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindableViewHolder<Recyclable>, position: Int) {
        log("bind ${holder.itemView.resources.getResourceEntryName(holder.itemViewType)}")

        val ms = System.currentTimeMillis()
        val data = differ.currentList[position]
        holder.bindConnection(data)

        /*** if item can span more than one space, set span size ***/

        when (holder.item) {
            is Spannable -> {
                // For example, widthSpan 2 and heightSpan 1 give SpanSize(2, 1), which wraps the
                // view's existing layout params.
                val itemSpan = holder.item as Spannable
                val spanWidth = itemSpan.widthSpan
                val spanHeight = itemSpan.heightSpan
                val spanSize = SpanSize(spanWidth, spanHeight)
                val layoutParams = holder.itemView.layoutParams
                val spanLayoutParams = SpanLayoutParams(
                        spanSize,
                        layoutParams
                )
                holder.itemView.layoutParams = spanLayoutParams
            }
        }

        /*** if item can be active, set active to true ***/

        (holder.item as? Activable)?.active = true

        /*** reset state ***/

        with(holder.binding.root) {
            // A recycled root view can keep translation and elevation from its previous use, so
            // they are reset to zero on every bind.
            translationX = 0f
            translationY = 0f
            ViewCompat.setElevation(this, 0f)
        }
    }

    override fun onViewDetachedFromWindow(holder: BindableViewHolder<Recyclable>) {
        super.onViewDetachedFromWindow(holder)
        // Observation stops and the item is marked inactive before the dirty check below can pin
        // the holder.
        holder.stopObserving()
        (holder.item as? Activable)?.active = false

        /*** holders with __dirty__ flag cant be __recycled__ ***/

        if (holder.dirty) holder.setIsRecyclable(false)
    }

    override fun onViewAttachedToWindow(holder: BindableViewHolder<Recyclable>) {
        super.onViewAttachedToWindow(holder)
        (holder.item as? Activable)?.active = true
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // This walks itemList, not the differ's current list, so while a diff is pending the two
        // may hold different items.
        itemList.forEach {
            (it as? Activable)?.active = false
        }
    }

    override fun getItemCount() = differ.currentList.size

    override fun getItemId(position: Int): Long {
        // The id is Identifiable.id widened to Long; with stable ids on, two items sharing an id
        // are treated as the same item.
        return (differ.currentList[position] as? Identifiable)?.id?.toLong() ?: RecyclerView.NO_ID
    }

    /**
     * Because the view type is the layout id, onCreateViewHolder can inflate it directly without a
     * lookup table.
     */
    override fun getItemViewType(position: Int) = differ.currentList[position].layoutId

    private fun log(msg: String) {
    }
}

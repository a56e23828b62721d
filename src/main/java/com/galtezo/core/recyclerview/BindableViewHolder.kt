/*
 * Holds a data binding and its item. bindConnection stores the item, sets it as the binding
 * variable item.bindVar and marks the holder bound. It must come before startObserving and
 * stopObserving, which read the lateinit item. Once observing starts, any property change on a
 * BaseObservable item slides the swipedOutOverlay view back, then clears that overlay, resets
 * dirty and unregisters the callback.
 */
package com.galtezo.core.recyclerview

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.galtezo.core.recyclerview.interfaces.Recyclable

/**
 * Duration in milliseconds of the slide that restores a swiped-out overlay.
 */
val RESTORE_SWIPE_ANIMATION_DURATION: Long = 300

@Suppress("UNUSED")
class BindableViewHolder<in T: Recyclable>(internal var binding: ViewDataBinding):
        RecyclerView.ViewHolder(binding.root) {

    lateinit var item: Recyclable
    var bound = false
    var dirty = false

    /**
     * Id of the view to slide back; while it is null, property changes do nothing.
     */
    var swipedOutOverlay: Int? = null
    private var callback: Observable.OnPropertyChangedCallback? = null

    fun bindConnection(item: T) {
        this.item = item
        this.binding.setVariable(item.bindVar, item)
        // Applies the binding now instead of on the next frame.
        binding.executePendingBindings()
        bound = true
    }

    fun startObserving() {
        callback = object: Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Slides the swiped-out overlay back into place, then stops observing
                swipedOutOverlay?.also {
                    itemView.findViewById<View>(it)?.also {
                        it.animate().translationX(0f).setDuration(RESTORE_SWIPE_ANIMATION_DURATION)
                                .withEndAction {
                                    swipedOutOverlay = null
                                    dirty = false
                                    stopObserving()
                                }
                    }
                }
            }
        }

        (item as? BaseObservable)?.addOnPropertyChangedCallback(callback!!)
    }

    fun stopObserving() {
        if (callback != null) {
            (item as? BaseObservable)?.removeOnPropertyChangedCallback(callback!!)
        }
        callback = null
    }
}

/*
 * Forwards each change of a data-binding ObservableList to a RecyclerView adapter and then to the
 * registered change listeners. On ContextHelper's main thread each callback notifies the adapter
 * at once, and it posts the same call to ContextHelper.handler when running on another thread or
 * when the immediate call throws. The adapter and the listeners are held weakly, so a collected
 * one is skipped. The listeners are told right after the adapter call is made or queued, so
 * onChange can run before a posted notify lands.
 */
package com.galtezo.core.recyclerview.helper

import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView

import com.galtezo.core.recyclerview.interfaces.Recyclable
import com.galtezo.core.recyclerview.interfaces.XRecyclerChangeListener

import java.lang.ref.WeakReference

/**
 * Observable list callback for data binding responses
 */
class ObservableListCallback<H : RecyclerView.ViewHolder>(
    adapter: RecyclerView.Adapter<H>,
    private val changeListeners: ArrayList<WeakReference<XRecyclerChangeListener>>?
) : ObservableList.OnListChangedCallback<ObservableList<Recyclable>>() {

    /**
     * Weak, so the list holding this callback does not keep the adapter alive, and a null get()
     * turns each notify into a no-op.
     */
    private val adapterRef: WeakReference<RecyclerView.Adapter<H>> = WeakReference(adapter)

    override fun onChanged(list: ObservableList<Recyclable>) {
        if (ContextHelper.mainThread == Thread.currentThread()) {
            try {
                adapterRef.get()?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
                ContextHelper.handler.post {
                    adapterRef.get()?.notifyDataSetChanged()
                }
            }
        } else ContextHelper.handler.post {
            adapterRef.get()?.notifyDataSetChanged()
        }
        // Listeners run on the calling thread, whichever thread changed the list.
        changeListeners?.forEach { it.get()?.onChange() }
    }

    override fun onItemRangeChanged(list: ObservableList<Recyclable>, from: Int, count: Int) {
        if (ContextHelper.mainThread == Thread.currentThread()) {
            try {
                adapterRef.get()?.notifyItemRangeChanged(from, count)
            } catch (e: Exception) {
                e.printStackTrace()
                ContextHelper.handler.post {
                    adapterRef.get()?.notifyItemRangeChanged(from, count)
                }
            }
        } else ContextHelper.handler.post {
            adapterRef.get()?.notifyItemRangeChanged(from, count)
        }
        changeListeners?.forEach { it.get()?.onChange() }
    }

    override fun onItemRangeInserted(list: ObservableList<Recyclable>, from: Int, count: Int) {
        if (ContextHelper.mainThread == Thread.currentThread()) {
            try {
                adapterRef.get()?.notifyItemRangeInserted(from, count)
            } catch (e: Exception) {
                e.printStackTrace()
                ContextHelper.handler.post {
                    adapterRef.get()?.notifyItemRangeInserted(from, count)
                }
            }
        } else ContextHelper.handler.post {
            adapterRef.get()?.notifyItemRangeInserted(from, count)
        }
        changeListeners?.forEach { it.get()?.onChange() }
    }

    override fun onItemRangeRemoved(list: ObservableList<Recyclable>, from: Int, count: Int) {
        if (ContextHelper.mainThread == Thread.currentThread()) {
            try {
                adapterRef.get()?.notifyItemRangeRemoved(from, count)
            } catch (e: Exception) {
                e.printStackTrace()
                ContextHelper.handler.post {
                    adapterRef.get()?.notifyItemRangeRemoved(from, count)
                }
            }
        } else ContextHelper.handler.post {
            adapterRef.get()?.notifyItemRangeRemoved(from, count)
        }
        changeListeners?.forEach { it.get()?.onChange() }
    }

    override fun onItemRangeMoved(list: ObservableList<Recyclable>, from: Int, to: Int, count: Int) {
        if (ContextHelper.mainThread == Thread.currentThread()) {
            try {
                // A moved block is sent as count single moves. With from=2, to=5 and count=2 this
                // sends 2→5 and 3→6, and count 0 sends nothing.
                adapterRef.get()?.let { for (i in 0..count - 1) it.notifyItemMoved(from + i, to + i) }
            } catch (e: Exception) {
                e.printStackTrace()
                ContextHelper.handler.post {
                    adapterRef.get()?.let { for (i in 0..count - 1) it.notifyItemMoved(from + i, to + i) }
                }
            }
        } else ContextHelper.handler.post {
            adapterRef.get()?.let { for (i in 0..count - 1) it.notifyItemMoved(from + i, to + i) }
        }
        changeListeners?.forEach { it.get()?.onChange() }
    }
}

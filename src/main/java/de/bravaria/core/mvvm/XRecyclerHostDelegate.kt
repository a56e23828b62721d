/*
 * Owns the observable list of item view models and carries out every host operation on it
 * directly. Appends go straight into the current list. updateItems either fills an empty list in
 * place, or swaps in a new list and republishes it through the given recycler data field.
 */
package de.bravaria.core.mvvm

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.galtezo.core.recyclerview.RecyclerData

class XRecyclerHostDelegate<T : BaseItemViewModel<*>> : XRecyclerHost<T> {
    override var items: ObservableArrayList<T> = ObservableArrayList()

    override fun onFinishXRecycler() {
        items.forEach {
            it.disposeObservableSubscribers()
            it.onFinish()
        }
    }

    /**
     * The method's own T is separate from the class's T, and items here is the vararg, not the
     * property.
     */
    override fun <T> ObservableArrayList<T>.add(vararg items: T) {
        this.addAll(items)
    }

    override operator fun T.unaryPlus() {
        items.add(this)
    }

    override operator fun List<T>.unaryPlus() {
        items.addAll(this)
    }

    override fun updateItems(newItems: List<T>, listData: ObservableField<RecyclerData?>) {
        // An empty list is filled in place, keeping the same instance and leaving listData
        // untouched; e.g. empty plus [a, b] gives [a, b].
        if (items.isEmpty()) {
            items.addAll(newItems)
        } else {
            // A non-empty list is replaced: an ObservableArrayList argument is used as it is, and
            // any other list is copied into a new one.
            items = newItems as? ObservableArrayList<T> ?: ObservableArrayList<T>().apply {
                addAll(
                    newItems
                )
            }
            // listData must hold a value here, or the !! throws; the copy carries the new list, so
            // the field's observers get it.
            listData.set(
                listData.get()!!.copy(items = items)
            )
        }
    }

}

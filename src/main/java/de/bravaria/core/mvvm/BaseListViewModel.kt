/*
 * Gives a view model a list of item view models by forwarding every host operation to one private
 * delegate, which owns the list. Subclasses fill the list with the unary plus operators or
 * updateItems, and finishing the view model also finishes every item it holds.
 */
package de.bravaria.core.mvvm

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.galtezo.core.recyclerview.RecyclerData

/**
 * ViewModel which keeps a list of [BaseItemViewModel]
 */
open class BaseListViewModel : BaseViewModel(), XRecyclerHost<BaseItemViewModel<*>> {
    private val xRecyclerHostDelegate = XRecyclerHostDelegate<BaseItemViewModel<*>>()


    /**
     * Base teardown runs first, then each held item has its subscribers disposed and is finished.
     */
    override fun onFinish() {
        super.onFinish()
        onFinishXRecycler()
    }

    /**
     * Inside run, the delegate's add is the nearest match for the spread array, so every item is
     * appended to the receiver list.
     */
    override fun <T> ObservableArrayList<T>.add(vararg items: T) {
        xRecyclerHostDelegate.run {
            this@add.add(*items)
        }
    }

    override var items: ObservableArrayList<BaseItemViewModel<*>>
        get() = xRecyclerHostDelegate.items
        set(value) {
            xRecyclerHostDelegate.items = value
        }

    override fun onFinishXRecycler() {
        xRecyclerHostDelegate.onFinishXRecycler()
    }

    override operator fun BaseItemViewModel<*>.unaryPlus() {
        xRecyclerHostDelegate.run {
            +this@unaryPlus
        }
    }

    override operator fun List<BaseItemViewModel<*>>.unaryPlus() {
        xRecyclerHostDelegate.run {
            +this@unaryPlus
        }
    }

    override fun updateItems(
        newItems: List<BaseItemViewModel<*>>,
        listData: ObservableField<RecyclerData?>
    ) {
        xRecyclerHostDelegate.updateItems(newItems, listData)
    }
}

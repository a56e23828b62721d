/*
 * Declares what the list view model and its delegate share: an observable item list, operators
 * that append to it, a bulk update, and a step that finishes all items.
 */
package de.bravaria.core.mvvm

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.galtezo.core.recyclerview.RecyclerData

interface XRecyclerHost<T : BaseItemViewModel<*>> {
    fun <T> ObservableArrayList<T>.add(vararg items: T)

    var items: ObservableArrayList<T>

    fun onFinishXRecycler()

    operator fun T.unaryPlus()

    operator fun List<T>.unaryPlus()

    fun updateItems(newItems: List<T>, listData: ObservableField<RecyclerData?>)
}

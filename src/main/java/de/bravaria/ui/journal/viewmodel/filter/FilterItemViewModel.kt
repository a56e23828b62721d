/*
 * Backs one toggleable filter entry whose label, icon and selected state feed the filter_item
 * layout; each click flips selected and hands the new value to the owner's callback.
 */
package de.bravaria.ui.journal.viewmodel.filter

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel

class FilterItemViewModel(
    override val id: String,
    val showIcon: Boolean,
    val active: Boolean,
    private val callback: (active: Boolean) -> Unit
) : BaseItemViewModel() {

    override val itemLayoutId = R.layout.filter_item

    override val bindVar = 9

    val label: ObservableField<String> = ObservableField()

    val iconRes: ObservableInt = ObservableInt(R.drawable.ic_answered_incoming_call)

    val selected: ObservableBoolean = ObservableBoolean(false)

    fun onClick() {
        // The callback sees the value after the flip; code that sets selected directly bypasses
        // it.
        selected.set(selected.get().not())
        callback.invoke(selected.get())
    }

}

/*
 * Represents one tappable filter entry whose selection onClick toggles before reporting the new
 * state to the owner's callback.
 */
package de.bravaria.ui.journal.filter

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel

class FilterItemViewModel(
    override val id: String,
    val showIcon: Boolean,
    val active: Boolean,
    private val callback: ((selected: Boolean) -> (Unit))
) :
    BaseItemViewModel() {

    override val layoutId: Int = R.layout.filter_item

    // data binding variable id
    override val bindVar: Int = 17

    val label = ObservableField<String>()
    val iconRes = ObservableInt(R.drawable.ic_answered_incoming_call)

    /**
     * The owning filter sets this directly to clear or preselect items, and only onClick invokes
     * the callback.
     */
    val selected = ObservableBoolean(false)

    /**
     * Flips selected first, so the callback receives the value after the tap.
     */
    fun onClick() {
        selected.set(!selected.get())
        callback(selected.get())
    }
}

/*
 * Open base for the call and group filter lists, supplying the filter layout and an item
 * comparison that always reports differing contents.
 */
package de.bravaria.ui.journal.filter

import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.core.mvvm.BaseListItemViewModel

open class FilterViewModel: BaseListItemViewModel() {
    override fun areContentsTheSame(
        oldItem: BaseItemViewModel,
        newItem: BaseItemViewModel
    ): Boolean = false

    override val layoutId: Int = R.layout.filter
    // data binding variable id
    override val bindVar: Int = 17

}

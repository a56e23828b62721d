/*
 * Shared base for the filter lists, giving them the filter layout.
 */
package de.bravaria.ui.journal.viewmodel.filter

import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.core.mvvm.BaseListItemViewModel

open class FilterViewModel : BaseListItemViewModel() {

    /**
     * Every comparison reports a content change, whatever the items hold.
     */
    override fun areContentsTheSame(
        oldItem: BaseItemViewModel,
        newItem: BaseItemViewModel
    ): Boolean = false

    override val itemLayoutId: Int = R.layout.filter

    override val bindVar: Int = 9

}

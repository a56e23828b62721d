/*
 * One selectable row that keeps a display label apart from the raw number; select() passes only
 * the raw number to the parent.
 */
package de.bravaria.ui.numberselector

import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel

class NumberSelectorItemViewModel(val label: String, val number: String, private val parent: NumberSelectorViewModel) : BaseItemViewModel(){

    override val itemLayoutId: Int
        get() = R.layout.number_selector_item
    // data binding variable id of the item model
    override val bindVar: Int
        get() = 9

    fun select(){
        parent.select(number)
    }
}

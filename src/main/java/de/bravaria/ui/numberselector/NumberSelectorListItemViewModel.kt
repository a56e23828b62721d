/*
 * Builds the selector's row models and replaces the inherited items collection with them.
 */
package de.bravaria.ui.numberselector

import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.core.mvvm.BaseListItemViewModel
import de.bravaria.utils.strings

class NumberSelectorListItemViewModel(private val parent: NumberSelectorViewModel): BaseListItemViewModel(){
    override val itemLayoutId: Int
        get() = R.layout.number_selector_list
    // data binding variable id of the list model
    override val bindVar: Int
        get() = 9

    fun setNumbers(numbers: List<String>, isCallOptions: Boolean){
        val preNumber = if(isCallOptions){
            ""
        } else {
            strings[R.string.internal]+": "
        }
        val itemModels = mutableListOf<BaseItemViewModel>()
        numbers.forEachIndexed { index, element ->
            val label = if(index == 0) preNumber + element else element
            itemModels.add(NumberSelectorItemViewModel(label, element, parent))
        }
        items.update(itemModels)
    }
}

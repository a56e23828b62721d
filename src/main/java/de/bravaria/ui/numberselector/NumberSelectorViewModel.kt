/*
 * Reads the selector's Bundle argument into the list model; a picked number becomes the result and
 * queues a dismiss action.
 */
package de.bravaria.ui.numberselector

import android.os.Bundle

import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.mvvm.DismissDialogAction

class NumberSelectorViewModel : BaseViewModel(){

    companion object{
        const val KEY_NUMBERS = "_kNumbers_"
        const val SELECTOR_MODE = "_kSelectorMode_"
    }

    val numberSelectorListItemViewModel: NumberSelectorListItemViewModel = NumberSelectorListItemViewModel(this)

    override fun onNewArgument(argument: Any?) {
        super.onNewArgument(argument)
        // A non-Bundle argument is ignored. A missing mode flag reads as false, and a missing
        // number list leaves the rows unchanged.
        val data = argument as? Bundle ?: return
        val callOptions = data.getBoolean(SELECTOR_MODE)
        val numbers = data.getStringArrayList(KEY_NUMBERS)
        numbers?.let {
            numberSelectorListItemViewModel.setNumbers(it, callOptions)
         }
    }

    fun select(number: String){
        result = number
        queueEvent(DismissDialogAction)
    }

}

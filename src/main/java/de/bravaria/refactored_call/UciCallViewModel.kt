/*
 * Binds a call to a list row. The row id is derived from the call id, and name and avatar are
 * observable and may be null.
 */
package de.bravaria.refactored_call

import androidx.databinding.ObservableField
import de.bravaria.R
import de.bravaria.core.mvvm.BaseItemViewModel
import java.io.File

class UciCallViewModel(
    val uciCall: BaseCall,
    name: String? = null,
    avatar: File? = null
) : BaseItemViewModel<Unit>() {

    /**
     * Equal call ids give equal row ids, because the row id is the hash of the call id.
     */
    override val id: Int get() = uciCall.id.hashCode()
    override var layoutId: Int = R.layout.item_ucicall
    val name = ObservableField(name)
    val avatar = ObservableField(avatar)

}

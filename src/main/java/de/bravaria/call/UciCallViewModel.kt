/*
 * Wraps a call for display in a list, with its resolved name and, only when an avatar hash exists,
 * an avatar loaded by that hash. Clicks pass the currently held call to the callback.
 */
package de.bravaria.call

import androidx.databinding.ObservableField
import de.bravaria.shared.call.BaseCall
import de.bravaria.utils.ImageSource

class UciCallViewModel(uciCall: BaseCall, val onClickCallBack: (BaseCall) -> Unit) {
    val uciCall = ObservableField<BaseCall>(uciCall)
    val name = ObservableField<String>(uciCall.resolvedName)
    val avatar = ObservableField<ImageSource>()

    init {
        uciCall.resolvedAvatarHash?.let { avatar.set(ImageSource.RepositoryByHashSource(it)) }
    }

    fun onClick() {
        onClickCallBack(uciCall.get()!!)
    }

    fun getId(): Int {
        // Derives an Int id from the call id's hash, so two different ids can map to the same
        // value.
        return uciCall.get()!!.id.hashCode()
    }

    override fun toString(): String {
        return "${uciCall.get()!!.id}, ${name.get()}"
    }
}

/*
 * Re-emits the held BaseObservable to LiveData observers whenever one of its properties changes,
 * by attaching a shared callback in setValue.
 */
package de.bravaria.observable

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.lifecycle.MutableLiveData

/**
 * LiveData that fires the changes of BaseObservables.
 */
class PropertyChangeMutableLiveData<T : BaseObservable> : MutableLiveData<T>() {
    var callback: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Reassigning the same value makes LiveData notify observers again, and LiveData
            // requires this on the main thread.
            value = value
        }
    }

    override fun setValue(value: T?) {
        super.setValue(value)
        value?.addOnPropertyChangedCallback(callback)
    }
}

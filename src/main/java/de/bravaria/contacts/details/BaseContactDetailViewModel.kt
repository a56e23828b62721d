/*
 * Base view model that exposes one observable list of detail items, so list changes can be
 * observed through data binding.
 */
package de.bravaria.contacts.details

import androidx.databinding.ObservableArrayList
import de.bravaria.contacts.models.BaseDetailItemModel
import de.bravaria.core.mvvm.BaseViewModel

open class BaseContactDetailViewModel : BaseViewModel() {
    val items = ObservableArrayList<BaseDetailItemModel>()
}

/*
 * Gives list-holding view models a single items list that diffs entries by id, plus the binding
 * and stable-id callbacks the recycler adapter reads for each entry. Each entry supplies its own
 * layout and binding variable, and subclasses can override areContentsTheSame to compare more than
 * the id.
 */
package de.bravaria.core.mvvm

import androidx.recyclerview.widget.DiffUtil
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import me.tatarka.bindingcollectionadapter2.OnItemBind
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList

abstract class BaseListItemViewModel : BaseItemViewModel() {

  val itemBindings: OnItemBind<BaseItemViewModel> =
      OnItemBind { itemBinding, _, model -> itemBinding[model.bindVar] = model.itemLayoutId }

  /**
   * A numeric id is used directly as the stable id, so "42" gives 42; a non-numeric id such as
   * "abc" uses its string hash instead.
   */
  val itemIds: BindingRecyclerViewAdapter.ItemIds<BaseItemViewModel> = BindingRecyclerViewAdapter.ItemIds { _, model ->
    model.id.toLongOrNull() ?: model.id.hashCode().toLong()
  }

  open fun areContentsTheSame(oldItem: BaseItemViewModel, newItem: BaseItemViewModel): Boolean =
      oldItem.id == newItem.id

  val items: DiffObservableList<BaseItemViewModel> =
      DiffObservableList(object : DiffUtil.ItemCallback<BaseItemViewModel>() {
        override fun areItemsTheSame(oldItem: BaseItemViewModel, newItem: BaseItemViewModel): Boolean {
          return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: BaseItemViewModel, newItem: BaseItemViewModel): Boolean {
          return this@BaseListItemViewModel.areContentsTheSame(oldItem, newItem)
        }
      })
}

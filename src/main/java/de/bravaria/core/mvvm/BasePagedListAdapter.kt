/*
 * Feeds a paged list into a RecyclerView through data binding. An AsyncPagedListDiffer owns the
 * current list and computes updates off the main thread, and every count, lookup and view type is
 * read from it. Each item's type doubles as the layout resource to inflate, and its bindVar names
 * the binding variable. List swaps reach every callback registered with
 * addOnCurrentListChangeListener. Items get onInit when bound and onCleared when their view is
 * recycled.
 */
package de.bravaria.core.mvvm

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

open class BasePagedListAdapter<T : BaseItemViewModel>(diffCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<BaseViewHolder>() {

  /**
   * Passing this adapter lets the differ post change notifications straight to it.
   */
  private val differ: AsyncPagedListDiffer<T> = AsyncPagedListDiffer(this, diffCallback)

  private val listener = AsyncPagedListDiffer.PagedListListener<T> { previousList, currentList ->
    onCurrentListChanged(previousList, currentList)
  }
  private val listeners: MutableList<(PagedList<T>?, PagedList<T>?) -> Unit> = mutableListOf()

  init {
    // Registered once here so that every later list swap reaches onCurrentListChanged.
    differ.addPagedListListener(listener)
  }

  fun isEmpty() = differ.itemCount == 0

  open fun clear() {
    // Submitting null empties the list, so getItemCount returns zero and isEmpty returns true.
    differ.submitList(null)
  }

  fun addOnCurrentListChangeListener(callback: (previousList: PagedList<T>?, currentList: PagedList<T>?) -> Unit) {
    listeners.add(callback)
  }

  fun removeOnCurrentListChangeListener(callback: (previousList: PagedList<T>?, currentList: PagedList<T>?) -> Unit) {
    listeners.remove(callback)
  }

  fun submitList(pagedList: PagedList<T>?) {
    differ.submitList(pagedList)
  }

  private fun submitList(pagedList: PagedList<T>?, callback: (() -> Unit)?) {
    differ.submitList(pagedList, callback?.let { Runnable { callback.invoke() } })
  }

  open override fun getItemViewType(position: Int): Int {
    // A placeholder slot in a paged list yields null here, which ends in this exception instead of
    // a view type.
    return differ.getItem(position)?.type
        ?: throw IllegalStateException("Item at position $position does not exist")
  }

  @Suppress("UNCHECKED_CAST")
  protected fun getItem(position: Int): T = differ.getItem(position) as T

  override fun getItemCount(): Int {
    return differ.itemCount
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    // The bound position argument is read, since the holder's adapter position can be -1 here.
    differ.getItem(position)?.apply {
      holder.binding.setVariable(bindVar, this)
      // adapterPosition is -1 while a change is pending, so this range check keeps getItem from
      // reading outside the list.
      if (this@BasePagedListAdapter.itemCount > holder.adapterPosition && holder.adapterPosition >= 0) {
        differ.getItem(holder.adapterPosition)?.onInit()
      }

    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
    return BaseViewHolder(binding)
  }

  override fun onViewRecycled(holder: BaseViewHolder) {
    if (itemCount > holder.adapterPosition && holder.adapterPosition >= 0) {
      differ.getItem(holder.adapterPosition)?.onCleared()
    }
    super.onViewRecycled(holder)
  }

  private fun onCurrentListChanged(previousList: PagedList<T>?, currentList: PagedList<T>?) {
    listeners.forEach { callback -> callback(previousList, currentList) }
  }
}

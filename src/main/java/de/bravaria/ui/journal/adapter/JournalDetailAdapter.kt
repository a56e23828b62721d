/*
 * Shows a list of strings, one detail text per row. ListAdapter diffs each submitted list against
 * the previous one with diffCallback, then binds each string into detailText.
 */
package de.bravaria.ui.journal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.bravaria.databinding.ItemJournalDetailItemBinding

class JournalDetailAdapter :
  ListAdapter<String, JournalDetailAdapter.JournalDetailViewHolder>(diffCallback) {
  inner class JournalDetailViewHolder(val binding: ItemJournalDetailItemBinding) :
    RecyclerView.ViewHolder(binding.root)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JournalDetailViewHolder {
    /**
     * Inflated without a parent, so the layout parameters on the item's root view in the XML are
     * not applied.
     */
    val view = ItemJournalDetailItemBinding.inflate(LayoutInflater.from(parent.context))
    return JournalDetailViewHolder(view)
  }

  override fun onBindViewHolder(holder: JournalDetailViewHolder, position: Int) {
    holder.binding.detailText.text = getItem(position)
  }

  companion object {
    val diffCallback = object : DiffUtil.ItemCallback<String>() {
      // A string is its own identity, so equal duplicates count as the same item and an edited
      // string shows as a removal plus an insertion.
      override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
      override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
  }
}

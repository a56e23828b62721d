/*
 * Binds IfmcPhoneContainer items to IfmcPhoneItemBinding rows, and ListAdapter diffs each
 * submitted list with IfmcPhoneContainer.diffCallback. Each bind replaces the row's listeners,
 * which pass the bound item to IfmcItemListener.
 */
package de.bravaria.ui.ifmc.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.bravaria.databinding.IfmcPhoneItemBinding
import de.bravaria.shared.api.ifmc.model.IfmcPhoneContainer

class IfmcListAdapter(private val itemListener: IfmcItemListener) : ListAdapter<IfmcPhoneContainer, IfmcListAdapter.ViewHolder>(IfmcPhoneContainer.diffCallback) {

    inner class ViewHolder(val binding: IfmcPhoneItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: IfmcPhoneContainer) {
            binding.item = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            IfmcPhoneItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))

        // The old listener is removed first, so setting isChecked on a recycled row does not fire
        // a toggle for the item that was bound before.
        holder.binding.scIfmc.setOnCheckedChangeListener(null)
        holder.binding.scIfmc.isChecked = holder.binding.item?.ifmcPhone?.active ?: false
        // isSwitchEnabled applies once: if it is false, the switch is disabled for this bind, and
        // the next line sets it back to true so the following bind enables the switch again.
        holder.binding.scIfmc.isEnabled = holder.binding.item?.isSwitchEnabled ?: true
        holder.binding.item?.isSwitchEnabled = true

        holder.binding.container.setOnClickListener {
            // The item is read from the binding at click time, not captured, so the click always
            // uses the currently bound item.
            holder.binding.item?.let {
                itemListener.onItemSelected(it)
            }
        }

        holder.binding.scIfmc.setOnCheckedChangeListener { _, isChecked ->
            holder.binding.item?.let {
                // Disabled at once so the user cannot toggle again until the row is re-bound, for
                // example through notifyItemChanged.
                holder.binding.scIfmc.isEnabled = false
                itemListener.onItemSwitch(it, isChecked)
            }
        }

        holder.binding.ivDelete.setOnClickListener {
            holder.binding.item?.let {
                itemListener.onDeleteClick(it)
            }
        }
    }
}

/*
 * Shows a list of detail items, each inflated through data binding from the layout of its
 * DetailViewTypes entry and bound by setting the item as a binding variable; setData replaces the
 * whole list and redraws every row.
 */
package de.bravaria.contacts.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.contacts.models.BaseDetailItemModel
import de.bravaria.contacts.models.DetailViewTypes

class ContactDetailAdapter : RecyclerView.Adapter<ContactDetailAdapter.ContactDetailHolder>() {

    private val dataSet = ArrayList<BaseDetailItemModel>()

    /**
     * Copies the given list, so later changes to the caller's list reach the adapter only when
     * setData is called again.
     */
    fun setData(list: List<BaseDetailItemModel>) {
        dataSet.clear()
        dataSet.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactDetailHolder {
        // The view type is the enum ordinal returned by getItemViewType, so it maps back to the
        // same entry; an ordinal outside the enum range throws.
        val layout = DetailViewTypes.values().getOrNull(viewType)?.layoutId
            ?: throw IllegalStateException("Illegal viewType")

        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false)

        return ContactDetailHolder(binding)
    }

    override fun onBindViewHolder(holder: ContactDetailHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun getItemViewType(position: Int): Int {
        return dataSet[position].viewType.ordinal
    }

    inner class ContactDetailHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(itemViewModel: BaseDetailItemModel) {
            // 5 is the generated data binding variable id for the item model
            binding.setVariable(5, itemViewModel)
        }
    }
}

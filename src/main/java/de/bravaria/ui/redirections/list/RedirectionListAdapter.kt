/*
 * Renders redirection entries as rows that show a forwarding target and an enable switch, and
 * diffs list updates with RedirectionEntity.diffCallback. Each bind sets the data-binding item,
 * chooses the target text by destination type, and wires the switch and the row container to the
 * shared RedirectItemListener, which passes the events on to the view model.
 */
package de.bravaria.ui.redirections.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.bravaria.R
import de.bravaria.databinding.RedirectionListItemBinding
import de.bravaria.shared.entity.redirection.RedirectSettingDestinationType
import de.bravaria.shared.entity.redirection.RedirectionEntity
import de.bravaria.shared.entity.redirection.RedirectionMailBox
import de.bravaria.utils.views.extensions.lastDestinationMailbox

class RedirectionListAdapter(private val listener: RedirectItemListener) : ListAdapter<RedirectionEntity, RedirectionListAdapter.RedirectionViewHolder>(RedirectionEntity.diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedirectionViewHolder {
        val view = RedirectionListItemBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        return RedirectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RedirectionViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The old listener is detached first because holders are recycled; setting isChecked below
        // would otherwise fire the previous row's listener and report a toggle the user never
        // made.
        holder.binding.scForwardingEnable.setOnCheckedChangeListener(null)
        // Phone-number targets show the raw destination. Voicemail targets show the last mailbox's
        // name, or the no-target string when there is no mailbox or it has no name. Other types
        // leave the text unchanged, so a recycled holder can still show the previous row's text.
        when (item.destinationType){
            RedirectSettingDestinationType.PHONENUMBER -> holder.binding.tvForwardingTarget.text = item.destination
            RedirectSettingDestinationType.VOICEMAIL ->{
                val mailbox: RedirectionMailBox? = item.lastDestinationMailbox()
                val voicemailName =
                    mailbox?.name ?: holder.binding.tvForwardingTarget.context.getString(R.string.forward_no_target)
                holder.binding.tvForwardingTarget.text = voicemailName
            }
            else -> {
            }
        }
        // The switch is set from the entity, so a notifyDataSetChanged rebind restores the stored
        // state.
        holder.binding.scForwardingEnable.isChecked = item.enabled
        // The listener is attached only after isChecked is set, so only user toggles reach the
        // view model; the lambda captures this position's item.
        holder.binding.scForwardingEnable.setOnCheckedChangeListener { _, enabled ->
            listener.onItemSwitch(item, enabled)
        }
        holder.binding.container.setOnClickListener {
            listener.onItemSelected(item)
        }
    }

    inner class RedirectionViewHolder(val binding: RedirectionListItemBinding) : RecyclerView.ViewHolder(binding.root){
        fun bind(item: RedirectionEntity) {
            binding.item = item
        }
    }

}

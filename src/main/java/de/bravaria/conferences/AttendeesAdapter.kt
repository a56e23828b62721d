/*
 * Shows the view model's current attendees in a RecyclerView, one inflated row per attendee. Each
 * row reads its attendee from viewModel.currentAttendees by position when it is bound. Each click
 * handler looks the attendee up again by the holder's current position before it calls the view
 * model to show details, remove the attendee, or toggle the moderator or call-on-start state. Edit
 * listeners are attached only while editingAllowed is true.
 */
package de.bravaria.conferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.shared.api.conferences.ConferenceAttendee
import de.bravaria.utils.strings

class AttendeesAdapter(
	private val layoutInflater: LayoutInflater,
	val viewModel: ConferenceDetailViewModel
) : RecyclerView.Adapter<AttendeesAdapter.AttendeeViewHolder>() {
	
	// Inner class for every RecyclerView Item
	inner class AttendeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		
		/**
		 * Views are looked up once per holder, so rebinding a recycled row does not search its
		 * hierarchy again.
		 */
		val attendeeName: TextView = itemView.findViewById(R.id.tvName)
		val phoneNumber: TextView = itemView.findViewById(R.id.tvPhoneNumber)
		val deleteButton: ImageView = itemView.findViewById(R.id.ivDelete)
		val willBeCalledButton: ImageView = itemView.findViewById(R.id.ivWillBeCalled)
		val isModeratorButton: ImageView = itemView.findViewById(R.id.ivIsModerator)
		val rootView: View = itemView
		
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendeeViewHolder {
		
		// attachToRoot is false because RecyclerView adds the row itself; parent is still passed
		// so the row gets its layout params.
		val view = layoutInflater.inflate(R.layout.item_conference_attendee, parent, false)
		
		return AttendeeViewHolder(view)
	}
	
	override fun getItemCount(): Int {
		// The adapter keeps no copy of the list, so the row count and binding follow the view
		// model's list as it is now.
		return viewModel.currentAttendees.size
	}
	
	override fun onBindViewHolder(holder: AttendeeViewHolder, position: Int) {
		
		setupAttendeeView(holder, viewModel.currentAttendees[position])
	}
	
	private fun setupAttendeeView(holder: AttendeeViewHolder, item: ConferenceAttendee) {
		
		holder.attendeeName.text = item.displayName
		// A null or blank number falls back to the placeholder string, so "   " shows the no-phone
		// text.
		holder.phoneNumber.text = item.phoneNumber?.takeIf { it.isNotBlank() } ?: strings[R.string.conference_attendee_no_phone_number]
		
		holder.rootView.setOnClickListener{
			// The position is read at click time rather than captured at bind, since rows shift
			// after removals; getOrNull ignores NO_POSITION (-1) and out-of-range positions.
			viewModel.currentAttendees.getOrNull(holder.adapterPosition)?.let { viewModel.showAttendeeDetails(it) }
		}
		
		holder.deleteButton.visibility = if(viewModel.editingAllowed.not()) View.GONE else View.VISIBLE
		if (viewModel.editingAllowed) {
			
			holder.deleteButton.setOnClickListener {
				viewModel.currentAttendees.getOrNull(holder.adapterPosition)?.let { viewModel.removeAttendee(it) }
			}
			
			holder.isModeratorButton.setOnClickListener {
				viewModel.currentAttendees.getOrNull(holder.adapterPosition)?.let { viewModel.toggleModeratorState(it) }
			}
			
			holder.willBeCalledButton.setOnClickListener {
				viewModel.currentAttendees.getOrNull(holder.adapterPosition)?.let { viewModel.toggleWillBeCalledState(it) }
			}
		}
		
		// Set flags show at full opacity and unset ones at 0.25, and the content description gives
		// screen readers the same state.
		holder.isModeratorButton.alpha = if (item.isModerator) 1f else 0.25f
		holder.isModeratorButton.contentDescription = if (item.isModerator) strings[R.string.conference_attendee_is_moderator] else strings[R.string.conference_attendee_no_moderator]
		
		holder.willBeCalledButton.alpha = if (item.callOnStart) 1f else 0.25f
		holder.willBeCalledButton.contentDescription = if (item.callOnStart) strings[R.string.conference_attendee_will_be_called] else strings[R.string.conference_attendee_wont_be_called]
		
	}
	
}

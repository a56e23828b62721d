/*
 * Shows contacts in a RecyclerView, with a letter header before the first contact of each starting
 * letter and an optional progress row at the end. The constructor and feedAdapter pass the
 * incoming list through tempFeeder, which builds the mixed list of headers and contacts kept in
 * mDataSet. getItemViewType reads each entry's own viewType to choose one of three layouts, and
 * onBindViewHolder fills in the name plus either the thumbnail or a coloured initial. Tapping a
 * contact reports it to the callback only while the weakly held context is a CallActivity.
 */
package de.bravaria.contacts.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.api.contacts.ContactsManager
import de.bravaria.call.CallActivity
import de.bravaria.call.ContactCallback
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.service.repository.phoneconverter.PhoneSource
import de.bravaria.utils.StringUtils
import de.bravaria.utils.extensions.uiThread
import java.lang.ref.WeakReference
import java.util.TreeSet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ModalBravariaContactsAdapter(context: Context, data: ArrayList<LocalContactModel>,
                                   private val mCallback : ContactCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    private val contactsManager: ContactsManager by inject()
    private var mDataSet: ArrayList<LocalContactModel>
    /**
     * Held weakly, so get() can return null by the time a row is tapped; the click handler then
     * does nothing.
     */
    private val mContext: WeakReference<Context>

    init {
        mDataSet = tempFeeder(data)
        mContext = WeakReference(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The viewType comes from the model through getItemViewType, so a model whose viewType is
        // not 0, 1 or 5 makes this throw.
        return when (viewType) {
            TYPE_NON_CONTENT -> {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.contact_local_item_label, parent, false)
                HeaderHolder(v)
            }
            TYPE_CONTACT ->
            {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.contact_local_item_modal, parent, false)
                LocalContactHolder(v)
            }
            TYPE_PROGRESS ->
            {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.contact_progress_wheel, parent, false)
                DummyHolder(v)
            }
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // Position indexes the labelled list, not the caller's list: for input [Anna, Ben],
        // mDataSet is [A, Anna, B, Ben], so position 1 is Anna.
        val contactModel = mDataSet[position]
        val displayName = contactModel.name

        when (holder)
        {
            is LocalContactHolder -> {
                holder.tvName.text = displayName
                if (contactModel.viewType == TYPE_CONTACT) {
                    // With a thumbnail, the image is shown and the initial circle is hidden;
                    // without one, the coloured circle with the first letter takes its place.
                    if (contactModel.thumb != null) {
                        holder.ivAvatar.visibility = View.VISIBLE
                        holder.ivAvatar.setImageBitmap(contactModel.thumb)
                        holder.rlHolderProfile.visibility = View.INVISIBLE
                    } else {

                        holder.ivAvatar.visibility = View.INVISIBLE
                        val color = contactModel.backGroundColor
                        // A colour of 0 leaves the circle's colour, visibility and text as they
                        // were.
                        if (color != 0) {
                            // mutate() gives this view its own drawable state, so setting the
                            // colour does not change other rows that share the same background
                            // drawable.
                            val background = holder.rlHolderProfile.background.mutate() as GradientDrawable
                            background.setColor(color)
                            background.invalidateSelf()
                            holder.rlHolderProfile.visibility = View.VISIBLE
                            if (StringUtils.isNotEmpty(contactModel.name))
                                // Takes the first character of the name, e.g. "Ben" shows "B".
                                holder.tvProfile.text = contactModel.name[0].toString()
                        }
                    }
                    // Set on every bind, so a recycled holder's listener is replaced and always
                    // refers to the contact now shown.
                    holder.llWholeHolder.setOnClickListener {
                        val context = mContext.get()
                        if (context != null) {
                            if (context is CallActivity) {
                                mCallback.contactSelected(contactModel, PhoneSource.BRAVARIA_CONTACTS)
                            }
                        }
                    }
                }
            }
            is HeaderHolder -> holder.tvHeader.text = displayName
        }
    }

    override fun getItemCount(): Int {
        return mDataSet.size
    }

    override fun getItemViewType(position: Int): Int {
        return mDataSet[position].viewType
    }

    inner class LocalContactHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val tvName: TextView = itemView.findViewById<View>(R.id.tvLocalName) as TextView
        val ivAvatar: ImageView = itemView.findViewById<View>(R.id.ivLocalAvatar) as ImageView
        val rlHolderProfile: RelativeLayout = itemView.findViewById<View>(R.id.llBackgroundProfile) as RelativeLayout
        val tvProfile: TextView = itemView.findViewById<View>(R.id.tvProfile) as TextView
        val llWholeHolder: LinearLayout = itemView.findViewById<View>(R.id.llWhole) as LinearLayout

    }

    inner class DummyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The header layout reuses the id tvLocalName for its text.
         */
        val tvHeader: TextView = itemView.findViewById<View>(R.id.tvLocalName) as TextView
    }

    fun feedAdapter(list: ArrayList<LocalContactModel>) {
        mDataSet = tempFeeder(list)
        notifyDataSetChanged()
    }

    fun setProgressWheel(contactModel: LocalContactModel) {

        // Appended after the labelled list without going through tempFeeder, so it never gets a
        // label. The add and the notify call are posted to the UI thread so this can be called
        // from another thread.
        uiThread {
            mDataSet.add(contactModel)
            notifyDataSetChanged()
        }
    }

    // Inserts a letter header before the first contact starting with each letter.
    private fun tempFeeder(preList: ArrayList<LocalContactModel>): ArrayList<LocalContactModel> {
        // Letters already given a header are kept in tempSet. Chars compare exactly, so 'a' and
        // 'A' get separate headers.
        val list: ArrayList<LocalContactModel> = ArrayList()
        val tempSet: TreeSet<Char> = TreeSet()
        for (contact in preList) {
            val displayName = contact.name
            if (StringUtils.isNotEmpty(displayName)) {
                val firstChar = contact.firstChar
                // Each letter gets only one header, at its first appearance, so the result groups
                // cleanly only if the input is sorted: [Anna, Ben, Alex] becomes [A, Anna, B, Ben,
                // Alex].
                if (Character.isLetter(firstChar) &&!tempSet.contains(firstChar)) {
                    tempSet.add(firstChar)
                    list.add(LocalContactModel.getLabel(firstChar))

                }
            }
            // Contacts with an empty name or a non-letter first character are still added, just
            // without a header of their own.
            list.add(contact)
        }
        return list
    }

    /**
     * These are the viewType values that onCreateViewHolder handles; TYPE_CONTACT is private,
     * while the other two are public.
     */
    companion object {
        private const val TYPE_CONTACT = 1
        const val TYPE_NON_CONTENT = 0
        const val TYPE_PROGRESS = 5
    }


}

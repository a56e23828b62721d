/*
 * Shows contact search results in a RecyclerView and colours the part of each phone number that
 * matches the typed query. The caller passes a list and a query to feedAdapter, which copies the
 * list and redraws every row. Each model's viewType picks the row layout in onCreateViewHolder and
 * decides in onBindViewHolder whether the number is highlighted. Tapping a row sends that model to
 * the contact callback with a fixed phone source.
 */
package de.bravaria.contacts.adapters

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.bravaria.R
import de.bravaria.call.ContactCallback
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.utils.colorAttrs
import org.koin.core.component.KoinComponent

class ContactsSearchAdapter(
    data: ArrayList<LocalContactModel>,
    private val contactCallback: ContactCallback,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * This is a private copy of the results, which is only replaced as a whole and never edited in
     * place.
     */
    private var dataSet: ArrayList<LocalContactModel>
    /**
     * The current query used for highlighting stays empty until feedAdapter sets it.
     */
    private var searchNumber: String

    inner class DummyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class LocalContactHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvNumber: TextView = itemView.findViewById(R.id.tvNumber)
        val llWholeHolder: LinearLayout = itemView.findViewById(R.id.llWhole)
    }

    init {
        dataSet = tempFeeder(data)
        searchNumber = ""
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 1 is a contact row, 5 is the loading indicator
        when (viewType) {
            1 -> {
                return LocalContactHolder(
                    inflater.inflate(
                        R.layout.contact_search_item,
                        parent,
                        false,
                    ),
                )
            }
            5 -> {
                return DummyHolder(inflater.inflate(R.layout.contact_progress_wheel, parent, false))
            }
            else -> {
                throw IllegalStateException("Unknown view type $viewType")
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The model is read before the holder type is checked, so every position, including
        // loading rows, must exist in dataSet.
        val materialContactModel = dataSet[position]
        val name = materialContactModel.name
        val phoneNumber = materialContactModel.phoneNumber
        if (holder is LocalContactHolder) {
            holder.tvName.text = name
            if (materialContactModel.viewType == 1) {
                setColor(
                    holder.tvNumber,
                    phoneNumber,
                    searchNumber,
                    colorAttrs[R.attr.primary_500],
                )
            }
            // The listener captures this position's model, so rebinding a recycled view replaces
            // it with the new row's model.
            holder.llWholeHolder.setOnClickListener {
                contactCallback.contactSelected(materialContactModel, PhoneSource.BRAVARIA_CONTACTS)
            }
        }
    }

    private fun setColor(
        view: TextView,
        fulltext: String,
        subtext: String,
        color: Int,
    ) {
        view.setText(fulltext, TextView.BufferType.SPANNABLE)
        val str = view.text as Spannable
        // indexOf finds only the first match, and an empty query gives index 0 and a zero-length
        // span that colours nothing.
        val i = fulltext.indexOf(subtext)

        if (i != -1) {
            str.setSpan(ForegroundColorSpan(color), i, i + subtext.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Also highlight the query without its leading zero
        if (subtext.isNotEmpty() && subtext[0].toString() == "0") {
            // For example, with number "+49301234" and query "0301" the full query is not found,
            // but "301" is found at index 3, so characters 3 to 5 are coloured.
            val substring = subtext.substring(1)
            val j = fulltext.indexOf(substring)
            if (j != -1) {
                str.setSpan(
                    ForegroundColorSpan(color),
                    j,
                    j + substring.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Any value other than 1 or 5 makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        return dataSet[position].viewType
    }

    fun feedAdapter(
        list: Iterable<LocalContactModel>,
        number: String,
    ) {
        this.dataSet = tempFeeder(list)
        this.searchNumber = number
        // Both fields are assigned before this call so that the full rebind sees the new list and
        // the new query together.
        notifyDataSetChanged()
    }

    /**
     * This copies into a fresh ArrayList, so later changes to the caller's list do not reach
     * dataSet.
     */
    private fun tempFeeder(preList: Iterable<LocalContactModel>): ArrayList<LocalContactModel> {
        val contactModels = ArrayList<LocalContactModel>()
        preList.forEach {
            contactModels.add(it)
        }
        return contactModels
    }
}

/*
 * Shows a sorted, letter-grouped contact list in a RecyclerView and routes taps either to a
 * contact-picking callback or to a detail screen. Incoming models pass through feeder, which
 * inserts a label row before the first contact of each letter and records letter positions in
 * dictionary; the result goes into a SortedList whose callback forwards insertions and removals to
 * this adapter. getLabelPosition reads dictionary, so it is only meaningful after one of the set
 * or feed methods has run. View types 0, 1 and 5 select label, contact and progress-wheel rows.
 */
package de.bravaria.contacts.adapters

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.bravaria.Main
import de.bravaria.R
import de.bravaria.call.ContactCallback
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.ContactsViewModel
import de.bravaria.contacts.details.LocalContactsDetailFragment
import de.bravaria.contacts.details.BravariaContactDetailFragment
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.FragmentBravariaContactDetailBinding
import de.bravaria.service.repository.phoneconverter.PhoneSource
import de.bravaria.utils.ThemingHelper
import de.bravaria.utils.strings
import org.koin.core.component.KoinComponent

class LocalContactsAdapter(
        private val viewModel: BaseViewModel,
        isFromBravaria: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * Any mode other than CONTACTS means the list is used to pick a contact, so taps go to the
     * parent's ContactCallback instead of opening details.
     */
    private val isContactCallbackMode = viewModel.contactsMode!=ContactsMode.CONTACTS
    /**
     * Maps a first character to the index of its label row; every non-letter shares the key '#',
     * which always points at index 0.
     */
    private val dictionary = HashMap<Char, Int>()

    /**
     * Both the phone source handed to the callback and the detail screen opened on tap are chosen
     * once from isFromBravaria.
     */
    private val phoneSource = if (isFromBravaria) PhoneSource.BRAVARIA_CONTACTS else PhoneSource.DEVICE_CONTACTS
    private val detailFragmentClass: Class<out BaseFragment<FragmentBravariaContactDetailBinding, ContactsViewModel>> =
            if (isFromBravaria) BravariaContactDetailFragment::class.java else LocalContactsDetailFragment::class.java

    /**
     * Highlighted inside contact names; set by setDataListAndInvalidate and reset to empty by
     * setDataListAndNotify.
     */
    var searchTerm:String = ""

    //Type used for sorting and to determine position of list-content
    private var dataSet:SortedList<LocalContactModel> = SortedList(LocalContactModel::class.java, @Suppress("DEPRECATION")
    object : SortedListAdapterCallback<LocalContactModel>(this) {
        // Row order, including where label and progress rows fall, comes entirely from
        // LocalContactModel.comparator; identity is by id and content by equals, which is how
        // replaceAll and remove match existing rows and decide whether a change must be notified.
        override fun compare(o1: LocalContactModel, o2: LocalContactModel) =
                LocalContactModel.comparator.compare(o1, o2)
        override fun areItemsTheSame(item1: LocalContactModel?, item2: LocalContactModel?) = item1?.id == item2?.id
        override fun areContentsTheSame(oldItem: LocalContactModel, newItem: LocalContactModel) = oldItem == newItem
    })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // viewType is read from the model itself through getItemViewType; any value other than 0,
        // 1 and 5 throws.
        return when (viewType) {
            0 -> LabelHolder(inflater.inflate(R.layout.contact_local_item_label, parent, false))
            1 -> LocalContactHolder(inflater.inflate(R.layout.contact_local_item, parent, false))
            5 -> ProgressWheelHolder(inflater.inflate(R.layout.contact_progress_wheel, parent, false))
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val localContactModel = dataSet[position]
        // Label rows reuse the model's name as the heading text.
        if(holder is LabelHolder){
            //Set label
            holder.tvLabel.text = localContactModel.name
        }
        (holder as? LocalContactHolder)?.apply {

            tvName.setText(localContactModel.name, TextView.BufferType.SPANNABLE)
            //Highlight filtered text in contact name
            val startIndex = localContactModel.name.lowercase().indexOf(searchTerm)
            if (startIndex != -1) {
                val context: Context = Main.get()
                (tvName.text as Spannable).setSpan(ForegroundColorSpan(ContextCompat.getColor(
                    context, ThemingHelper.getResourceIdForAttributeValue(context, R.attr.primary_500)
                            ?: R.color.colorAccent
                )), startIndex, startIndex + searchTerm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            //Set or hide thumbnail
            if (localContactModel.thumb != null) {
                // Holders are recycled, so each branch sets both visibilities; INVISIBLE keeps the
                // row's layout size the same either way.
                rlHolderProfile.visibility = View.INVISIBLE
                ivAvatar.visibility = View.VISIBLE
                ivAvatar.setImageBitmap(localContactModel.thumb)
            } else {
                rlHolderProfile.visibility = View.VISIBLE
                ivAvatar.visibility = View.INVISIBLE
                if (localContactModel.name.isNotEmpty())
                    tvProfile.text = localContactModel.firstChar.toString()
            }

            // A name equal to the localized unknown string marks an entry without details; it
            // shows a warning icon whose tap explains that the LDAP address book must be
            // configured.
            if (localContactModel.name != strings[R.string.unknown]) {
                ivLdapWrongSettings.visibility = View.INVISIBLE
            } else {
                ivLdapWrongSettings.visibility = View.VISIBLE
                ivLdapWrongSettings.setOnClickListener {
                    val alertDialog: AlertDialog = AlertDialog.Builder(Main.get()).create()
                    alertDialog.setTitle(strings[R.string.no_contact_details_available])
                    alertDialog.setMessage(strings[R.string.configure_ldap_adressbook])
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, strings[R.string.okay]) { _, _ -> alertDialog.cancel() }
                    alertDialog.show()
                }
            }

            // The listener captures the model of this bind and is replaced on every rebind, so a
            // recycled row acts on its current contact.
            llWholeHolder.setOnClickListener {
                if (isContactCallbackMode) {
                    // The picking mode is copied onto the parent before the callback so the parent
                    // sees the mode that produced the selection.
                    viewModel.parent.contactsMode = viewModel.contactsMode
                    (viewModel.parent as? ContactCallback)
                            ?.contactSelected(localContactModel, phoneSource)
                } else {
                    if(localContactModel.name== strings[R.string.unknown]) {
                        viewModel.showSnackbarError(strings[R.string.configure_ldap_adressbook])
                    }else {
                        // These four keys carry name, id, phone number and thumbnail URI to
                        // detailFragmentClass as its arguments.
                        val bundle = Bundle()
                        bundle.putString("nameParam", localContactModel.name)
                        bundle.putString("idParam", localContactModel.id)
                        bundle.putString("internalParam", localContactModel.phoneNumber)
                        bundle.putString("thumbParam", localContactModel.thumbUri)
                        viewModel.navigate(FragmentNavigationData(
                                fragmentToAdd = detailFragmentClass,
                                method = Navigator.Method.ADD,
                                arguments = bundle
                        ))
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return dataSet[position].viewType
    }

    override fun getItemCount() = dataSet.size()

    /**
     * Only the first character is looked up, case-sensitively; null, empty or unmapped input gives
     * -1.
     */
    fun getLabelPosition(value: CharSequence?): Int {
        return if (value.isNullOrEmpty()) -1 else dictionary[value[0]] ?: -1
    }

    /**
     * Clears and refills the rows, then forces a full rebind so every visible name is
     * re-highlighted with the new term; dictionary keeps the indices feeder computed from the
     * input order.
     */
    fun setDataListAndInvalidate(list: Iterable<LocalContactModel>, searchTerms:String) {
        searchTerm = searchTerms
        dataSet.clear()
        dataSet.addAll(feeder(list))
        notifyDataSetChanged()
    }

    /**
     * replaceAll diffs the new rows against the current ones through the callback, so only changed
     * rows are notified.
     */
    fun setDataListAndNotify(list: Iterable<LocalContactModel>) {
        searchTerm = ""
        dataSet.replaceAll(feeder(list))
    }

    /**
     * Appends a batch: batching merges the removal of the progress row and the insertions into one
     * set of notifications, and since merged rows can shift earlier indices, dictionary is
     * recomputed from the sorted list afterwards.
     */
    fun feedAdapter(list: Iterable<LocalContactModel>) {
        dataSet.beginBatchedUpdates()
        dataSet.remove(LocalContactModel.progressWheel)
        dataSet.addAll(feeder(list))
        dataSet.endBatchedUpdates()
        rebuildDictionary()
    }

    /**
     * Only label rows (type 0) supply letter positions; any non-letter contact (type 1) adds '#'
     * at 0, and putIfAbsent keeps the first index when a letter has several labels.
     */
    private fun rebuildDictionary() {
        dictionary.clear()
        for (i in 0 until dataSet.size()) {
            val model = dataSet[i]
            if (model.viewType == 0) dictionary.putIfAbsent(model.firstChar, i)
            else if (model.viewType == 1 && !model.firstChar.isLetter()) dictionary.putIfAbsent('#', 0)
        }
    }

    /**
     * For input Anna, Alex, Ben, 1st the result is label A, Anna, Alex, label B, Ben, 1st with
     * A→0, B→3 and '#'→0; putIfAbsent returns null only on a first occurrence, which is exactly
     * when the label is added at index result.size. A letter reappearing later in the input gets
     * no second label.
     */
    private fun feeder(modelList: Iterable<LocalContactModel>): java.util.ArrayList<LocalContactModel> {
        val result  = ArrayList<LocalContactModel>()
        dictionary.clear()
        //Build the list with a label before the first model of each letter
        modelList.forEach {model ->
            //Non-letters map to '#' without a label of their own
            val firstChar = model.firstChar
            if(!firstChar.isLetter())
                dictionary.putIfAbsent('#', 0)
            else if( dictionary.putIfAbsent(firstChar, result.size) == null)
                result.add(LocalContactModel.getLabel(firstChar))

            result.add(model)
        }
        return result
    }

    inner class LabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tvLabel: TextView = itemView.findViewById(R.id.tvLocalName)
    }

    /**
     * Looks up the contact row's views once per holder; onBindViewHolder only changes their
     * content, visibility and listeners.
     */
    inner class LocalContactHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvLocalName)
        val tvProfile: TextView = itemView.findViewById(R.id.tvProfile)
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivLocalAvatar)
        val ivLdapWrongSettings: ImageView = itemView.findViewById(R.id.attention_wrong_ldap_settings)
        val rlHolderProfile: RelativeLayout = itemView.findViewById(R.id.llBackgroundProfile)
        val llWholeHolder: View = itemView.findViewById(R.id.llWhole)
    }

    /**
     * Holds the row for LocalContactModel.progressWheel, which feedAdapter removes before adding a
     * new batch.
     */
    inner class ProgressWheelHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/*
 * Fills a contact list with contact rows, letter label rows and a progress wheel row, kept in a
 * SortedList whose callback notifies the adapter of each change. feeder turns an incoming list
 * into rows, adding a label before the first contact of each letter and recording letter positions
 * in dictionary for getLabelPosition. Binding highlights searchTerm in the name, shows a thumbnail
 * or an initial, and sets a tap that either hands the contact to the parent as a ContactCallback
 * or opens a detail fragment.
 */
package de.bravaria.contacts.adapters

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.jalnotia.genericalertdialog.AlertDialogHelper
import de.bravaria.R
import de.bravaria.call.ContactCallback
import de.bravaria.contacts.ContactsMode
import de.bravaria.contacts.details.LocalContactsDetailFragment
import de.bravaria.contacts.details.BravariaContactDetailFragment
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.FragmentDetailContactBinding
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.utils.colorAttrs
import de.bravaria.utils.strings
import java.lang.ref.WeakReference
import java.util.Locale
import org.koin.core.component.KoinComponent

class ContactsListAdapter(private val context: WeakReference<Context>, private val viewModel: BaseViewModel, isFromBravaria: Boolean) : RecyclerView.Adapter<ViewHolder>(), KoinComponent {

    /**
     * Any mode other than CONTACTS makes a tap return the contact to the parent instead of opening
     * its details.
     */
    private val isContactCallbackMode = viewModel.contactsMode != ContactsMode.CONTACTS
    /**
     * Maps a first letter to a row position; all names not starting with a letter share the key
     * '#' at position 0.
     */
    private val dictionary = HashMap<Char, Int>()
    private val phoneSource = if (isFromBravaria) PhoneSource.BRAVARIA_CONTACTS else PhoneSource.DEVICE_CONTACTS
    private val detailFragmentClass: Class<out BaseFragment<FragmentDetailContactBinding, *>> = if (isFromBravaria) BravariaContactDetailFragment::class.java else LocalContactsDetailFragment::class.java
    /**
     * Passing this adapter to the callback makes each SortedList insert, removal, move or change
     * notify the adapter, and rows stay in LocalContactModel.comparator order.
     */
    private val dataSet: SortedList<LocalContactModel> = SortedList(LocalContactModel::class.java, object : SortedListAdapterCallback<LocalContactModel>(this) {
        override fun compare(o1: LocalContactModel?, o2: LocalContactModel?): Int {
            return LocalContactModel.comparator.compare(o1, o2)
        }

        override fun areContentsTheSame(oldItem: LocalContactModel?, newItem: LocalContactModel?): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(item1: LocalContactModel?, item2: LocalContactModel?): Boolean {
            // Rows with equal ids count as the same item, so a changed contact is updated in
            // place; two null ids also match.
            return item1?.id == item2?.id
        }
    })
    
    /**
     * Search term for highlighting the search result in LocalContactHolder
     */
    var searchTerm: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                LabelHolder(layoutInflater.inflate(R.layout.contact_local_item_label, parent, false))
            }
            5 -> {
                ProgressWheelHolder(layoutInflater.inflate(R.layout.contact_progress_wheel, parent, false))
            }
            1 -> {
                LocalContactHolder(layoutInflater.inflate(R.layout.contact_local_item, parent, false))
            }
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val localContactModel = dataSet[position]

        if (holder is LabelHolder) {
            holder.tvLabel.text = localContactModel.name
        }
        if (holder !is LocalContactHolder) return

        holder.tvName.setText(localContactModel.name, TextView.BufferType.SPANNABLE)
        // The name is lower-cased but searchTerm is not, so only a lower-case term can match; for
        // "Anna Berg" and "berg" indexOf is 5 and the span covers 5 to 9. An empty term gives
        // index 0 and an empty span.
        val indexOf = localContactModel.name.lowercase(Locale.ROOT).indexOf(searchTerm)
        if (indexOf != -1) {
            (holder.tvName.text as Spannable).setSpan(
                ForegroundColorSpan(colorAttrs[R.attr.primary_500]),
                indexOf, indexOf + searchTerm.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        //show thumbnail or profile placeholder
        if (localContactModel.thumb != null) {
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
            holder.rlHolderProfile.visibility = View.INVISIBLE
            holder.ivAvatar.visibility = View.VISIBLE
            holder.ivAvatar.setImageBitmap(localContactModel.thumb)
        } else {
            holder.rlHolderProfile.visibility = View.VISIBLE
            holder.ivAvatar.visibility = View.INVISIBLE

            //set initials
            if (localContactModel.name.isNotEmpty()) {
                holder.tvProfile.text = localContactModel.firstChar.toString()
            }
        }

        // A name equal to the localized unknown string gets a warning icon whose tap shows a
        // dialog, only while the context behind the weak reference still exists.
        if (localContactModel.name != strings[R.string.unknown]) {
            holder.ivLdapWrongSettings.visibility = View.INVISIBLE
        } else {
            holder.ivLdapWrongSettings.visibility = View.VISIBLE
            holder.ivLdapWrongSettings.setOnClickListener {
                context.get()?.run {
                    AlertDialogHelper(this, null, R.string.server_error_title, false)
                        .addMessage(R.string.configure_ldap_adressbook_long)
                        .addPositiveButton()
                        .create()
                        .show()
                }
            }
        }

        // Set on every bind because holders are reused, so the listener captures the model of this
        // position.
        holder.llWholeHolder.setOnClickListener {
            if (isContactCallbackMode) {
                // The parent's mode is set before contactSelected; if the parent is not a
                // ContactCallback the selection is dropped.
                viewModel.parent.contactsMode = viewModel.contactsMode
                (viewModel.parent as? ContactCallback)?.contactSelected(localContactModel, phoneSource)
            } else {
                if (localContactModel.name == strings[R.string.unknown]) {
                    viewModel.showSnackbarError(strings[R.string.configure_ldap_adressbook])
                    return@setOnClickListener
                }

                viewModel.navigate(
                    FragmentNavigationData(
                        detailFragmentClass,
                        method = Navigator.Method.ADD,
                        arg = Bundle().apply {
                            putString("nameParam", localContactModel.name)
                            putString("idParam", localContactModel.id)
                            putString("phoneNumberParam", localContactModel.phoneNumber)
                            putString("internalParam", localContactModel.internalNumber)
                            putString("thumbParam", localContactModel.thumbUri)
                        }
                    )
                )
            }
        }
    }

    override fun getItemCount() = dataSet.size()

    override fun getItemViewType(position: Int) = dataSet[position].viewType

    /**
     * The new term is stored before the refill so the rebind highlights with it; the rows come
     * from feeder and every row is redrawn.
     */
    fun setDataListAndInvalidate(list: Iterable<LocalContactModel>, searchTerms: String) {
        this.searchTerm = searchTerms
        dataSet.clear()

        val newList = feeder(list)
        dataSet.addAll(newList)

        this.notifyDataSetChanged()
    }

    /**
     * The letter index is rebuilt by feeder from the given list alone; indexLabels is not run
     * here.
     */
    fun setDataListAndNotify(list: Iterable<LocalContactModel>) {
        //searchTerm cleared to reset highlighting
        searchTerm = ""

        //replaceAll will do adapter notify advanced updating when it is necessary
        dataSet.replaceAll(feeder(list))
    }

    /**
     * Inside one batch the SortedList coalesces its notifications while the progress wheel row is
     * removed and the new rows added; the index is then rebuilt from the sorted rows, because
     * feeder's positions count only within the new list.
     */
    fun feedAdapter(list: Iterable<LocalContactModel>) {
        dataSet.beginBatchedUpdates()
        dataSet.remove(LocalContactModel.progressWheel)
        feeder(list).let {
            dataSet.addAll(it)
        }
        dataSet.endBatchedUpdates()
        indexLabels()
    }

    /**
     * Only rows of view type 1 are indexed: the first such row for a letter maps to i - 1, and
     * non-letters map to 0. With rows label, "Anna", label, "Bob" at 0 to 3, A maps to 0 and B to
     * 2.
     */
    private fun indexLabels() {
        dictionary.clear()
        for (i in 0 until dataSet.size()) {
            val item = dataSet[i]
            if (item.viewType != 1) continue
            if (!item.firstChar.isLetter()) dictionary.putIfAbsent('#', 0)
            else dictionary.putIfAbsent(item.firstChar, i - 1)
        }
    }

    fun getLabelPosition(value: CharSequence?): Int {
        // Null, empty or unindexed input gives -1; only the first character is looked up, in the
        // same case as the keys.
        if (value.isNullOrEmpty())
            return -1
        return dictionary[value[0]] ?: -1
    }

    /**
     * Walks the list in its given order. With first chars A, B, B, 1 it yields label A at 0, a
     * contact at 1, label B at 2, contacts at 3 and 4, and the non-letter contact at 5 with no
     * label.
     */
    private fun feeder(list: Iterable<LocalContactModel>): ArrayList<LocalContactModel> {
        return ArrayList<LocalContactModel>().apply {
            dictionary.clear()
            for (item in list) {
                val firstChar = item.firstChar
                if (!firstChar.isLetter()) {
                    dictionary.putIfAbsent('#', 0)
                } else if (dictionary.putIfAbsent(firstChar, this.size) == null) {
                    this.add(LocalContactModel.getLabel(firstChar))
                }

                this.add(item)
            }
        }
    }

    inner class LabelHolder(itemView: View) : ViewHolder(itemView) {
        val tvLabel: TextView = itemView.findViewById(R.id.tvLocalName)
    }

    inner class LocalContactHolder(itemView: View) : ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvLocalName)
        val tvProfile: TextView = itemView.findViewById(R.id.tvProfile)
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivLocalAvatar)
        val ivLdapWrongSettings: ImageView = itemView.findViewById(R.id.attention_wrong_ldap_settings)
        val rlHolderProfile: RelativeLayout = itemView.findViewById(R.id.llBackgroundProfile)
        val llWholeHolder: View = itemView.findViewById(R.id.llWhole)
    }

    /**
     * Dummy implementation
     */
    inner class ProgressWheelHolder(itemView: View) : ViewHolder(itemView)
}

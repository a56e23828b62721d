/*
 * Lets the user choose where to save a phone number typed on the keypad: a folder tag for a new
 * in-app contact, or the device's own contacts. The number comes in through the fragment arguments
 * set by newInstance or show, and onCreate requires it. When tags are loaded, onTagsLoaded builds
 * a sectioned list and hands it to KeyPadSelectTagAdapter. onTagSelected then sends the chosen tag
 * either to the system contact editor or to CreateNewContactFragment.
 */
package de.bravaria.numpad

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract

import com.jalnotia.genericalertdialog.AlertSelectionHandler
import com.jalnotia.genericalertdialog.alertdialogrecycler.AlertDialogRecyclerAdapter

import de.bravaria.R
import de.bravaria.contacts.newcontact.CreateNewContactFragment
import de.bravaria.contacts.newcontact.tag.SelectTagFragment
import de.bravaria.shared.api.contacts.model.Tag
import de.bravaria.shared.models.newcontact.TagContainer
import de.bravaria.utils.strings

import androidx.fragment.app.FragmentActivity

class KeyPadSelectTagFragment : SelectTagFragment() {

    private lateinit var phoneNumber: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails at once if the fragment was created without newInstance, because both selection
        // paths need the number.
        phoneNumber = arguments?.getString(PHONE_NUMBER) ?: throw IllegalArgumentException("phoneNumber not found")
    }

    override fun getAdapter(callbackHandler: AlertSelectionHandler): AlertDialogRecyclerAdapter<*> {
        return KeyPadSelectTagAdapter(callbackHandler, dialogOwner = this)
    }

    override fun onTagSelected(tag: Tag) {
        // This literal must match the alias given to the local-contacts entry in onTagsLoaded, or
        // that entry would fall into the in-app branch.
        if (tag.alias == "Local contacts") {
            // local contacts. open android's own contact creation
            val intent = Intent(ContactsContract.Intents.Insert.ACTION).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                // Pre-fills the system editor with the typed number, marked as a mobile number.
                putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
                putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
            }
            startActivity(intent)
        } else {
            // If the fragment is detached, activity is null and the safe-call chain skips the
            // navigation silently.
            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.replace(R.id.fragment_container, CreateNewContactFragment.newInstance(TagContainer.fromTag(tag), phoneNumber))
                ?.addToBackStack("stack")
                ?.commit()
        }
    }

    override fun onTagsLoaded(tags: List<Tag>) {
        // Example: tags [users folder, A, B] give [subtitle, A, B, local subtitle, Local
        // contacts]; tags holding only the users folder give just the last two entries.
        val newTags = ArrayList<Tag>().apply {
            val shownTags = tags.filter {
                // do not show users, only show subfolders
                it.alias != USERS_TAG_ALIAS
            }
            // The in-app section and its subtitle are left out entirely when nothing remains after
            // filtering.
            if (shownTags.isNotEmpty()) {
                // add subtitle
                val name = strings[R.string.keypad_subtitle_bravaria]
                add(Tag(name = name, alias = SUBTITLE_TAG_ALIAS))
                addAll(shownTags)
            }
            // always add local contacts
            val localContactsSubtitle = strings[R.string.keypad_subtitle_local]
            add(Tag(name = localContactsSubtitle, alias = SUBTITLE_TAG_ALIAS))
            val localContactsTagName = strings[R.string.keypad_tag_local]
            add(Tag(name = localContactsTagName, alias = "Local contacts"))
        }
        shownTags = newTags
        // reset images for tags
        if (adapter is KeyPadSelectTagAdapter) {
            (adapter as KeyPadSelectTagAdapter).apply {
                items = newTags
                // One drawable per entry, computed in list order so icons line up with items by
                // position.
                optionImages = newTags.map { tag -> getDrawableForTag(tag) }
            }
        }
        // Called after both lists are replaced, so rebinding reads items and images of matching
        // length.
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val PHONE_NUMBER = "key_pad_select_tag_phone_number"
        fun newInstance(number: String) = KeyPadSelectTagFragment().apply {
            arguments = Bundle().apply {
                putString(PHONE_NUMBER, number)
            }
        }

        const val USERS_TAG_ALIAS = "de.vertico.bravaria.addressbook.folder.users"
        const val SUBTITLE_TAG_ALIAS = "subTitle"

        fun show(fragmentActivity: FragmentActivity, number: String) {
            val frag = newInstance(number)
            // The canonical class name serves as the fragment manager tag for this dialog.
            frag.show(fragmentActivity.supportFragmentManager, KeyPadSelectTagFragment::class.java.canonicalName)
        }
    }

}

/*
 * Loads the device's contacts on request, filters them by a search term and posts the outcome
 * through a LiveData. Each call to updateAndInvalidateAdapter cancels the running load, then
 * subscribes to a Single that reads the contacts data table, drops duplicate contacts and applies
 * the filter. Its callbacks post loading changes and the finished list, and log errors.
 */
package de.bravaria.contacts.local

import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.MediaStore

import androidx.lifecycle.MutableLiveData

import de.bravaria.Main
import de.bravaria.contacts.models.LocalContactModel
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.views.extensions.getString

import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.single.SingleFromCallable

class LocalContactsViewModel : BaseViewModel() {

    val eventsLiveData by lazy { MutableLiveData<LocalContactsEvents>() }
    /**
     * Holds only the latest load's subscription; each call replaces it.
     */
    private var compositeDisposable: Disposable? = null


    fun updateAndInvalidateAdapter(searchTerms: String) {

        // Disposing the previous load first keeps an older, slower search from posting its result
        // after a newer one.
        compositeDisposable?.dispose()
        compositeDisposable = loadContacts(searchTerms).defaultSubscribeBy(
                { log.error(it) { "" } },
                { eventsLiveData.value = LocalContactsEvents.LocalContactsData(ArrayList(it), searchTerms) },
                { eventsLiveData.value = LocalContactsEvents.Loading(it) }
        )
    }


    private fun loadContacts(searchTerms: String) = SingleFromCallable {

        // Keeps only the first row read for each contact id, so a contact with several numbers is
        // listed once with one number.
        val contacts = readLocalContacts().distinctBy { it.id }

        if (searchTerms.isNotEmpty())
            // Names match ignoring case; numbers are compared with spaces removed, so '0171 234'
            // matches '171234', while the search term is used as given.
            contacts.filter { it.name.contains(searchTerms, true) || it.phoneNumber.replace(" ","").contains(searchTerms, true) }
        else
            contacts
    }


    private fun readLocalContacts(): ArrayList<LocalContactModel> {

        val cList = ArrayList<LocalContactModel>()
        val cr = Main.get().contentResolver
        if (cr != null) {

            // Rows come sorted by display name, limited to contacts that have a phone number and
            // to rows of the email or phone kind.
            val cur = cr.query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    "has_phone_number!=0 AND (mimetype=? OR mimetype=?)",
                    arrayOf("vnd.android.cursor.item/email_v2", "vnd.android.cursor.item/phone_v2"),
                    ContactsContract.PhoneLookup.DISPLAY_NAME
            )

            if (cur != null) {
                while (cur.moveToNext()) {

                    val id = cur.getString("contact_id")
                    val name = cur.getString("display_name")
                    val display = cur.getString("data1")
                    val destination = cur.getString("data1")
                    val thumbUri = cur.getString("photo_thumb_uri")
                    val mimetype = cur.getString("mimetype")

                    // Email rows carry an address in data1, not a phone number.
                    if (mimetype == "vnd.android.cursor.item/email_v2") continue

                    // Rows missing the id, the name or the data1 value are skipped.
                    if (id != null && name != null && display != null && destination != null) {

                        val model = LocalContactModel(id, name, destination)

                        // Any failure to decode the thumbnail leaves thumb null while thumbUri
                        // stays set; Android P and later decode through ImageDecoder, older
                        // versions through MediaStore.
                        if (thumbUri != null) {

                            model.thumbUri = thumbUri
                            model.thumb = try {
                                val contentResolver = Main.get().contentResolver
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                                    MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(thumbUri))
                                } else {
                                    val source = ImageDecoder.createSource(contentResolver, Uri.parse(thumbUri))
                                    ImageDecoder.decodeBitmap(source)
                                }
                            } catch (e: Exception) {
                                null
                            }
                        }

                        cList.add(model)
                    }
                }
                cur.close()
            }
        }
        return cList
    }
}

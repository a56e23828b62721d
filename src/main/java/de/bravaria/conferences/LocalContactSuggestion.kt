/*
 * Holds the phone and email chosen for a suggestion. They are either passed in directly or picked
 * from labelled lists by the secondary constructor, using Android contact type priorities.
 */
package de.bravaria.conferences

import android.provider.ContactsContract

class LocalContactSuggestion(
        name: String?,
        var phone: String? = null,
        var email: String? = null,
        val userId: Int = 0
) : ContactSuggestion(name) {

    /**
     * Delegates with the defaults, so userId stays 0, then overwrites phone and email with the
     * picks from the lists.
     */
    constructor(name: String?, phoneList: List<LabelledAddress>, emailList: List<LabelledAddress>) : this(name) {
        phone = getMostRelevantPhoneNumber(phoneList)
        email = getMostRelevantEmailAddress(emailList)
    }

    /**
     * Checks types in the order work, work mobile, mobile, main, then falls back to the first
     * entry of any type. An empty list gives null.
     */
    fun getMostRelevantPhoneNumber(phones: List<LabelledAddress>): String? {
        return phones.firstOrNull { it.type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK }?.address
                ?: phones.firstOrNull { it.type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE }?.address
                ?: phones.firstOrNull { it.type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE }?.address
                ?: phones.firstOrNull { it.type == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN }?.address
                ?: phones.firstOrNull()?.address
    }

    /**
     * Prefers a work address, else the first one; an empty list gives null.
     */
    fun getMostRelevantEmailAddress(emails: List<LabelledAddress>): String? {
        return emails.firstOrNull { it.type == ContactsContract.CommonDataKinds.Email.TYPE_WORK }?.address
                ?: emails.firstOrNull()?.address
    }
}

/*
 * Collects a contact's non-empty phone numbers into a new list in the fixed order internal, phone,
 * home, phone2, mobile. Null or empty fields are skipped, and duplicates are kept.
 */
package de.bravaria.shared.utils.extensions

import de.bravaria.integration.uci.java.v30.types.ContactInfo

val ContactInfo.listOfPhones: ArrayList<String>
    get() {
        val list = ArrayList<String>()

        if (!internalPhone.isNullOrEmpty())
            list.add(internalPhone)

        if (!phone.isNullOrEmpty())
            list.add(phone)

        if (!homePhone.isNullOrEmpty())
            list.add(homePhone)

        if (!phone2.isNullOrEmpty())
            list.add(phone2)

        if (!mobilePhone.isNullOrEmpty())
            list.add(mobilePhone)

        return list
    }

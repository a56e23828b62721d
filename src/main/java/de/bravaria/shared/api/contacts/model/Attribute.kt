/*
 * Models one labelled value of a contact, typed by DisplayKeyEnum, and derives from that type
 * whether it holds a non-empty phone number or email address.
 */
package de.bravaria.shared.api.contacts.model

@Suppress("unused")
data class Attribute(
    var displayKey: DisplayKeyEnum? = null,
    var name: String? = null,
    var value: String? = null,
    var additionalValues: Map<String, String>? = null,
    var i18nDisplayName: String? = null

) {

    /**
     * Matches the four phone keys only; FAX_NUMBER is not counted as a phone number.
     */
    val isPhoneNumberAttribute: Boolean
        get() = displayKey == DisplayKeyEnum.PHONE_NUMBER ||
                displayKey == DisplayKeyEnum.MOBILE_PHONE_NUMBER ||
                displayKey == DisplayKeyEnum.OFFICE_PHONE_NUMBER ||
                displayKey == DisplayKeyEnum.PRIVATE_PHONE_NUMBER

    /**
     * A phone key with a null or empty value gives false, so this is stricter than
     * isPhoneNumberAttribute.
     */
    val isPhoneNumber: Boolean
        get() = isPhoneNumberAttribute && !value.isNullOrEmpty()

    val isEmail: Boolean
        get() = displayKey == DisplayKeyEnum.EMAIL && !value.isNullOrEmpty()

    enum class DisplayKeyEnum {
        NAME,
        SURNAME,
        SALUTATION,
        TITLE,
        EMAIL,
        COUNTRY,
        CITY,
        STATE,
        POSTAL_CODE,
        STREET,
        URL,
        COMPANY,
        MESSENGER,
        BIRTHDAY,
        NOTE,
        JOB_TITLE,
        PHONE_NUMBER,
        PRIVATE_PHONE_NUMBER,
        OFFICE_PHONE_NUMBER,
        MOBILE_PHONE_NUMBER,
        FAX_NUMBER,
        DESCRIPTION,
        USER_DEFINED
    }
}

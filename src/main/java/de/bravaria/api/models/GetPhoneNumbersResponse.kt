/*
 * Response body carrying only the id of one phone number.
 */
package de.bravaria.api.models

import android.support.annotation.Keep

@Keep
data class GetPhoneNumbersResponse(val phoneNumberId: Int)

/*
 * Maps function keys between the integration library's FunctionKey type and DbFunctionKey, a flat
 * data class with one field per stored value. fromFunctionKey copies a FunctionKey's properties
 * into the flat fields and lifts the nested UserState values (chat presence, telephony state,
 * do-not-disturb) up to top level. toFunctionKey does the reverse, building a new FunctionKey and
 * a new UserState from those fields. The caller supplies lastLoadedImageHash separately, because
 * it does not come from the FunctionKey.
 */
package de.bravaria.shared.db.entities

import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.UserState
import de.bravaria.integration.uci.java.v30.values.ChatPresence
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType
import de.bravaria.integration.uci.java.v30.values.TelephonyState

data class DbFunctionKey(
    val name: String,
    val state: FunctionKeyState,
    val type: FunctionKeyType,
    val jabberId: String,
    val email: String,
    val phoneNumberOne: String,
    val phoneNumberTwo: String,
    val phoneNumberMobile: String,
    val phoneNumberHome: String,
    val phoneNumberInternal: String,
    val fax: String,
    val imageHash: String,
    val position: Int,
    val chatState: ChatPresence?,
    val telephonyState: TelephonyState?,
    val lastLoadedImageHash: String?,
    val doNotDisturbSetting: Boolean,
    val _id: String,
){
    /**
     * Builds a fresh FunctionKey and fills it field by field; the qualified this@DbFunctionKey
     * references are needed because inside apply the unqualified names resolve to the
     * FunctionKey's own properties. The let calls only assign their value.
     */
    fun toFunctionKey(): FunctionKey {
        return FunctionKey().apply {
            id = _id
            name = this@DbFunctionKey.name
            state = this@DbFunctionKey.state
            type = this@DbFunctionKey.type
            this@DbFunctionKey.jabberId.let { chatId = it }
            this@DbFunctionKey.email.let { email = it }
            this@DbFunctionKey.phoneNumberOne.let { phoneNumber = it }
            this@DbFunctionKey.phoneNumberTwo.let { phoneNumber2 = it }
            this@DbFunctionKey.phoneNumberMobile.let { mobilePhoneNumber = it }
            this@DbFunctionKey.phoneNumberHome.let { homePhoneNumber = it }
            this@DbFunctionKey.phoneNumberInternal.let { internalPhoneNumber = it }
            this@DbFunctionKey.fax.let { fax = it }
            // The returned imageHash comes from lastLoadedImageHash, not from the stored imageHash
            // field, so a row created with the default null gives back a null image hash.
            this@DbFunctionKey.lastLoadedImageHash .let { imageHash = it }
            this@DbFunctionKey.position.let { position = it }
            // A new UserState is always created and attached, so the result never keeps an earlier
            // user state object.
            userState = UserState().apply {
                this.chatPresence = this@DbFunctionKey.chatState
                this.telephonyState = this@DbFunctionKey.telephonyState
                this.isDoNotDisturbSetting = this@DbFunctionKey.doNotDisturbSetting
            }
        }
    }

    companion object{
        /**
         * Inside run, unqualified names read the FunctionKey's properties; imageHash is taken from
         * fk, while lastLoadedImageHash comes only from the parameter.
         */
        fun fromFunctionKey(fk: FunctionKey, lastLoadedImageHash: String? = null): DbFunctionKey = fk.run {
            DbFunctionKey(
                name = name,
                state = state,
                type = type,
                jabberId = chatId,
                email = email,
                phoneNumberOne = phoneNumber,
                phoneNumberTwo = phoneNumber2,
                phoneNumberMobile = mobilePhoneNumber,
                phoneNumberHome = homePhoneNumber,
                phoneNumberInternal = internalPhoneNumber,
                fax = fax,
                imageHash = imageHash,
                position = position,
                chatState = userState.chatPresence,
                telephonyState = userState.telephonyState,
                lastLoadedImageHash = lastLoadedImageHash,
                _id = this.id,
                doNotDisturbSetting = this.userState.isDoNotDisturbSetting
            )
        }
    }
}

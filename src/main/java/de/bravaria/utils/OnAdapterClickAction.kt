/*
 * Single-method callback, usable as a lambda, receiving one phone number or email string.
 */
package de.bravaria.utils

fun interface OnAdapterClickAction {

    fun onClickAction(phoneNumberOrEmail: String)
}

/*
 * Events for the function-key contacts screen: either the loaded keys with their search term and
 * an optional diff result, or a loading flag.
 */
package de.bravaria.contacts.keys

import androidx.recyclerview.widget.DiffUtil

import de.bravaria.integration.uci.java.v30.types.FunctionKey

sealed class FunctionKeyContactsEvents {
    class FunctionKeyData(
        val functionKey: ArrayList<FunctionKey>,
        val searchTerm: String,
        val diffResult: DiffUtil.DiffResult?
    ) :
        FunctionKeyContactsEvents()

    class Loading(val isLoading: Boolean = false) : FunctionKeyContactsEvents()
}

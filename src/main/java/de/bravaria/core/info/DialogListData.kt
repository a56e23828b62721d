/*
 * Dialog data with optional string items, item-click and dismiss callbacks, and a cancelable flag.
 */
package de.bravaria.core.info

open class DialogListData(
    text: String,
    val onDismiss: (() -> Unit)? = null,
    var cancelable: Boolean = true,
    var items: Array<String>? = null,
    var onItemClick: ((String) -> Unit)? = null
) : InformationData(text)

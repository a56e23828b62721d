/*
 * Describes a text-input dialog with an optional hint, preset value and button labels. onConfirm
 * receives a String, and a null detail reaches DialogInformationData as an empty string.
 */
package de.bravaria.core.info

class TextInputDialogInformationData(
    text: String,
    detail: CharSequence? = null,
    val onConfirm: (String) -> Unit,
    onDismiss: (() -> Unit)? = null,
    val hint:String? = null,
    val value:String? = null,
    val confirmButtonText: String? = null,
    val cancelButtonText: String? = null,
    cancelable: Boolean = true
) : DialogInformationData(text, detail ?: "", onDismiss,cancelable)

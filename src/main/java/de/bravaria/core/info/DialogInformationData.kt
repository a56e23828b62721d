/*
 * Describes a dialog for InfoMessageManager: a title, a detail message, actions read by position,
 * a dismiss callback and whether it can be cancelled.
 */
package de.bravaria.core.info

@Deprecated(
    "Use AlertDialogHelper and keep dialog creation (UI) out of your viewmodels! " +
            "They should only determine when to display a dialog, not how."
)
open class DialogInformationData(
        text: String,
        val detail: CharSequence,
        /**
         * Called when the dialog is dismissed.
         */
        val onDismiss: (() -> Unit)? = null,
        var cancelable: Boolean = true,
        actions: List<InformationData.Action>? = null
) : InformationData(text) {
    /**
     * Kept mutable so the actions can be replaced after construction; the manager reads only
     * positions 0 to 2.
     */
    var actions = actions
}

package com.jalnotia.genericalertdialog

import androidx.appcompat.app.AlertDialog

/**
 * Indicates the owner (here [AlertDialogHelper]) of a dialog, so that they know a dialog entity.
 * That's maybe necessary for adapters to dismiss the dialog that owns them (again)
 */
interface DialogOwner {
    /**
     * Closed the dialog if this owner owns a dialog.
     */
    fun dismissDialog()

    /**
     * Get the dialog, the owner owns.
     */
     fun getDialog(): AlertDialog
}

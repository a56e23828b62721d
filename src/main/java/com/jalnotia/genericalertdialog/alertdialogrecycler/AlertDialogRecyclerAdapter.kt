/*
 * Base for the dialog list adapters: it holds the option labels, whose count sets the row total, a
 * logger named after the concrete subclass, and the owner used to reach the dialog.
 */
package com.jalnotia.genericalertdialog.alertdialogrecycler

import androidx.recyclerview.widget.RecyclerView
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import com.jalnotia.genericalertdialog.DialogOwner
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

abstract class AlertDialogRecyclerAdapter<T : RecyclerView.ViewHolder>(val dialogOwner: DialogOwner) :
    RecyclerView.Adapter<T>() {
    protected val log: LoggerImplementationKt = LoggerFactory.defaultLogger.getLoggerKt(this::class.java)
    protected var options: Array<String> = emptyArray()

    override fun getItemCount(): Int {
        return options.size
    }

    /**
     * The array is swapped without any notify call, so rows already on screen keep their old
     * labels until they are rebound.
     */
    fun setItems(options: Array<String>) {
        this.options = options
    }

    abstract fun saveGotPressed(handler: AlertSelectionHandler)
}

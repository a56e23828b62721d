/*
 * Shows a list of tags inside a generic alert dialog, drawing each entry either as an action
 * button or as a plain subtitle row. The row kind is chosen per position from the tag's alias.
 * That choice sets the view type, which decides the holder that onCreateViewHolder inflates and
 * onBindViewHolder fills. Callers set items, and optionally optionImages, before notifying the
 * adapter, and both lists are read by the same position.
 */
package de.bravaria.numpad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnotia.genericalertdialog.AlertSelectionHandler
import com.jalnotia.genericalertdialog.DialogOwner
import com.jalnotia.genericalertdialog.alertdialogrecycler.ActionViewHolder
import com.jalnotia.genericalertdialog.alertdialogrecycler.AlertDialogRecyclerAdapter
import com.jalnotia.genericalertdialog.databinding.CustomAlertButtonBinding
import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt

import de.bravaria.R
import de.bravaria.shared.api.contacts.model.Tag
import de.bravaria.utils.views.extensions.getTagName

import org.koin.core.component.KoinComponent

class KeyPadSelectTagAdapter(private val handler: AlertSelectionHandler, dialogOwner: DialogOwner) :
    AlertDialogRecyclerAdapter<RecyclerView.ViewHolder>(dialogOwner), KoinComponent {

    /**
     * Icon for each row, indexed by the same position as items; when set it must be at least as
     * long as items or binding throws, and a null entry passes a null icon to the holder.
     */
    var optionImages: List<Int?>? = null
    var items: List<Tag> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TAG -> {
                val binding = CustomAlertButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ActionViewHolder(
                    binding,
                    handler,
                    dialogOwner
                )
            }
            VIEW_TYPE_SUBTITLE -> {
                val binding = LayoutInflater.from(parent.context).inflate(R.layout.item_tag_subtitle, parent, false)
                SubtitleHolder(binding)
            }
            else -> {
                // Only the two constants returned by getItemViewType are expected here.
                throw IllegalStateException("Unknown view type $viewType")
            }
        }
    }

    private val logger: LoggerImplementationKt by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass) }

    /**
     * The positive button has no meaning for this action list, so pressing it only logs a warning
     * and selects nothing.
     */
    override fun saveGotPressed(handler: AlertSelectionHandler) =
        logger.warn { "Invalid use of positive button in pop-up menu with actions" }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ActionViewHolder -> {
                val tag = items[position]
                // Uses an empty label when getTagName yields null.
                val text = tag.getTagName().orEmpty()
                val icon = optionImages?.get(position)
                holder.onBind(text, icon)
            }
            is SubtitleHolder -> {
                // Subtitle rows show the tag's raw name rather than the getTagName label.
                holder.text.text = items[position].name
            }
            else -> throw IllegalStateException("Unknown holder")
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // A row is a subtitle exactly when its alias equals the fragment's subtitle marker; every
        // other tag, including the local-contacts entry, becomes an action row.
        return if (items[position].alias == KeyPadSelectTagFragment.SUBTITLE_TAG_ALIAS) {
            VIEW_TYPE_SUBTITLE
        } else {
            VIEW_TYPE_TAG
        }
    }

    inner class SubtitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text)
    }

    companion object {
        const val VIEW_TYPE_TAG = 0
        const val VIEW_TYPE_SUBTITLE = 1
    }
}

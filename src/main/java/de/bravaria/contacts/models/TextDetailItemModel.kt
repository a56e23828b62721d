/*
 * Labelled detail row whose click handlers pass its content string to the given actions.
 */
package de.bravaria.contacts.models

import android.graphics.drawable.Drawable
import android.view.View

import de.bravaria.utils.OnAdapterClickAction

class TextDetailItemModel(
        val text: String = "",
        val content: String = "",
        val icon: Drawable? = null,
        onClick: OnAdapterClickAction = OnAdapterClickAction {  },
        onLongClick: OnAdapterClickAction = OnAdapterClickAction { },
) : BaseDetailItemModel() {

    override val viewType: DetailViewTypes = DetailViewTypes.ITEM
    // The action icon shows only when an icon is set and the content is not blank.
    val isActionIconVisible = icon != null && content.isNotBlank()

    val onClickListener = View.OnClickListener {
        onClick.onClickAction(content)
    }

    val onLongClickListener = View.OnLongClickListener {
        onLongClick.onClickAction(content)
        // Returning true marks the long press as consumed.
        true
    }
}

/*
 * Base for detail list rows; viewType selects the layout and defaults to FUNCTION_KEY.
 */
package de.bravaria.contacts.models

import android.view.View

import de.bravaria.utils.views.extensions.viewClickAnimator

sealed class BaseDetailItemModel {

    val viewAnimator: View.OnTouchListener = viewClickAnimator
    open val viewType:DetailViewTypes = DetailViewTypes.FUNCTION_KEY

}

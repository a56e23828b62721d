/*
 * Event naming a DialogFragment class to open, with an optional argument Bundle for it.
 */
package de.bravaria.core.mvvm

import android.os.Bundle
import androidx.fragment.app.DialogFragment

data class OpenDialogFragment(
    val dialogFragmentClass: Class<out DialogFragment>,
    val args: Bundle? = null
) : BaseEvent()

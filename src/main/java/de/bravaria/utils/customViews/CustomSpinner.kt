/*
 * Wires a Spinner to a CustomSpinnerAdapter built from the given items and passes each selection
 * back to the caller as the selected SpinnerItem. It returns the same spinner so calls can be
 * chained.
 */
package de.bravaria.utils.customViews

import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import de.bravaria.R

fun <T> Spinner.init(
    items: List<SpinnerItem<T>>,
    layoutRes: Int = R.layout.spinner_item,
    dropdownLayoutRes: Int = R.layout.spinner_dropdown_item,
    textViewId: Int = R.id.text,
    onChange: (SpinnerItem<T>) -> Unit
): Spinner {
    val inflater = LayoutInflater.from(context)
    val adapter = CustomSpinnerAdapter(items, inflater, layoutRes, dropdownLayoutRes, textViewId)
    this.adapter = adapter
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Looks the item up by position in the adapter built above, so the callback gets the
            // item and not the index.
            onChange(adapter.getItem(position))
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
    return this
}

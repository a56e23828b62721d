/*
 * Implements SpinnerAdapter directly over a list of SpinnerItem, showing each item's title in a
 * single TextView in both the closed spinner and its dropdown. Observers register through a
 * DataSetObservable, so after replacing items a caller must call notifyDataSetChanged for the
 * spinner to redraw. Each view is reused when the spinner passes a convertView and otherwise
 * inflated from its layout resource.
 */
package de.bravaria.utils.customViews

import android.database.DataSetObservable
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView

open class CustomSpinnerAdapter<T>(
    var items: List<SpinnerItem<T>>,
    private val layoutInflater: LayoutInflater,
    private val layoutRes: Int = android.R.layout.simple_list_item_1,
    private val dropdownLayoutRes: Int = android.R.layout.simple_list_item_1,
    private val textViewId: Int = android.R.id.text1,
    private val dropdownTextViewId: Int = textViewId
) : SpinnerAdapter {

    private val dataSetObservable = DataSetObservable()

    override fun registerDataSetObserver(observer: DataSetObserver?) = dataSetObservable.registerObserver(observer)

    override fun unregisterDataSetObserver(observer: DataSetObserver?) = dataSetObservable.unregisterObserver(observer)

    fun notifyDataSetChanged() = dataSetObservable.notifyChanged()

    override fun isEmpty(): Boolean = items.isEmpty()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return (convertView ?: layoutInflater.inflate(layoutRes, parent, false)).apply {
            findViewById<TextView>(textViewId).text = getItem(position).title
        }
    }

    override fun getItem(position: Int): SpinnerItem<T> = items[position]

    /**
     * Built from the data-class hashCode of title and value, so two equal items in the list get
     * the same ID.
     */
    override fun getItemId(position: Int): Long = getItem(position).hashCode().toLong()

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return (convertView ?: layoutInflater.inflate(dropdownLayoutRes, parent, false)).apply {
            findViewById<TextView>(dropdownTextViewId).text = getItem(position).title
        }
    }

    override fun getCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = 0
    override fun getViewTypeCount(): Int = 1
    override fun hasStableIds(): Boolean = true
}

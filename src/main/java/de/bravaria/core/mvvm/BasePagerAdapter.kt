/*
 * Shows a list of item view models as pager pages. Each page is the root view of the item's own
 * layout, with the item set on its binding variable. instantiateItem returns that root view as the
 * page key, and pages maps it back to its item. getItemPosition looks that item up in the current
 * list, so after setItems a page whose item left the list is rebuilt. The list is copied on
 * construction and in setItems.
 */
package de.bravaria.core.mvvm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter

/**
 * One page per item: each page inflates the item's layout and binds the item to it.
 */
class BasePagerAdapter(
    items: List<BaseItemViewModel>,
    private var pageWidth: Float
) : PagerAdapter() {

    private var items: List<BaseItemViewModel> = items.toList()

    /**
     * The item each living page shows, so a page whose item has moved or gone can be rebuilt.
     */
    private val pages = HashMap<View, BaseItemViewModel>()

    fun setItems(items: List<BaseItemViewModel>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    /**
     * Share of the pager's width each page takes, 1 for a full page.
     */
    fun setPageWidth(pageWidth: Float) {
        this.pageWidth = pageWidth
    }

    override fun getCount(): Int = items.size

    override fun getPageWidth(position: Int): Float = pageWidth

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(container.context), item.itemLayoutId, container, false
        )
        binding.setVariable(item.bindVar, item)
        binding.executePendingBindings()
        container.addView(binding.root)
        pages[binding.root] = item
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        pages.remove(obj)
    }

    override fun getItemPosition(obj: Any): Int {
        // Items [A, B, C] replaced by [B, C]: A's page gets -1 and turns into POSITION_NONE, so it
        // is destroyed, while B's page reports 0. A view missing from pages looks up null and also
        // gets POSITION_NONE.
        val index = items.indexOf(pages[obj])
        return if (index >= 0) index else POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}

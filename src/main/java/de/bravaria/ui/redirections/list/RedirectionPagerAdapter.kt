/*
 * Supplies the pages of the forwarding-type pager. Each page is a RecyclerView inflated from
 * redirection_tab and given the list adapter whose directory position equals the page index. The
 * page view itself serves as the key object, so isViewFromObject compares by equality and
 * destroyItem removes the view directly. Titles and adapters are found by the position field, not
 * by list index, and no page state is saved or restored.
 */
package de.bravaria.ui.redirections.list

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import de.bravaria.R

class RedirectionPagerAdapter(private val context: Context, private val directories: List<RedirectionDirectories>) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any) = `object` == view
    override fun getCount() = directories.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A position with no directory gives an empty title rather than null.
        return directories.find { it.position == position }?.title ?: ""
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(
            R.layout.redirection_tab,
            container,
            false
        ) as RecyclerView

        // If no directory matches, the RecyclerView is left without an adapter and shows nothing.
        view.adapter = directories.find { it.position == position }?.adapter
        container.addView(view)
        return view
    }

    override fun startUpdate(container: ViewGroup) {
    }

    override fun finishUpdate(container: ViewGroup) {
    }

    /**
     * Returning null means the pager restores nothing, and its pages are rebuilt from the
     * directories.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }
}

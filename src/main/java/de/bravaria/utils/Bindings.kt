/*
 * Data binding adapters that let layout XML set view state: visibility, enabled look, images,
 * listeners, chronometer timing, pager and tab wiring, and cursor-based text edits. Most are thin
 * setters, and the visibility adapters all go through updateVisibility, which writes only when the
 * value changes. setPager either reuses or creates the pager's BasePagerAdapter, then builds tabs
 * from it, so its items list must line up with the tabs by position. setImageSource picks an image
 * path from the ImageSource subtype and falls back to a placeholder portrait. The setLinksInText
 * helpers render HTML and make anchors and plain web addresses clickable.
 */
package de.bravaria.utils

import android.content.Context
import android.graphics.Bitmap
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Chronometer
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.jalnotia.genericalertdialog.addLinksKeepingOwn
import de.bravaria.R
import de.bravaria.call.CallViewModel
import de.bravaria.contacts.adapters.ContactDetailAdapter
import de.bravaria.contacts.models.BaseDetailItemModel
import de.bravaria.core.mvvm.BaseItemViewModel
import de.bravaria.core.mvvm.BasePagerAdapter
import de.bravaria.service.Transformers
import de.bravaria.ui.journal.viewmodel.base.JournalBaseEntryListViewModel
import de.bravaria.utils.customViews.SwipeAnimationView
import de.bravaria.utils.extensions.AvatarUtils
import de.bravaria.utils.views.OnSwipeListener
import de.bravaria.utils.views.extensions.rotate

@BindingAdapter("baseForChronometer")
fun setBaseForChronometer(chronometer: Chronometer, oldBaseTime: Long? = null, baseTime: Long? = null) {
    // Data binding passes both old and new values, so an unchanged base returns early instead of
    // restarting a running chronometer. A new non-null base restarts counting from it, and null
    // stops it.
    if (oldBaseTime == baseTime) return
    if (baseTime != null) {
        chronometer.base = baseTime
        chronometer.start()
    } else {
        chronometer.stop()
    }
}

@BindingAdapter("onSwipe")
fun SwipeAnimationView.setOnSwipeListener(listener: CallViewModel.SwipeCallback) {
    // Nothing is installed unless relatedString is set and getRelatedView finds a view. The touch
    // listener goes on that related view, while the animation callbacks drive this view and a
    // completed swipe goes to the listener.
    this.relatedString?.let { relatedString ->
        getRelatedView(relatedString)
    }?.apply {
        setOnTouchListener(object : OnSwipeListener(this@setOnSwipeListener.context) {
            override fun startSwipeAnimation() {
                this@setOnSwipeListener.startSwipeAnimation()
            }

            override fun stopSwipeAnimation() {
                this@setOnSwipeListener.stopSwipeAnimation()
            }

            override fun onSwipe() {
                listener.onSwipe()
            }
        })
    }
}

@BindingAdapter("isActivated")
fun View.shouldToggle(isActivated: Boolean) {
    this.isActivated = isActivated
}

@BindingAdapter("rotate")
fun rotateArrow(view: View, isRotated: Boolean) {
    if (isRotated) view.rotate(180f, 250)
    else view.rotate(0f, 250)
}

@BindingAdapter("isVisible")
fun View.setVisible(isVisible: Boolean?) {
    // A null value is treated like false and hides the view with GONE.
    if (isVisible == true) updateVisibility(View.VISIBLE)
    else updateVisibility(View.GONE)
}

@BindingAdapter("isVisibleElseGone")
fun View.setVisibleElseGone(isVisible: Boolean) {
    if (isVisible) updateVisibility(View.VISIBLE)
    else updateVisibility(View.GONE)
}

@BindingAdapter("isVisibleElseInvisible")
fun View.setVisibleElseInvisible(isVisible: Boolean) {
    if (isVisible) updateVisibility(View.VISIBLE)
    else updateVisibility(View.INVISIBLE)
}

@BindingAdapter("isGoneElseVisible")
fun View.setGoneElseVisible(isGone: Boolean) {
    if (isGone) updateVisibility(View.GONE)
    else updateVisibility(View.VISIBLE)
}

/**
 * gone wins over isVisible: gone=true gives GONE whatever isVisible is, and gone=false with
 * isVisible=false gives INVISIBLE, which keeps the layout space.
 */
@BindingAdapter(value = ["visibleOrInvisible", "gone"], requireAll = true)
fun View.setVisibleOrInvisible(isVisible: Boolean, gone: Boolean) {
    updateVisibility(
        if (gone) View.GONE
        else if (isVisible) View.VISIBLE
        else View.INVISIBLE
    )
}

/**
 * Updates the visibility of the view only if necessary (e.g. if targetVisibility != visibility)
 * @param targetVisibility the new visibility
 */
fun View.updateVisibility(targetVisibility: Int) {
    if (visibility != targetVisibility) {
        visibility = targetVisibility
    }
}

@BindingAdapter("shouldOptionBeEnabled")
fun View.disableOption(isOptionEnabled: Boolean) {
    isEnabled = isOptionEnabled
    // A disabled option both ignores input and is dimmed to 40% opacity.
    alpha = if (isOptionEnabled) 1f else 0.4f
}

@BindingAdapter("bitmap")
fun setImageBitmap(imageView: ImageView, bitmap: Bitmap?) {
    // A null bitmap shows the empty_portrait placeholder instead of leaving the previous image.
    bitmap?.apply { imageView.setImageBitmap(bitmap) } ?: imageView.setImageResource(R.drawable.empty_portrait)
}

@BindingAdapter("navigationItemSelected")
fun setNavigationItemSelectedListener(
    navigationView: NavigationView,
    onNavigationItemSelectedListener: NavigationView.OnNavigationItemSelectedListener?
) {
    navigationView.setNavigationItemSelectedListener(onNavigationItemSelectedListener)
}

@BindingAdapter("onPageSelected")
fun ViewPager.setOnPageSelectedListener(onPageSelectedListener: OnPageSelectedListener) {
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        // Only page selection is forwarded; scroll events are ignored.
        override fun onPageSelected(position: Int) {
            onPageSelectedListener.onPageSelected(position)
        }
    })
}

@BindingAdapter(value = ["pager", "icons", "pagerItems", "pageWidth"], requireAll = false)
fun TabLayout.setPager(
    pager: ViewPager?,
    icons: Iterable<Int>?,
    _items: List<BaseItemViewModel>,
    _pageWidth: Float = 1f
) {
    pager?.apply {
        // a page width of 0 falls back to the full width
        val pageWidth = if (_pageWidth == 0f) 1f else _pageWidth
        // An existing BasePagerAdapter is updated in place with a copy of the items and the width;
        // any other or missing adapter is replaced by a new one.
        if (this.adapter is BasePagerAdapter) {
            (this.adapter as BasePagerAdapter).apply {
                setItems(_items.toList())
                setPageWidth(pageWidth)
            }
        } else {
            this.adapter = BasePagerAdapter(_items, pageWidth)
        }
    }
    // setupWithViewPager creates the tabs from the pager's adapter, so icons can only be set
    // afterwards. Icon i goes to tab i, and extra icons are skipped because getTabAt returns null.
    setupWithViewPager(pager)
    icons?.forEachIndexed { index, icon ->
        getTabAt(index)?.setIcon(icon)
    }
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
            // Requires the item at the reselected tab's position to be a
            // JournalBaseEntryListViewModel. Storing the current time gives the trigger a new
            // value on every reselect, so repeated taps still notify observers.
            if (tab.isSelected) {
                val item = _items[tab.position] as JournalBaseEntryListViewModel
                item.scrollToTopTrigger.set(System.currentTimeMillis())
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    })
}

@BindingAdapter("itemAnimator")
fun setItemAnimator(recyclerView: RecyclerView, itemAnimator: RecyclerView.ItemAnimator?) {
    recyclerView.itemAnimator = itemAnimator
}

@BindingAdapter("onSeekBarChange")
fun setOnSeekBarChangeListener(
    seekBar: AppCompatSeekBar,
    onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener?
) {
    // A null listener leaves any listener already set on the seek bar unchanged.
    onSeekBarChangeListener?.let { seekBar.setOnSeekBarChangeListener(it) }
}

/**
 * Input one character 'letterToAppend' at cursor position
 */
@BindingAdapter("appendCharacter")
fun EditText.appendCharacter(letterToAppend: String? = null) {
    if (letterToAppend == null) return
    val contentLength = text.length
    val offset = selectionStart
    // The cursor is hidden when typing at the end. For example, "12" with the cursor at 2 hides
    // the cursor and becomes "123".
    if (offset == contentLength) {
        isCursorVisible = false
    }
    text.insert(offset, letterToAppend)
}

/**
 * Delete one character before the cursor position
 */
@BindingAdapter("deleteCharacterAtCursor")
fun EditText.deleteCharacterAtCursor(trigger: Long) {
    val contentLength = text.length
    if (contentLength > 0) {
        val offset = selectionStart
        if (offset == contentLength) {
            isCursorVisible = false
        }
        if (offset == 0) {
            return
        }
        text.delete(offset - 1, offset)
    }
}

/**
 * Sets [callBack] as long click listener of the view if it is not null
 */
@BindingAdapter("addOnLongClickListener")
fun View.addOnLongClickListener(callBack: (() -> Unit)? = null) {
    if (callBack == null) return
    setOnLongClickListener {
        callBack()
        // Returning true marks the long click as consumed.
        true
    }
}

/**
 * Sets the Bitmap of an ImageSource to an ImageView. Can be used in Layout-XML.
 * @param imageSource [ImageSource]
 */
@BindingAdapter("imageSource")
fun ImageView.setImageSource(imageSource: ImageSource?) {
    // avatar utils (lazy loaded)
    val avatarUtils by lazy { Transformers.getKoin().get<AvatarUtils>() }
    // AvatarUtils is resolved only in the three repository branches. A null source shows the
    // placeholder portrait.
    when (imageSource) {
        is ImageSource.BitmapSource -> {
            setImageBitmap(this, imageSource.bitmap)
        }
        is ImageSource.ResourceSource -> {
            setImageResource(imageSource.resourceId)
        }
        is ImageSource.RepositoryByIdSource -> {
            avatarUtils.setAvatarByIdToView(
                functionKeyId = imageSource.functionKeyId,
                imageHash = imageSource.hashImage,
                view = this
            )
        }
        is ImageSource.RepositoryByHashSource -> {
            avatarUtils.setAvatarByHashToView(imageSource.hashImage, this)
        }
        is ImageSource.RepositoryOwnSource -> {
            avatarUtils.setMyAvatarToView(imageSource.hashImage, this)
        }
        else -> {
            setImageResource(R.drawable.empty_portrait)
        }
    }
}

/**
 * Shows the soft keyboard for this field or hides it and clears the focus.
 * @param isKeyboardEnabled whether the soft keyboard should be shown
 */
@BindingAdapter("softKeyBoardMode")
fun EditText.setSoftKeyBoardMode(isKeyboardEnabled: Boolean) {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Hiding clears focus and uses the window token. Showing requests focus first because
    // showSoftInput acts on the focused view.
    if (!isKeyboardEnabled) {
        clearFocus()
        manager.hideSoftInputFromWindow(windowToken, 0)
    } else {
        requestFocus()
        manager.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }
}

@BindingAdapter("adapter")
fun setAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?) {
    recyclerView.adapter = adapter
}

@BindingAdapter("insetButtonBackground")
fun AppCompatImageButton.setBackground(selectable: Boolean) {
    setBackgroundResource(
        if (selectable) R.drawable.inset_buttons_background_enabled
        else R.drawable.inset_buttons_background_disabled
    )
}

@BindingAdapter("app:detailItems")
fun setRecyclerViewProperties(recyclerView: RecyclerView, items: List<BaseDetailItemModel>) {
    val adapter = recyclerView.adapter
    // Items are delivered only to a ContactDetailAdapter, so that adapter must already be set;
    // otherwise the list is dropped.
    if (adapter !is ContactDetailAdapter) return

    adapter.setData(items)
}

fun TextView.setLinksInText(string: String) {
    // Legacy mode turns block-level HTML elements into paragraph breaks.
    val html = HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
    text = html
    // The HTML's anchors stay beside the bare addresses Linkify finds.
    addLinksKeepingOwn(html, Linkify.WEB_URLS)
    // LinkMovementMethod is what lets taps on the link spans open them.
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setLinksInText(@StringRes stringResId: Int) {
    // Resolves the string resource and delegates to the String overload.
    val string = resources.getString(stringResId)
    setLinksInText(string)
}

/*
 * Binds a TextDetailItemModel to a row that has a label, a content text and an action icon button.
 * setItemViewModel raises dirty bit 0x1 and invalidateAll raises 0x2, and each requests a rebind.
 * executeBindings then clears the bits under the lock, reads all seven model properties in one
 * pass and writes them. The button takes the icon, a touch listener, click and long-click
 * listeners and its visibility from the model. A null model clears the texts, icon and listeners
 * and passes false for the icon's visibility.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.bravaria.contacts.models.TextDetailItemModel;

public class DetailContactItemBindingImpl extends DetailContactItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The action button. It is kept here because the superclass has no field for it.
     */
    private final android.widget.ImageButton mboundView3;

    public DetailContactItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, 1 is the label, 2 is the content and 3 is the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DetailContactItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes tvContent and slot 1 becomes tvLabel, following the superclass parameter
        // order rather than the slot order.
        super(bindingComponent, root, 0
            , (de.bravaria.utils.customViews.CustomTextView) bindings[2]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.tvContent.setTag(null);
        this.tvLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces pending bits with 0x2, which is enough to pass the 0x3 test in executeBindings and
     * rebind everything. It also overwrites the all-ones initial flag value during construction.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 5 is recognised. It is the same id that setItemViewModel announces.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setItemViewModel((de.bravaria.contacts.models.TextDetailItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is assigned before the flag is raised, so a pass triggered by the flag always
     * finds it.
     */
    @Override
    public void setItemViewModel(@Nullable TextDetailItemModel ItemViewModel) {
        this.mItemViewModel = ItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and zeroed together under the lock, so a model change arriving
        // during the bind raises a fresh bit instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsActionIconVisible = false;
        android.graphics.drawable.Drawable itemIcon = null;
        java.lang.String itemText = null;
        android.view.View.OnTouchListener itemViewAnimator = null;
        android.view.View.OnLongClickListener itemOnLongClickListener = null;
        java.lang.String itemContent = null;
        android.view.View.OnClickListener itemOnClickListener = null;
        de.bravaria.contacts.models.TextDetailItemModel itemViewModel = mItemViewModel;

        // Both dirty bits trigger the same read. For example, flags 0x2 from invalidateAll with a
        // null model leave all seven locals at null or false.
        if ((dirtyFlags & 0x3L) != 0) {



                if (itemViewModel != null) {
                    // read itemViewModel.actionIconVisible
                    itemIsActionIconVisible = itemViewModel.isActionIconVisible();
                    // read itemViewModel.icon
                    itemIcon = itemViewModel.getIcon();
                    // read itemViewModel.text
                    itemText = itemViewModel.getText();
                    // read itemViewModel.viewAnimator
                    itemViewAnimator = itemViewModel.getViewAnimator();
                    // read itemViewModel.onLongClickListener
                    itemOnLongClickListener = itemViewModel.getOnLongClickListener();
                    // read itemViewModel.content
                    itemContent = itemViewModel.getContent();
                    // read itemViewModel.onClickListener
                    itemOnClickListener = itemViewModel.getOnClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon, touch listener, click listener and long-click listener are all set, even
            // when null, so a new model replaces every one from the previous model.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, itemIcon);
            this.mboundView3.setOnTouchListener(itemViewAnimator);
            this.mboundView3.setOnClickListener(itemOnClickListener);
            this.mboundView3.setOnLongClickListener(itemOnLongClickListener);
            // With a null model, isActionIconVisible stays false and false is what this call
            // receives.
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView3, itemIsActionIconVisible);
            // Content goes to tvContent and the model's text goes to tvLabel.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, itemContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, itemText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

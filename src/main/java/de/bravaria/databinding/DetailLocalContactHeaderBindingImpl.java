/*
 * Binds a LocalHeaderDetailItemModel to a contact header that has a circular thumbnail, a
 * placeholder group shown when no avatar exists, a first-letter text and a user name.
 * setItemViewModel raises dirty bit 0x1 and invalidateAll raises 0x2, and each requests a rebind.
 * executeBindings clears the bits under the lock, reads four model properties, derives the
 * placeholder visibility and writes all four views. A null model clears the bitmap and texts and
 * shows the placeholder.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.contacts.models.LocalHeaderDetailItemModel;

public class DetailLocalContactHeaderBindingImpl extends DetailLocalContactHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id-only view R.id.profile_holder to slot 5. mapBindings fills slots 0 to 4 from the
     * bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profile_holder, 5);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * These bound views are kept here because the superclass exposes only profileHolder.
     */
    private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
    private final android.widget.RelativeLayout mboundView2;
    private final de.bravaria.utils.customViews.CustomTextView mboundView3;
    private final de.bravaria.utils.customViews.CustomTextView mboundView4;

    public DetailLocalContactHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots are needed: slots 0 to 4 for the bound views and slot 5 for profile_holder.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DetailLocalContactHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only slot 5 is passed up. Zero observable fields are tracked, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (de.bravaria.utils.customViews.CustomTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (de.bravaria.utils.customViews.CustomTextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces pending bits with 0x2, which passes the 0x3 mask and forces a full rebind. It also
     * overwrites the all-ones initial flag value during construction.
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
     * Only variable id 5 is accepted. A value of another type throws at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setItemViewModel((de.bravaria.contacts.models.LocalHeaderDetailItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is assigned before bit 0x1 is raised, so the pass that clears the bit reads the
     * new model.
     */
    @Override
    public void setItemViewModel(@Nullable LocalHeaderDetailItemModel ItemViewModel) {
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
        // Taking a snapshot and zeroing the flags together under the lock means a change during
        // the bind raises a new bit and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsAvatarExist = false;
        android.graphics.Bitmap itemBitThumb = null;
        java.lang.String itemUserName = null;
        // Holds the negation of isAvatarExist and is computed even when the model is null.
        boolean javaLangObjectNull = false;
        java.lang.String itemFirstLetter = null;
        de.bravaria.contacts.models.LocalHeaderDetailItemModel itemViewModel = mItemViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, isAvatarExist stays false, so the derived value is true and
                // the placeholder is shown.
                if (itemViewModel != null) {
                    // read itemViewModel.userName
                    itemUserName = itemViewModel.getUserName();
                    // read itemViewModel.bitThumb
                    itemBitThumb = itemViewModel.getBitThumb();
                    // read itemViewModel.firstLetter
                    itemFirstLetter = itemViewModel.getFirstLetter();
                    // read itemViewModel.avatarExist
                    itemIsAvatarExist = itemViewModel.isAvatarExist();
                }


                // read !(itemViewModel.avatarExist)
                javaLangObjectNull = !(itemIsAvatarExist);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The bitmap is set even when it is null, which clears any thumbnail left from an
            // earlier model.
            de.bravaria.utils.BindingsKt.setImageBitmap(this.mboundView1, itemBitThumb);
            // If avatarExist is true, the value passed here is false and mboundView2 receives
            // false. If avatarExist is false, mboundView2 receives true.
            de.bravaria.utils.BindingsKt.setVisible(this.mboundView2, javaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemFirstLetter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds a FunctionKeyDetailItemModel to a contact header layout of ten views. Setting the model
 * raises a dirty bit and asks for a rebind. executeBindings later reads each model property once
 * and writes the values into the views. The dirty flags are shared state guarded by
 * synchronized(this): setItemViewModel and invalidateAll raise bits, and executeBindings takes and
 * clears them. Five of the views are handed to the superclass constructor and five are held here.
 * A null model leaves every local at its default, so the views get null text, null listeners and
 * false visibility.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.contacts.models.FunctionKeyDetailItemModel;

public class DetailBlfContactHeaderBindingImpl extends DetailBlfContactHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id-only view R.id.view to slot 9 of the bindings array. Slots 0 to 8 are filled by
     * mapBindings from the layout's bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view, 9);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * These bound views have no field in the superclass, so they are kept here under their slot in
     * the bindings array.
     */
    private final de.hdodenhof.circleimageview.CircleImageView mboundView2;
    private final android.widget.ImageView mboundView4;
    private final de.bravaria.utils.customViews.CustomTextView mboundView5;
    private final android.view.View mboundView8;

    /**
     * mapBindings walks root and fills a 10-slot array (slots 0 to 9), which the private
     * constructor unpacks.
     */
    public DetailBlfContactHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DetailBlfContactHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 3, 7, 6 and 9 go to the superclass in its parameter order. The 0 means no
        // observable local fields are tracked, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[7]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[6]
            , (android.view.View) bindings[9]
            );
        // Clears the tag of each bound view once mapBindings has located it.
        this.ivDetailAura.setTag(null);
        this.ivDetailChatStatus.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (de.bravaria.utils.customViews.CustomTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.tvStartChat.setTag(null);
        this.tvUserName.setTag(null);
        // Records this binding on the root view so that later lookups from the view find it.
        setRootTag(root);
        // Schedules the first full bind, so the views show model values rather than the layout's
        // static ones.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x2 alone. Because executeBindings tests the mask 0x3, that
     * bit by itself refreshes every view. It also overwrites the all-ones initial value of
     * mDirtyFlags during construction.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is still waiting for executeBindings.
     */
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
     * Accepts only variable id 5, the same id that setItemViewModel passes to
     * notifyPropertyChanged. Any other id returns false and changes nothing. A value of the wrong
     * type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setItemViewModel((de.bravaria.contacts.models.FunctionKeyDetailItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemViewModel(@Nullable FunctionKeyDetailItemModel ItemViewModel) {
        // The model is stored before bit 0x1 is raised, so the pass that sees the bit also sees
        // the new model. Null is allowed and blanks the views on the next bind.
        this.mItemViewModel = ItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Always returns false, because no observable fields are registered (count 0 in the
     * constructor).
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and zeroes them under the lock. A model set while the
        // views are being updated raises a fresh bit and triggers another pass, so the change is
        // not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.bravaria.integration.uci.java.v30.values.ChatPresence itemChatPresence = null;
        android.view.View.OnClickListener itemChatStartAction = null;
        android.view.View.OnTouchListener itemViewAnimator = null;
        boolean itemChatStartVisible = false;
        java.lang.String itemUserName = null;
        boolean itemDoNotDisturbSetting = false;
        de.bravaria.integration.uci.java.v30.values.TelephonyState itemTelephonyState = null;
        de.bravaria.contacts.models.FunctionKeyDetailItemModel itemViewModel = mItemViewModel;
        de.bravaria.utils.ImageSource.RepositoryByHashSource itemProfileImage = null;
        java.lang.String itemChatPresenceMessage = null;

        // Either bit leads to the same full read. For example, 0x1 after setItemViewModel and 0x2
        // after invalidateAll both give a nonzero result against 0x3.
        if ((dirtyFlags & 0x3L) != 0) {



                if (itemViewModel != null) {
                    // read itemViewModel.chatPresence
                    itemChatPresence = itemViewModel.getChatPresence();
                    // read itemViewModel.chatStartAction
                    itemChatStartAction = itemViewModel.getChatStartAction();
                    // read itemViewModel.viewAnimator
                    itemViewAnimator = itemViewModel.getViewAnimator();
                    // read itemViewModel.chatStartVisible
                    itemChatStartVisible = itemViewModel.isChatStartVisible();
                    // read itemViewModel.userName
                    itemUserName = itemViewModel.getUserName();
                    // read itemViewModel.doNotDisturbSetting
                    itemDoNotDisturbSetting = itemViewModel.isDoNotDisturbSetting();
                    // read itemViewModel.telephonyState
                    itemTelephonyState = itemViewModel.getTelephonyState();
                    // read itemViewModel.chatPresenceMessage
                    itemChatPresenceMessage = itemViewModel.getChatPresenceMessage();
                    // read itemViewModel.profileImage
                    itemProfileImage = itemViewModel.getProfileImage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The do-not-disturb value feeds both the aura call here and the visibility of
            // mboundView4. The literal true is passed through unchanged.
            de.bravaria.ui.main.MainBindingsKt.setTelephonyState(this.ivDetailAura, itemTelephonyState, true, itemDoNotDisturbSetting);
            de.bravaria.ui.main.MainBindingsKt.setChatStatusDrawable(this.ivDetailChatStatus, itemChatPresence);
            de.bravaria.utils.BindingsKt.setImageSource(this.mboundView2, itemProfileImage);
            de.bravaria.utils.BindingsKt.setVisible(this.mboundView4, itemDoNotDisturbSetting);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemChatPresenceMessage);
            // chatStartVisible drives both mboundView8 and tvStartChat, so the two show and hide
            // together.
            de.bravaria.utils.BindingsKt.setVisible(this.mboundView8, itemChatStartVisible);
            // A null model sets both the touch listener and the click listener to null, which
            // detaches any earlier ones.
            this.tvStartChat.setOnTouchListener(itemViewAnimator);
            this.tvStartChat.setOnClickListener(itemChatStartAction);
            de.bravaria.utils.BindingsKt.setVisible(this.tvStartChat, itemChatStartVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, itemUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

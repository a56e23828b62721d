/*
 * Keeps the number field and the confirm switch of one IfmcPhone row in step with that phone.
 * setItem registers the phone in observable slot 0, stores it, sets bit 0x1 and schedules a pass;
 * an all-properties change notification does the same through onChangeItem. executeBindings reads
 * number and confirm under either bit and writes them into the views. On the full-rebind bit it
 * also attaches the two inverse listeners that copy user edits back into the current item.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.bravaria.R;
import de.bravaria.shared.api.ifmc.model.IfmcPhone;

/**
 * Binds the head row of the iFMC detail list to an IfmcPhone in both directions: the number field
 * shows item.number and writes each edit back, the switch shows item.confirm and writes each
 * toggle back. The call delay text is set by the adapter. Dirty bits: 0x1 item replaced or
 * changed, 0x2 full rebind.
 */
public class IfmcPhoneDetailItemBindingImpl extends IfmcPhoneDetailItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only textViewIfmc is found by id, into slot 3; the field and the switch are found by
        // their binding tags, into slots 1 and 2.
        sViewsWithIds.put(R.id.textViewIfmc, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView2;

    // Inverse Binding Event Handlers
    /**
     * Writes the typed number into item.number. With no item set, the edit stays only in the view.
     */
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        // Fires on each text change once setTextWatcher has attached it in the full-rebind pass.
        @Override
        public void onChange() {
            // Inverse of item.number
            //         is item.setNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // item
            IfmcPhone item = mItem;
            // item != null
            boolean itemJavaLangObjectNull = false;



            // mItem is copied to a local first, so the null check and the write use the same
            // phone.
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {




                item.setNumber(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes the switch state into item.confirm. With no item set, the toggle stays only in the view.
     */
    private InverseBindingListener mboundView2androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.confirm
            //         is item.setConfirm((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView2.isChecked();
            // localize variables for thread safety
            // item
            IfmcPhone item = mItem;
            // item != null
            boolean itemJavaLangObjectNull = false;



            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {




                // Example: with an item whose confirm is false, turning the switch on calls
                // setConfirm(true) on that item.
                item.setConfirm(((boolean) (callbackArg_0)));
            }
        }
    };

    public IfmcPhoneDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 4: root, number field, switch, TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IfmcPhoneDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: 0 is the item itself, an IfmcPhone that can report changes.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.SwitchCompat) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value with 0x2, so the first pass both fills the views and
        // attaches the listeners.
        invalidateAll();
    }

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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the only accepted id and is routed to setItem; other ids return false.
        if (4 == variableId) {
            setItem((IfmcPhone) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable IfmcPhone Item) {
        // The new item replaces the old one in slot 0, so only the current phone is listened to.
        updateRegistration(0, Item);
        // Stored after registering, so the listeners read the phone that is now being observed.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells this binding's own observers that property 4, the item, has changed.
        notifyPropertyChanged(4);
        // Only schedules the pass; the views change when executeBindings runs, not here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so it is the only case; any other id returns
                // false.
                return onChangeItem((IfmcPhone) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(IfmcPhone Item, int fieldId) {
        // Only an all-properties notification marks 0x1 and returns true. A notification for a
        // single property id returns false and leaves the views as they are.
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so a change that arrives during the pass is kept
            // for the next one.
            mDirtyFlags = 0;
        }
        boolean itemConfirm = false;
        java.lang.String itemNumber = null;
        IfmcPhone item = mItem;

        // The mask 0x3 covers both a changed item and a full rebind. With no item, number stays
        // null and confirm stays false, so the field is cleared and the switch is turned off.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.confirm
                    itemConfirm = item.getConfirm();
                    // read item.number
                    itemNumber = item.getNumber();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            // Both setters leave the view alone when it already shows the value, so writing back
            // an edit does not loop.
            TextViewBindingAdapter.setText(this.mboundView1, itemNumber);
            CompoundButtonBindingAdapter.setChecked(this.mboundView2, itemConfirm);
        }
        // Listeners are attached only on the full-rebind bit, after the values above are set. On
        // the first pass, filling the views therefore does not write back into the item.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            // No plain checked-change listener is passed, only the inverse one that copies the
            // state into the item.
            CompoundButtonBindingAdapter.setListeners(this.mboundView2, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView2androidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}

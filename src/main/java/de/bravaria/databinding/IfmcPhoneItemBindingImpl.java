/*
 * Binds one phone row: the text view shows item.ifmcPhone.number and edits to it are written back
 * into that phone, while the switch and delete icon are only located. Setting the item, a change
 * notified by the phone, or a full invalidate each set a bit in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and refreshes only what they
 * cover. The phone, not the container, is the one observed object; it is held in registration slot
 * 0 and re-registered on every pass that reads it.
 */
package de.bravaria.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.bravaria.R;
import de.bravaria.shared.api.ifmc.model.IfmcPhone;
import de.bravaria.shared.api.ifmc.model.IfmcPhoneContainer;

public class IfmcPhoneItemBindingImpl extends IfmcPhoneItemBinding {

    public IfmcPhoneItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private IfmcPhoneItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mapBindings filled four slots: 0 is the root layout and 1 the phone text, found by tag,
        // while 2 and 3 are the switch and delete icon, found through sViewsWithIds. One local
        // field slot is reserved for observing the phone.
        super(bindingComponent, root, 1, (LinearLayout) bindings[0], (ImageView) bindings[3], (SwitchCompat) bindings[2], (TextView) bindings[1]);
        // The tags used to find these views during mapBindings are cleared once the lookup is
        // done.
        container.setTag(null);
        tvPhone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scIfmc, 2);
        sViewsWithIds.put(R.id.ivDelete, 3);
    }

    /**
     * Bit 0x1 means the observed phone changed, 0x2 a new item and 0x4 a full invalidate; the
     * constructor's invalidateAll replaces the all-ones start value with 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * Runs when the text view's content changes and copies the text into item.ifmcPhone.number; if
     * the item or its phone is null, the edit is dropped.
     */
    private InverseBindingListener tvPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.ifmcPhone.number
            String tvPhonegetNumber = TextViewBindingAdapter.getTextString(IfmcPhoneItemBindingImpl.this.tvPhone);
            // item
            IfmcPhoneContainer item = IfmcPhoneItemBindingImpl.this.mItem;
            // item.ifmcPhone
            IfmcPhone itemIfmcPhone = null;

            if (item != null) {

                itemIfmcPhone = item.getIfmcPhone();

                if (itemIfmcPhone != null) {
                    itemIfmcPhone.setNumber(tvPhonegetNumber);
                }
            }
        }
    };

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only this bit also installs the text watcher, so the watcher is attached on the
            // first pass and not again on each item change.
            mDirtyFlags = 0x4L;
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
        // Id 4 is the only variable this layout accepts; any other id returns false so the caller
        // can tell it was not applied.
        if (4 == variableId) {
            setItem((IfmcPhoneContainer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable IfmcPhoneContainer Item) {
        // The container itself is not registered for changes, so swapping the phone inside it
        // triggers no rebind by itself.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemIfmcPhone((IfmcPhone) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemIfmcPhone(IfmcPhone ItemIfmcPhone, int fieldId) {
        // Only field id 0 is accepted here; any other property id of the phone leaves the flags
        // unchanged and returns false, so no rebind follows.
        if (fieldId == 0) {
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
            // Copying and zeroing under the lock lets changes that arrive during this pass set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field item
        IfmcPhoneContainer Item = mItem;
        // field item.ifmcPhone.number
        String ItemIfmcPhoneNumber = null;

        IfmcPhone ItemIfmcPhone = null;

        // Any of the three bits gets past this check. Example: after setItem alone dirtyFlags is
        // 0x2, and 0x2 & 0x7 is nonzero, so the phone is re-read and the text refreshed.
        if ((dirtyFlags & 0x7L) != 0) {

            if (Item != null) {
                // read item.ifmcPhone
                ItemIfmcPhone = Item.getIfmcPhone();
            }
        // Called with whatever phone was read, including null, so on each such pass slot 0 follows
        // the phone of the current item.
        updateRegistration(0, ItemIfmcPhone);

            if (ItemIfmcPhone != null) {
                // read item.ifmcPhone.number
                ItemIfmcPhoneNumber = ItemIfmcPhone.getNumber();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // With a null item or phone the number stays null and that null is passed on as the
            // text.
            TextViewBindingAdapter.setText(this.tvPhone, ItemIfmcPhoneNumber);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Example: with dirtyFlags 0x2 this mask gives 0, so the watcher attached on the first
            // pass stays as it is.
            TextViewBindingAdapter.setTextWatcher(this.tvPhone, null, null, null, tvPhoneandroidTextAttrChanged);
        }
    }
}

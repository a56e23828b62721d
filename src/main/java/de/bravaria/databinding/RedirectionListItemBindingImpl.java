/*
 * Binds one redirection list row to a RedirectionEntity, with two-way text on the called-number
 * field. setItem stores the entity, registers it for change notifications and sets dirty bit 1,
 * while invalidateAll sets bit 2. executeBindings consumes those bits, copies the called number
 * into the TextView and, on a full rebind, attaches a watcher. That watcher's listener pushes
 * typed text back into the entity through setCalledNumber, so view and entity follow each other in
 * both directions. Setters, change callbacks and executeBindings all lock on this when they touch
 * mDirtyFlags.
 */
package de.bravaria.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.bravaria.R;
import de.bravaria.shared.entity.redirection.RedirectionEntity;

public class RedirectionListItemBindingImpl extends RedirectionListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bit 1 means the item changed and bit 2 means everything must be rebound. Starting at -1 sets
     * every bit until the constructor's invalidateAll narrows it to 2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Only views without a binding expression are listed, each with its slot in the six-slot
        // array mapBindings fills. The root at 0 and tvForwardCalledNumber at 1 are found by tag
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.scForwardingEnable, 3);
        sViewsWithIds.put(R.id.ivForwardArrow, 4);
        sViewsWithIds.put(R.id.tvForwardingTarget, 5);
    }

    public RedirectionListItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RedirectionListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching the single slot 0 that setItem
        // registers the entity in.
        super(bindingComponent, root, 1, (RelativeLayout) bindings[2], (ImageView) bindings[4], (SwitchCompat) bindings[3], (TextView) bindings[1], (TextView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.tvForwardCalledNumber.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Runs on each text change of tvForwardCalledNumber once executeBindings attaches it. With a
     * null item the typed text is simply not stored anywhere.
     */
    private InverseBindingListener tvForwardCalledNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String ForwardCalledNumerString = TextViewBindingAdapter.getTextString(tvForwardCalledNumber);
            RedirectionEntity iTemObj = mItem;
            if (iTemObj != null) {
                iTemObj.setCalledNumber(ForwardCalledNumerString);
            }
        }
    };

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 4 is the only variable this layout accepts. Any other id returns false so the caller
        // can tell the value was not consumed.
        if (4 == variableId) {
            setItem((RedirectionEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable RedirectionEntity Item) {
        // Slot 0 moves observation from the previous entity to this one, so later changes on the
        // old entity no longer dirty this binding. A null item just unregisters.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((RedirectionEntity) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(RedirectionEntity Item, int fieldId) {
        // Only field id 0, a whole-object change, dirties the item. Notifications for single
        // properties return false and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String ForwardCalledNumer = null;
        RedirectionEntity Item = mItem;

        // Mask 3 covers bits 1 and 2. Example: after setItem the flags are 1, so the text is
        // refreshed but the watcher is not set again; after invalidateAll they are 2, and both
        // steps run.
        if ((dirtyFlags & 3) != 0) {

            // With a null item ForwardCalledNumer stays null, so the field is cleared.
            if (Item != null) {
                ForwardCalledNumer = Item.getCalledNumber();
            }
        }
        // batch finished
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.tvForwardCalledNumber, ForwardCalledNumer);
        }
        // Only bit 2 reaches here, so the watcher is installed on a full rebind rather than on
        // every item change.
        if ((dirtyFlags & 2) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.tvForwardCalledNumber, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, tvForwardCalledNumberandroidTextAttrChanged);
        }
    }
}

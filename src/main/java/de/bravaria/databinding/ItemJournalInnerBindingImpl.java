/*
 * Binds a journal entry view model to a row that holds a name text, a message text and an embedded
 * avatar-holder binding, which receives the same view model. Setters and observed changes only set
 * bits in mDirtyFlags and request a rebind. Later, executeBindings snapshots and clears those bits
 * under the lock and pushes values to the views. Bit 0 marks a change reported by the embedded
 * binding, bit 1 a new view model and bit 2 a full invalidation. On every pass the embedded
 * binding is bound after this row's own views.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

public class ItemJournalInnerBindingImpl extends ItemJournalInnerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots match the mapBindings count. The include at index 0 (the root) puts the
        // item_journal_avatar_holder binding into slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"item_journal_avatar_holder"},
            new int[] {3},
            new int[] {R.layout.item_journal_avatar_holder});
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemJournalInnerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills slot 0 with the root RelativeLayout, slot 1 with the name TextView, slot 2 with
        // the message CustomTextView and slot 3 with the embedded binding, which the private
        // constructor casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemJournalInnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, id 0, is reserved for change reports from the embedded binding.
        super(bindingComponent, root, 1
            , (de.bravaria.databinding.ItemJournalAvatarHolderBinding) bindings[3]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[2]
            , (android.widget.TextView) bindings[1]);
        // Registers the embedded binding as contained in this one, so the two are tied together.
        setContainedBinding(this.itemJournalAvatarHolder);
        // Clears the layout tags that were used to locate the views, since the fields now hold
        // them.
        this.itemJournalChatTextViewMessage.setTag(null);
        this.itemJournalChatTextViewName.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: it replaces the initial all-ones value with just the
                // full-invalidation bit, which still passes the 0x6 mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        // Also invalidates the embedded binding, so both sides rebind together.
        itemJournalAvatarHolder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemJournalAvatarHolder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9: viewModel variable id
        if (9 == variableId) {
            // Any other id returns false without touching state. A value of the wrong type here
            // throws ClassCastException from the cast.
            setViewModel((de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel ViewModel) {
        // The field is stored before the flag is set, so a bind triggered by requestRebind reads
        // the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Propagates the owner so the embedded binding can also observe lifecycle-aware data.
        itemJournalAvatarHolder.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemJournalAvatarHolder((de.bravaria.databinding.ItemJournalAvatarHolderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemJournalAvatarHolder(de.bravaria.databinding.ItemJournalAvatarHolderBinding ItemJournalAvatarHolder, int fieldId) {
        // Only field id 0 marks the row dirty. Bit 0 is outside the 0x6 mask, so such a change
        // re-runs only executeBindingsOn for the embedded binding.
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
        // Copying and clearing under the lock means setters that run during this pass set fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel viewModel = mViewModel;
        java.lang.String viewModelSmallTextEntry = null;
        java.lang.String viewModelName = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model both strings stay null, so the two text views are
                // cleared.
                if (viewModel != null) {
                    // read viewModel.smallTextEntry
                    viewModelSmallTextEntry = viewModel.getSmallTextEntry();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The embedded binding gets the same view model. For example, a new model sets bit 1
            // (0x2); 0x2 & 0x6 is non-zero, so name, message and avatar all update together.
            this.itemJournalAvatarHolder.setViewModel(viewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalChatTextViewMessage, viewModelSmallTextEntry);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalChatTextViewName, viewModelName);
        }
        // Runs unconditionally, so pending work in the embedded binding is flushed on every pass.
        executeBindingsOn(itemJournalAvatarHolder);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemJournalAvatarHolder
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

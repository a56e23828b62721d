/*
 * Binds a ConstraintLayout holding an UntouchableRecyclerView to a JournalBaseItemViewModel,
 * giving the list the adapter the view model supplies. setViewModel or invalidateAll sets a dirty
 * bit and requests a rebind. executeBindings then calls getAdapter once and passes the result to
 * the setAdapter binding helper. No observable fields are tracked, so an adapter change inside the
 * same view model is picked up only after setViewModel or invalidateAll.
 */
package de.bravaria.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemJournalDetailsBindingImpl extends ItemJournalDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.bravaria.utils.views.UntouchableRecyclerView mboundView1;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemJournalDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Index 0 is the entryDetails layout and index 1 the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemJournalDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing here is observed for changes.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.entryDetails.setTag(null);
        this.mboundView1 = (de.bravaria.utils.views.UntouchableRecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation and 0x1, set in setViewModel, a new view model;
                // executeBindings treats both alike through mask 0x3.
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
        // Variable id 9 is the view model; any other id returns false.
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.bravaria.ui.journal.adapter.JournalDetailAdapter viewModelGetAdapter = null;
        de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null view model leaves the adapter null, and that null is still handed to
            // setAdapter.
            if (viewModel != null) {
                // read viewModel.getAdapter()
                viewModelGetAdapter = viewModel.getAdapter();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            de.bravaria.utils.BindingsKt.setAdapter(this.mboundView1, viewModelGetAdapter);
        }
    }
}

/*
 * Binds a FilterViewModel to a FrameLayout, a RecyclerView and a CustomTextView. Setting the view
 * model, or any change to its observed items list, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes those bits and clears them under the lock. It reads the items, item
 * bindings and item ids from the view model, hands them to the RecyclerView adapter, and passes
 * whether the list is empty to setVisibleElseGone for the text view. The items list is
 * re-registered on each pass, so a new view model moves the listener to its own list.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.bravaria.core.mvvm.BaseItemViewModel;
import de.bravaria.ui.journal.viewmodel.filter.FilterViewModel;

import me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.OnItemBind;
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList;

public class FilterBindingImpl extends FilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    @NonNull
    private final de.bravaria.utils.customViews.CustomTextView mboundView2;
    // runtime flag = both input + output
    private long mDirtyFlags = -1L;

    public FilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an array of three views, which the private
        // constructor casts by index 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the items list is the only one and uses
        // slot 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (de.bravaria.utils.customViews.CustomTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit, so the first pass fills every view even before a view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here because bit 0x4 alone selects every branch in
            // executeBindings, where each test uses mask 7.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the -1 start value until the constructor's
            // invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is handled; any other id leaves the binding unchanged and returns
        // false. A value of the wrong type throws ClassCastException in the cast.
        if (9 == variableId) {
            setViewModel((FilterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FilterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // OR keeps bits that are already pending, so the new view model joins a rebind that
            // has not yet run.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the items list registered in executeBindings; any other slot reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelItems((DiffObservableList<BaseItemViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelItems(
            DiffObservableList<BaseItemViewModel> ViewModelItems, int fieldId) {
        // The list listener reports fieldId 0 for its changes. Only that id marks the items bit,
        // and returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing inside the lock means a change arriving during the pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelItemsEmpty = false;
        FilterViewModel ViewModel = mViewModel;
        DiffObservableList<BaseItemViewModel> ViewModelItems = null;
        OnItemBind<BaseItemViewModel> ViewModelItemBindings = null;
        BindingRecyclerViewAdapter.ItemIds ViewModelItemIds = null;

        if ((dirtyFlags & 7) != 0) {


                if (ViewModel != null) {
                    ViewModelItemIds = ViewModel.getItemIds();
                    ViewModelItems = ViewModel.getItems();
                    ViewModelItemBindings = ViewModel.getItemBindings();
                }
                // Called even with null, so a view model that returns no list, or no view model at
                // all, drops the listener on the previous list.
                updateRegistration(0, ViewModelItems);

                // A null list leaves the flag false. Example: a list with zero items gives true,
                // and a list with one item gives false.
                if (ViewModelItems != null) {
                    viewModelItemsEmpty = ViewModelItems.isEmpty();
                }
        }
        if ((dirtyFlags & 7) != 0) {

            BindingRecyclerViewAdapters.setAdapter(this.mboundView1, BindingCollectionAdapters.toItemBinding(ViewModelItemBindings), ViewModelItems, null, ViewModelItemIds, null, null);
            // The empty flag itself, not its negation, is passed for the text view. Example: zero
            // items passes true, and three items pass false.
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView2, viewModelItemsEmpty);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.items
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll()
    flag mapping end*/
}

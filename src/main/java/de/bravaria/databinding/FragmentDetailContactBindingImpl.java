/*
 * Keeps the detail list's adapter data in step with the view model's observable item list.
 * setViewModel marks the model dirty and asks for a rebind, and onFieldChange marks the items
 * dirty when the registered list reports a change. executeBindings takes and clears the flags
 * under the object lock, reads viewModel.items, moves the list listener to that list and hands the
 * list to setRecyclerViewProperties. Callers on any thread and the binding pass share the flags,
 * which is why every access to them is synchronized.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the contact detail list to a BaseContactDetailViewModel: the list's adapter receives
 * viewModel.items again whenever entries are added or removed. Dirty bits: 0x1 items changed, 0x2
 * view model replaced, 0x4 full rebind.
 */
public class FragmentDetailContactBindingImpl extends FragmentDetailContactBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings finds the two views by their binding tags: slot 0 is the
        // root FrameLayout and slot 1 is the RecyclerView.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentDetailContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentDetailContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: 0 is the list viewModel.items.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Both tags are cleared after mapping so the views' own tag slots are free again.
        this.rvDetailContactsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit and also replaces the all-ones starting value.
                // executeBindings masks with 0x7, so it treats this bit like the other two.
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
        if (9 == variableId) {
            setViewModel((de.bravaria.contacts.details.BaseContactDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.contacts.details.BaseContactDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is ORed in so that a pending items change is kept. notifyPropertyChanged
            // informs listeners on id 9, and the rebind request runs executeBindings later rather
            // than at once.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only one ever registered, through updateRegistration in
                // executeBindings.
                return onChangeViewModelItems((androidx.databinding.ObservableArrayList<de.bravaria.contacts.models.BaseDetailItemModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.databinding.ObservableArrayList<de.bravaria.contacts.models.BaseDetailItemModel> ViewModelItems, int fieldId) {
        // A list reports every change with id 0, so each insert or removal asks for a rebind.
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that a rebind is needed.
            return true;
        }
        // Other field ids do not affect the bound list, so no rebind is asked for.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change arriving during this pass sets
            // fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableArrayList<de.bravaria.contacts.models.BaseDetailItemModel> viewModelItems = null;
        de.bravaria.contacts.details.BaseContactDetailViewModel viewModel = mViewModel;

        // Any of the three bits re-reads the list. For example, after setViewModel the flags are
        // 0x2, and 0x2 & 0x7 = 2, which is not zero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                // Moves the change listener for slot 0 to the current list. With a null view model
                // the list is null, so the previously watched list is dropped.
                updateRegistration(0, viewModelItems);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            de.bravaria.utils.BindingsKt.setRecyclerViewProperties(this.rvDetailContactsList, viewModelItems);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.items
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

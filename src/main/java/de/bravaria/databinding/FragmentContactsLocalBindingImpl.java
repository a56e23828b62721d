/*
 * Fills the phone contacts binding from the inflated tree and runs a binding cycle that pushes no
 * data. mapBindings puts the root ConstraintLayout in slot 0 and places the title, body text, list
 * and spinner in slots 1 to 4 using the id table. The constructor passes them to the superclass in
 * its own argument order, tags the root and calls invalidateAll. executeBindings then only clears
 * the flags. hasPendingBindings is true from construction until that first pass ends.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

/**
 * Binds the phone contacts page. The fragment fills the list and shows the permission hint and
 * spinner itself; the LocalContactsViewModel is held but read by no view.
 */
public class FragmentContactsLocalBindingImpl extends FragmentContactsLocalBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow this table. For example, the title is slot 1, but it is the last
        // constructor argument.
        sViewsWithIds.put(R.id.tvNeedContactsPermissionTitle, 1);
        sViewsWithIds.put(R.id.tvNeedContactsPermission, 2);
        sViewsWithIds.put(R.id.rvLocalContacts, 3);
        sViewsWithIds.put(R.id.pbLocalContacts, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentContactsLocalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus four views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentContactsLocalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments run 4, 3, 2, 1, the reverse of the slot numbers. Changing the table means
        // checking each cast here.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the first pass. Until it runs, hasPendingBindings answers true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing leaves just the full-rebind bit 0x2.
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
        // Variable id 9 goes to setViewModel. Any other id returns false and changes nothing.
        if (9 == variableId) {
            setViewModel((de.bravaria.contacts.local.LocalContactsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.contacts.local.LocalContactsViewModel ViewModel) {
        // Only stored: no view reads it, so no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view takes a value, so resetting the flags is all the pass does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

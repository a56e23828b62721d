/*
 * Keeps the main screen's drawer and navigation view in step with MainViewModel. Changes arrive
 * through invalidateAll, setViewModel, or onFieldChange when selectedItemId changes. Each only
 * sets bits in mDirtyFlags under the object lock and requests a rebind. executeBindings later
 * takes and clears the bits in one step and applies only the parts they cover, so several changes
 * before a frame collapse into one pass.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

/**
 * Binds the main screen to the MainViewModel: the drawer gets the view model's drawer listener,
 * the navigation view reports item selections to the view model and checks the item held in
 * selectedItemId. Dirty bits: 0x1 selectedItemId changed, 0x2 view model replaced, 0x4 full
 * rebind.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 and 1, the drawer root and the
     * navigation view, are found by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coordinator, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.toolbarTitle, 4);
        sViewsWithIds.put(R.id.customAction, 5);
        sViewsWithIds.put(R.id.container_call_state, 6);
        sViewsWithIds.put(R.id.chronometer_call_state, 7);
        sViewsWithIds.put(R.id.fragment_container, 8);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count, 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: 0 is viewModel.selectedItemId.
        super(bindingComponent, root, 1
            , (android.widget.Chronometer) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[8]
            , (com.google.android.material.navigation.NavigationView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The tags used to find these views are cleared once mapped; setRootTag then marks the
        // root as belonging to this binding.
        this.drawerLayout.setTag(null);
        this.navigationView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: the full-rebind bit alone already covers every other
                // part.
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
        // 9 is the same id setViewModel notifies with. Any other id returns false, telling the
        // caller the variable is not part of this layout.
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.main.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedItemId((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedItemId(androidx.databinding.ObservableInt ViewModelSelectedItemId, int fieldId) {
        // ObservableInt.set reports its change under BR._all, so that id marks selectedItemId
        // dirty. Returning true makes the base class schedule a rebind.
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
            // Taking and zeroing the flags under the lock means a change arriving while views are
            // updated sets fresh bits for the next pass instead of being wiped unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.drawerlayout.widget.DrawerLayout.DrawerListener viewModelDrawerListener = null;
        androidx.databinding.ObservableInt viewModelSelectedItemId = null;
        int viewModelSelectedItemIdGet = 0;
        de.bravaria.ui.main.MainViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.selectedItemId
                viewModelSelectedItemId = viewModel.getSelectedItemId();
            }
            // A null observable drops the registration of the previous view model's field.
            updateRegistration(0, viewModelSelectedItemId);


            if (viewModelSelectedItemId != null) {
                // read viewModel.selectedItemId.get()
                viewModelSelectedItemIdGet = viewModelSelectedItemId.get();
            }
            // The listeners depend only on the view model object, so they are read when it is
            // replaced (0x2) or on a full rebind (0x4). A selectedItemId change alone gives flags
            // 0x1, and 0x1 & 0x6 = 0, so only the checked item is updated.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.drawerListener
                        viewModelDrawerListener = viewModel.getDrawerListener();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.drawerLayout.setDrawerListener(viewModelDrawerListener);
            // Hands the current view model, which may be null, to the project's binding adapter
            // for item-selection callbacks.
            de.bravaria.utils.BindingsKt.setNavigationItemSelectedListener(this.navigationView, viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            // An id that is not in the drawer menu, such as the initial 0, checks nothing.
            this.navigationView.setCheckedItem(viewModelSelectedItemIdGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedItemId
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Binds ChangePassViewModel to the password-change views with a dirty-flag scheme. setViewModel,
 * invalidateAll and changes to the observed showLoading LiveData each set a bit in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and refreshes only the views
 * whose inputs changed. The new-password and verify-password fields get text watchers that forward
 * afterTextChanged to the view model through two reusable listener stubs, and the progress bar's
 * visibility follows showLoading. Every access to mDirtyFlags is made under the instance lock, so
 * a bit set while a pass runs is kept for the next pass.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;
import de.bravaria.ui.login.changepass.ChangePassViewModel;

public class ChangePassActivityBindingImpl extends ChangePassActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 7 of the eight-slot bindings array are found by these view ids; slots 0 to 3
        // hold the root layout and the three views this class updates.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.input_old_password, 5);
        sViewsWithIds.put(R.id.input_new_password_wrapper, 6);
        sViewsWithIds.put(R.id.input_verify_password_wrapper, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    // listeners
    private ChangePassActivityBindingImpl.AfterTextChangedImpl1 mViewModelNewPassAfterTextChanged;
    /**
     * Each stub is created on the first bind with a non-null view model and then reused, only
     * repointed at whichever view model is current.
     */
    private ChangePassActivityBindingImpl.AfterTextChangedImpl mViewModelVerifyPassAfterTextChanged;

    public ChangePassActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 8 views, and the private constructor
        // depends on that slot order when it casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Slots used: 1 is the new password, 6 its wrapper, 5 the old password, 2 the verify password,
     * 7 its wrapper, 3 the progress bar, 4 the toolbar and 0 the root CoordinatorLayout; the 1
     * passed to super is the count of observed fields, here only showLoading.
     */
    private ChangePassActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Clears the tags on the bound views and the root layout after mapping, and setRootTag
        // then ties the root view back to this binding.
        this.inputNewPassword.setTag(null);
        this.inputVerifyPassword.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Starts with the invalidate-all bit, so the first executeBindings sets both watchers and
        // the progress bar even before a view model exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also drops the all-ones start value of
                // mDirtyFlags; bit 0x4 alone already selects every block in executeBindings.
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
        // 17 is the BR id of viewModel
        if (17 == variableId) {
            setViewModel((ChangePassViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChangePassViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 reaches both the listener block (mask 0x6) and the progress bar block (mask
            // 0x7). For example, after only setViewModel, dirtyFlags is 0x2, and 0x2 & 0x6 = 0x2,
            // so the watchers are rebuilt for the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the showLoading LiveData registered in executeBindings; any other slot
                // is not observed and returns false.
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        // Only field id 0 sets bit 0x1; returning true reports that the change needs a rebind.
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
            dirtyFlags = mDirtyFlags;
            // Copies and zeroes the flags in one locked step, so a bit set after this point is
            // left for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoading = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoadingGetValue = false;
        de.bravaria.ui.login.changepass.ChangePassViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelShowLoadingGetValue = null;
        de.bravaria.databinding.ChangePassActivityBindingImpl.AfterTextChangedImpl1 viewModelNewPassAfterTextChanged = null;
        de.bravaria.databinding.ChangePassActivityBindingImpl.AfterTextChangedImpl viewModelVerifyPassAfterTextChanged = null;

        // Mask 0x7 covers all three bits, so showLoading is re-read on any change, while the
        // listener objects are refreshed only when bit 0x2 or 0x4 is set.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                    // With a null view model, both listener variables stay null, so the watchers
                    // set below carry no afterTextChanged callback.
                    if (viewModel != null) {
                        // read viewModel::newPassAfterTextChanged
                        viewModelNewPassAfterTextChanged = (((mViewModelNewPassAfterTextChanged == null) ? (mViewModelNewPassAfterTextChanged = new de.bravaria.databinding.ChangePassActivityBindingImpl.AfterTextChangedImpl1()) : mViewModelNewPassAfterTextChanged).setValue(viewModel));
                        // read viewModel::verifyPassAfterTextChanged
                        viewModelVerifyPassAfterTextChanged = (((mViewModelVerifyPassAfterTextChanged == null) ? (mViewModelVerifyPassAfterTextChanged = new de.bravaria.databinding.ChangePassActivityBindingImpl.AfterTextChangedImpl()) : mViewModelVerifyPassAfterTextChanged).setValue(viewModel));
                    }
            }


                if (viewModel != null) {
                    // read viewModel.showLoading
                    viewModelShowLoading = viewModel.getShowLoading();
                }
                // Runs even when viewModelShowLoading is null and moves the slot-0 observer to the
                // current LiveData or to none, so later value changes reach onFieldChange only for
                // the present view model.
                updateLiveDataRegistration(0, viewModelShowLoading);


                // A null LiveData or a null value becomes false after safeUnbox, so the progress
                // bar is then treated as not loading.
                if (viewModelShowLoading != null) {
                    // read viewModel.showLoading.getValue()
                    viewModelShowLoadingGetValue = viewModelShowLoading.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoading.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoadingGetValue);
        }
        // Skipped when only showLoading changed: with dirtyFlags 0x1, 0x1 & 0x6 = 0, and the
        // existing watchers stay in place.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputNewPassword
            , (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)viewModelNewPassAfterTextChanged
            , (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputVerifyPassword
            , (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
            , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)viewModelVerifyPassAfterTextChanged
            , (androidx.databinding.InverseBindingListener)null);
        }
        // Uses the same mask as the read above, so the progress bar is updated on every pass that
        // had any bit set.
        if ((dirtyFlags & 0x7L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxViewModelShowLoadingGetValue);
        }
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl1 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private de.bravaria.ui.login.changepass.ChangePassViewModel value;
        /**
         * Returns null for a null view model, so the caller installs no listener rather than one
         * holding null; otherwise it returns this stub holding the view model.
         */
        public ChangePassActivityBindingImpl.AfterTextChangedImpl1 setValue(de.bravaria.ui.login.changepass.ChangePassViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Relies on setValue having stored a non-null view model, which executeBindings
            // ensures by calling setValue only inside its null check.
            value.newPassAfterTextChanged(arg0);
        }
    }
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private de.bravaria.ui.login.changepass.ChangePassViewModel value;
        public ChangePassActivityBindingImpl.AfterTextChangedImpl setValue(de.bravaria.ui.login.changepass.ChangePassViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Works like AfterTextChangedImpl1 but forwards the verify-password field's edits.
            value.verifyPassAfterTextChanged(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showLoading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}

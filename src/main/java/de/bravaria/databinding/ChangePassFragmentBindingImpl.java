/*
 * Binds the change-password screen's views to its view model. setViewModel and showLoading changes
 * set bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under
 * the object's lock and updates only what the set bits cover: the progress bar's visibility from
 * showLoading, and the after-text listeners on the new and verify password fields. The two
 * listener classes hold the current view model and pass text edits on to it. Bit 0x1 marks
 * showLoading, 0x2 the view model and 0x4 a full refresh.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

public class ChangePassFragmentBindingImpl extends ChangePassFragmentBinding  {

    /**
     * sIncludes is null, so no included binding layouts are mapped; sViewsWithIds puts three views
     * found by id into slots 4 to 6 of the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.inputOldPassword, 4);
        sViewsWithIds.put(R.id.inputNewPasswordWrapper, 5);
        sViewsWithIds.put(R.id.inputVerifyPasswordWrapper, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // listeners
    private ChangePassFragmentBindingImpl.AfterTextChangedImpl mViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private ChangePassFragmentBindingImpl.AfterTextChangedImpl1 mViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;

    /**
     * mapBindings walks the root and fills a 7-slot array, one entry per kept view, which the
     * private constructor casts and hands to the base class.
     */
    public ChangePassFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChangePassFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields watched, matching local field 0 used for
        // showLoading; each slot is cast to the view type the base constructor's parameter
        // expects.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.inputNewPassword.setTag(null);
        this.inputVerifyPassword.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings pass fills every view, even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only variable id 9 is accepted and routed to setViewModel; any other id returns false so the
     * caller knows this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.login.changepass.ChangePassViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.login.changepass.ChangePassViewModel ViewModel) {
        // The reference is stored before bit 0x2 is set, so the rebind requested by this call
        // reads the new view model.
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
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks bit 0x1; returning true tells the base class a rebind is needed, any
     * other id is ignored.
     */
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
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
        // Copying and zeroing the flags in one locked block means a change that arrives while
        // views are being updated sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.bravaria.ui.login.changepass.ChangePassViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelShowLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoading1 = null;
        ChangePassFragmentBindingImpl.AfterTextChangedImpl viewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        boolean viewModelShowLoadingJavaLangBooleanFalse = false;
        ChangePassFragmentBindingImpl.AfterTextChangedImpl1 viewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;

        // Mask 0x7 covers all three bits, since the loading state depends on the view model, its
        // showLoading LiveData and a full refresh. Example: a LiveData update sets only 0x1, so
        // this block runs and the 0x6 block is skipped.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.showLoading
                    viewModelShowLoading1 = viewModel.getShowLoading();
                }
                // Replaces whatever was registered under local field 0 with the current LiveData,
                // so updates from it reach onFieldChange; with null the old registration is
                // dropped.
                updateLiveDataRegistration(0, viewModelShowLoading1);


                if (viewModelShowLoading1 != null) {
                    // read viewModel.showLoading.getValue()
                    viewModelShowLoading = viewModelShowLoading1.getValue();
                }
                // read safeUnbox(viewModel.showLoading.getValue())
                viewModelShowLoadingJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoading);
        }
        // Mask 0x6 rebuilds the listeners only when the view model itself changes or on a full
        // refresh, not when showLoading alone changes.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel::verifyPassAfterTextChanged
                    viewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new ChangePassFragmentBindingImpl.AfterTextChangedImpl()) : mViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel::newPassAfterTextChanged
                    viewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new ChangePassFragmentBindingImpl.AfterTextChangedImpl1()) : mViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.progressBar, viewModelShowLoadingJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the after-text callback is passed, the other slots are null; with a null view
            // model both listeners are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputNewPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, viewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputVerifyPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, viewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        /**
         * Replaced by each setValue call from executeBindings, so one instance serves successive
         * view models.
         */
        private de.bravaria.ui.login.changepass.ChangePassViewModel value;
        public AfterTextChangedImpl setValue(de.bravaria.ui.login.changepass.ChangePassViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.verifyPassAfterTextChanged(arg0); 
        }
    }
    public static class AfterTextChangedImpl1 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private de.bravaria.ui.login.changepass.ChangePassViewModel value;
        public AfterTextChangedImpl1 setValue(de.bravaria.ui.login.changepass.ChangePassViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.newPassAfterTextChanged(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showLoading
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

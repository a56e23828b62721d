/*
 * Binds an AboutViewModel to a ConstraintLayout holding text views, guidelines, an image, a
 * ProgressBar and a clickable softwareUsed entry that calls navigateToSoftwareLegal. Three sources
 * are observed in slots 0 to 2. showLoading and uciServerVersion are LiveData registered through
 * updateLiveDataRegistration, and hasUserUccPremiumLicence is an ObservableField registered
 * through updateRegistration. A change sets its bit in mDirtyFlags. executeBindings then reads and
 * clears those bits under the lock and reapplies only the views whose mask includes a set bit. The
 * androidVersion, phoneModel, buildNumber and appVersion strings are read only when the view model
 * is set or everything is invalidated.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.bravaria.about.AboutViewModel;

public class FragmentAboutBindingImpl extends FragmentAboutBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no binding expressions get fixed slots 9 to 19 in the bindings
        // array, next to the bound views at 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.bravaria.R.id.guideline_fifty_percent, 9);
        sViewsWithIds.put(de.bravaria.R.id.guideline_twenty_percent_horizontal, 10);
        sViewsWithIds.put(de.bravaria.R.id.guideline_thirty_percent_horizontal, 11);
        sViewsWithIds.put(de.bravaria.R.id.guideline_fourty_five_percent_horizontal, 12);
        sViewsWithIds.put(de.bravaria.R.id.guideline_seventy_percent_horizontal, 13);
        sViewsWithIds.put(de.bravaria.R.id.guideline_eighty_percent_horizontal, 14);
        sViewsWithIds.put(de.bravaria.R.id.bravaria_logo, 15);
        sViewsWithIds.put(de.bravaria.R.id.bravaria_logo_text, 16);
        sViewsWithIds.put(de.bravaria.R.id.device_type, 17);
        sViewsWithIds.put(de.bravaria.R.id.privacy_policy, 18);
        sViewsWithIds.put(de.bravaria.R.id.about_legal, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The view whose visibility follows showLoading.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView8;
    /**
     * Click listener with source id 1 for softwareUsed, attached only on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    // runtime flag = both input + output
    private long mDirtyFlags = -1L;

    public FragmentAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 20 slots: indices 0 to 8 for bound views and 9 to 19 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private FragmentAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed slots. The views follow the base constructor's parameter
        // order and are picked from the bindings array by index, so this order must match that
        // constructor.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            );
        this.aboutLicence.setTag(null);
        this.androidVersion.setTag(null);
        this.buildNumber.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (android.widget.ProgressBar) bindings[8];
        this.mboundView8.setTag(null);
        this.phoneModel.setTag(null);
        this.softwareUsed.setTag(null);
        this.bravariaAppVersion.setTag(null);
        this.uciServerVersion.setTag(null);
        setRootTag(root);
        // listeners
        mCallback48 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Bit 0x10 makes the first pass fill every view and attach the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, and it is the only bit that attaches
            // the listener.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is handled; any other id returns false and leaves the binding
        // unchanged.
        if (9 == variableId) {
            setViewModel((AboutViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x8 is in every mask except the listener mask, so a new view model refreshes every
            // value, including the four strings that are never observed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slots 0 and 1 are LiveData and slot 2 is an ObservableField, matching the
                // registration calls in executeBindings.
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelUciServerVersion((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelHasUserUccPremiumLicence((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelShowLoading(
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        // A LiveData change reports fieldId 0 and sets the loading bit 0x1; returning true asks
        // for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUciServerVersion(
            androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUciServerVersion, int fieldId) {
        // Sets bit 0x2 when the server version LiveData reports a new value.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasUserUccPremiumLicence(
            androidx.databinding.ObservableField<java.lang.String> ViewModelHasUserUccPremiumLicence, int fieldId) {
        // Sets bit 0x4 when the licence field reports a whole-value change.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change set during the pass marks the
            // next pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults stand whenever the view model is null: every text is set from null, and the
        // loading flag stays false.
        java.lang.String viewModelAppVersion = null;
        java.lang.String viewModelAndroidVersion = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading = null;
        java.lang.String viewModelPhoneModel = null;
        java.lang.String viewModelUciServerVersionGet = null;
        java.lang.String viewModelBuildNumber = null;
        boolean viewModelShowLoadingGetValue = false;
        java.lang.String viewModelHasUserUccPremiumLicenceGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUciServerVersion = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelHasUserUccPremiumLicence = null;
        de.bravaria.about.AboutViewModel ViewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {




            // 0x18 is only the view model and invalidate-all bits. These four getters return plain
            // strings with no listener, so a later change to them shows only after a new
            // setViewModel or invalidateAll.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.androidVersion
                        viewModelAndroidVersion = ViewModel.getAndroidVersion();
                        // read viewModel.phoneModel
                        viewModelPhoneModel = ViewModel.getPhoneModel();
                        // read viewModel.buildNumber
                        viewModelBuildNumber = ViewModel.getBuildNumber();
                        // read viewModel.appVersion
                        viewModelAppVersion = ViewModel.getAppVersion();
                    }
            }
            // 0x19 adds the loading bit. Example: with only 0x1 set, 0x1 & 0x19 = 1, so
            // showLoading is reread, while 0x1 & 0x18 = 0 skips the four strings.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (ViewModel != null) {
                        // read viewModel.showLoading
                        ViewModelShowLoading = ViewModel.getShowLoading();
                    }
                    // LiveData slots are observed only while the binding has a lifecycle owner.
                    // Passing null drops the observer on the previous view model's LiveData.
                    updateLiveDataRegistration(0, ViewModelShowLoading);


                    if (ViewModelShowLoading != null) {
                        // read viewModel.showLoading.getValue(), a null value counts as false
                        viewModelShowLoadingGetValue = ViewDataBinding.safeUnbox(ViewModelShowLoading.getValue());
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (ViewModel != null) {
                    // read viewModel.uciServerVersion
                    ViewModelUciServerVersion = ViewModel.getUciServerVersion();
                }
                // Slot 1 is handled the same way. getValue is null until a value is set, and the
                // text is then set from null.
                updateLiveDataRegistration(1, ViewModelUciServerVersion);


                if (ViewModelUciServerVersion != null) {
                    // read viewModel.uciServerVersion.getValue()
                    viewModelUciServerVersionGet = ViewModelUciServerVersion.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (ViewModel != null) {
                    // read viewModel.hasUserUccPremiumLicence
                    ViewModelHasUserUccPremiumLicence = ViewModel.getHasUserUccPremiumLicence();
                }
                // The licence field is a plain observable, so it is watched without any lifecycle
                // owner.
                updateRegistration(2, ViewModelHasUserUccPremiumLicence);


                if (ViewModelHasUserUccPremiumLicence != null) {
                    // read viewModel.hasUserUccPremiumLicence.get()
                    viewModelHasUserUccPremiumLicenceGet = ViewModelHasUserUccPremiumLicence.get();
                }
            }
        }
        // The licence text and the server version each have their own mask, so a change to one
        // does not reapply the other.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aboutLicence, viewModelHasUserUccPremiumLicenceGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.androidVersion, viewModelAndroidVersion);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buildNumber, viewModelBuildNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneModel, viewModelPhoneModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bravariaAppVersion, viewModelAppVersion);
        }
        // mboundView8 gets the loading flag through setVisibleElseGone; an unset or null value
        // gives false.
        if ((dirtyFlags & 0x19L) != 0) {

            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView8, viewModelShowLoadingGetValue);
        }
        // mCallback48 is the same instance on every pass, so attaching it on invalidate-all alone
        // is enough.
        if ((dirtyFlags & 0x10L) != 0) {

            this.softwareUsed.setOnClickListener(mCallback48);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uciServerVersion, viewModelUciServerVersionGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.bravaria.about.AboutViewModel ViewModel = mViewModel;
        // viewModel != null
        boolean ViewModelJavaLangObjectNull = false;


        // mViewModel is read once into a local, so the null check and the call see the same
        // object. sourceId is ignored because mCallback48 is the only callback in this class.
        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {




            ViewModel.navigateToSoftwareLegal();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.showLoading
        flag 1 (0x2L): viewModel.uciServerVersion
        flag 2 (0x4L): viewModel.hasUserUccPremiumLicence
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll()
    flag mapping end*/
}

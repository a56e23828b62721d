/*
 * Binds the profile_activity views to a ProfileViewModel, tracking changes in a five-bit dirty
 * mask: 0x1 the observed User, 0x2 the user LiveData, 0x4 the showLoading LiveData, 0x8 a new view
 * model, 0x10 invalidateAll. Writers set bits under the instance lock and request a rebind.
 * executeBindings takes and clears the mask, re-reads only the affected values, re-registers
 * observers and updates the matching views. Text edits flow back into the User through inverse
 * listeners. Callback stubs forward events to the view model, and clicks reach onImageClick
 * through _internalCallbackOnClick.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.BR;
import de.bravaria.R;

public class ProfileActivityBindingImpl extends ProfileActivityBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * No included sub-layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each listed view ID to a slot of the bindings array; for example R.id.toolbar goes to
     * slot 11, which the private constructor casts to Toolbar.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_call_state, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.profile_image, 12);
        sViewsWithIds.put(R.id.input_firstname_wrapper, 13);
        sViewsWithIds.put(R.id.input_email_wrapper, 14);
        sViewsWithIds.put(R.id.input_old_password, 15);
        sViewsWithIds.put(R.id.input_new_password_wrapper, 16);
        sViewsWithIds.put(R.id.input_verify_password_wrapper, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    // listeners
    private AfterTextChangedImpl2 mViewModelEmailAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    /**
     * Each listener stub is created the first time executeBindings needs it and then reused. On
     * every rebind setValue re-points it at the current view model instead of allocating a new
     * one.
     */
    private AfterTextChangedImpl1 mViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private Function0Impl mViewModelOnImageLongClickKotlinJvmFunctionsFunction0;
    private AfterTextChangedImpl mViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills an 18-slot array, covering every index from 0 through 17
     * that the private constructor reads.
     */
    public ProfileActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ProfileActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, matching cases 0 to 2 in onFieldChange. Each
        // further argument is the bindings slot for one view, cast to the type the base class
        // declares.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.EditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            );
        // Clears the tags on the views that carry bindings. setRootTag then attaches this binding
        // to root so a later bind on the same root can find it.
        this.coordinator.setTag(null);
        this.inputEmail.setTag(null);
        this.inputFirstname.setTag(null);
        this.inputLastname.setTag(null);
        this.inputLoginId.setTag(null);
        this.inputNewPassword.setTag(null);
        this.inputVerifyPassword.setTag(null);
        // The RelativeLayout at slot 1 has no public field in the base class, so it is held
        // privately here.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.profileImageWrapper.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Schedules the first full binding pass, so every view is populated even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial -1L with just the 0x10 bit. Every
                // mask tested in executeBindings (0x18, 0x1b, 0x1c and 0x10) contains this bit, so
                // one pass refreshes all views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a LiveData or User change that has
            // not been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is the id this binding uses for its view model, the same id setViewModel notifies.
        // Any other id returns false and changes nothing.
        if (17 == variableId) {
            setViewModel((de.bravaria.ui.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.bravaria.ui.profile.ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 makes the next pass re-read everything that depends on the view model: listener
            // stubs (mask 0x18), user fields (0x1b) and the loading flag (0x1c).
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that the view-model variable changed; the rebind request
        // follows.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings: 0 for the User object, 1 for the user LiveData, 2 for showLoading.
        // Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserGetValue((de.bravaria.api.user.model.User) object, fieldId);
            case 1 :
                return onChangeViewModelUser((androidx.lifecycle.MutableLiveData<de.bravaria.api.user.model.User>) object, fieldId);
            case 2 :
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUserGetValue(de.bravaria.api.user.model.User ViewModelUserValue, int fieldId) {
        // Only a whole-object notification (BR._all) sets 0x1. A change reported with a single
        // property id returns false and sets no bit, so the text fields are not refreshed for it.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires when the user LiveData emits; 0x2 is part of the 0x1b mask, so the text fields are
     * reloaded from the new value.
     */
    private boolean onChangeViewModelUser(androidx.lifecycle.MutableLiveData<de.bravaria.api.user.model.User> ViewModelUser, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires when showLoading emits; 0x4 is tested only by the 0x1c mask, so only the progress bar
     * is updated.
     */
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask in one locked step matters for changes that arrive
        // mid-pass: they set fresh bits and trigger another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelUserValueEmail = null;
        java.lang.String viewModelUserValueLogin = null;
        boolean viewModelShowLoadingValueInt0Visible = false;
        java.lang.String viewModelUserValueFirstName = null;
        // The view model is read once into a local, so the whole pass works with one instance even
        // if setViewModel runs meanwhile.
        de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoading = null;
        androidx.lifecycle.MutableLiveData<de.bravaria.api.user.model.User> viewModelUser = null;
        java.lang.String viewModelUserValueFamilyName = null;
        AfterTextChangedImpl androidDatabindingInMemoryViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> viewModelOnImageLongClickKotlinJvmFunctionsFunction0 = null;
        AfterTextChangedImpl1 androidDatabindingInMemoryViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        de.bravaria.api.user.model.User viewModelUserValue = null;
        AfterTextChangedImpl2 androidDatabindingInMemoryViewModelEmailAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;

        // 0x1f covers all five bits; with none set the read phase is skipped and every write
        // branch below also tests zero.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Stubs are refreshed only on invalidateAll or a new view model. With a null view
            // model the locals stay null, so the watchers and long-click handler get null
            // callbacks.
            if ((dirtyFlags & 0x18L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel::verifyPassAfterTextChanged
                        androidDatabindingInMemoryViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl()) : mViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(viewModel));
                        // read ViewModel::newPassAfterTextChanged
                        androidDatabindingInMemoryViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl1()) : mViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(viewModel));
                        // read ViewModel::emailAfterTextChanged
                        androidDatabindingInMemoryViewModelEmailAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mViewModelEmailAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mViewModelEmailAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl2()) : mViewModelEmailAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(viewModel));
                        // read ViewModel::onImageLongClick
                        viewModelOnImageLongClickKotlinJvmFunctionsFunction0 = (((mViewModelOnImageLongClickKotlinJvmFunctionsFunction0 == null) ? (mViewModelOnImageLongClickKotlinJvmFunctionsFunction0 = new Function0Impl()) : mViewModelOnImageLongClickKotlinJvmFunctionsFunction0).setValue(viewModel));
                    }
            }
            // Example: when only showLoading fired, dirtyFlags is 0x4 and 0x4 & 0x1b is 0, so the
            // user is neither re-read nor re-registered.
            if ((dirtyFlags & 0x1bL) != 0) {

                if (viewModel != null) {
                    // read ViewModel::user
                    viewModelUser = viewModel.getUser();
                }

                // Registering slot 1 moves observation to the current LiveData, or drops it when
                // viewModelUser is null; later emissions arrive at onFieldChange case 1.
                updateLiveDataRegistration(1, viewModelUser);


                if (viewModelUser != null) {
                    // read ViewModel.user.value
                    viewModelUserValue = viewModelUser.getValue();
                }

                // Registers the current User under slot 0 so its whole-object notifications reach
                // onChangeViewModelUserGetValue; a null User clears that slot.
                updateRegistration(0, viewModelUserValue);


                // With a null User all four text locals stay null, and the setText calls below
                // receive null.
                if ((dirtyFlags & 0x1bL) != 0) {
                    if (viewModelUserValue != null) {
                        // read ViewModel.user.value.email
                        viewModelUserValueEmail = viewModelUserValue.getEmail();
                    }
                }
                if ((dirtyFlags & 0x1bL) != 0) {
                    if (viewModelUserValue != null) {
                        // read ViewModel.user.value.login
                        viewModelUserValueLogin = viewModelUserValue.getLogin();
                        // read ViewModel.user.value.firstName
                        viewModelUserValueFirstName = viewModelUserValue.getFirstName();
                        // read ViewModel.user.value.familyName
                        viewModelUserValueFamilyName = viewModelUserValue.getFamilyName();
                    }
                }
            }
            // Runs on 0x4 (showLoading emitted), 0x8 (new view model) or 0x10 (invalidateAll).
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read ViewModel::showLoading
                    viewModelShowLoading = viewModel.getShowLoading();
                }

                // Observing slot 2 means the next showLoading emission sets 0x4 and schedules
                // another pass.
                updateLiveDataRegistration(2, viewModelShowLoading);


                // safeUnbox turns a null Boolean into false, so a LiveData with no value yet
                // counts as not loading.
                if (viewModelShowLoading != null) {
                    // read ViewModel.showLoading.getValue()
                    viewModelShowLoadingValueInt0Visible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoading.getValue());
                }
            }
        }
        // TextViewBindingAdapter.setText leaves a field alone when its text already equals the new
        // value. Rebinding after the user's own edit therefore does not reset the cursor.
        if ((dirtyFlags & 0x1bL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEmail, viewModelUserValueEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputFirstname, viewModelUserValueFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputLastname, viewModelUserValueFamilyName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputLoginId, viewModelUserValueLogin);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Email gets both the view-model callback and the inverse listener, so one edit calls
            // emailAfterTextChanged and also writes the text into the User.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)androidDatabindingInMemoryViewModelEmailAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, inputEmailandroidTextAttrChanged);
            // The password fields get only the view-model callback; no inverse listener is
            // attached, so their text is not written into the User here.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputNewPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)androidDatabindingInMemoryViewModelNewPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputVerifyPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)androidDatabindingInMemoryViewModelVerifyPassAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (androidx.databinding.InverseBindingListener)null);
            // The long-click callback depends on the view model, so it is refreshed in this
            // branch; the plain click listener below is installed once.
            de.bravaria.utils.BindingsKt.addOnLongClickListener(this.profileImageWrapper, viewModelOnImageLongClickKotlinJvmFunctionsFunction0);
        }
        // Only invalidateAll sets 0x10, so this branch runs at construction and after explicit
        // invalidation. Its listeners read mViewModel when they fire, so they need no refresh when
        // the view model changes.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputFirstname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputFirstnameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputLastname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputLastnameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputLoginId, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputLoginIdandroidTextAttrChanged);
            // mCallback23 forwards clicks to _internalCallbackOnClick with source id 1.
            this.profileImageWrapper.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The flag is false whenever the view model, its LiveData or the value is null.
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.progressBar, viewModelShowLoadingValueInt0Visible);
        }
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        /**
         * executeBindings calls setValue only with a non-null view model, so an installed stub
         * forwards to a real instance.
         */
        private de.bravaria.ui.profile.ProfileViewModel value;
        public AfterTextChangedImpl setValue(de.bravaria.ui.profile.ProfileViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller install no callback instead of
            // a stub that would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            value.verifyPassAfterTextChanged(arg0);
        }
    }
    /**
     * Same pattern as AfterTextChangedImpl, forwarding new-password edits to
     * newPassAfterTextChanged.
     */
    public static class AfterTextChangedImpl1 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private de.bravaria.ui.profile.ProfileViewModel value;
        public AfterTextChangedImpl1 setValue(de.bravaria.ui.profile.ProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            value.newPassAfterTextChanged(arg0);
        }
    }
    /**
     * Adapts the view model's onImageLongClick to a Kotlin Function0 so it can be passed to
     * addOnLongClickListener.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit>{
        private de.bravaria.ui.profile.ProfileViewModel value;
        public Function0Impl setValue(de.bravaria.ui.profile.ProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            value.onImageLongClick();
        return null;
        }
    }
    /**
     * Same pattern, forwarding email edits to emailAfterTextChanged.
     */
    public static class AfterTextChangedImpl2 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private de.bravaria.ui.profile.ProfileViewModel value;
        public AfterTextChangedImpl2 setValue(de.bravaria.ui.profile.ProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            value.emailAfterTextChanged(arg0);
        }
    }
    /**
     * Runs when the email text changes. It reads the text as a String and walks the view model,
     * the user LiveData and its value, calling setEmail only if all three are non-null; otherwise
     * the edit is dropped. The text goes into the existing User rather than posting a new value to
     * the LiveData.
     */
    private androidx.databinding.InverseBindingListener inputEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.value.email
            //         is viewModel.user.value.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputEmail);
            // localize variables for thread safety
            // viewModel.user.value != null
            boolean viewModelUserValueJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.user.value
            de.bravaria.api.user.model.User viewModelUserValue = null;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<de.bravaria.api.user.model.User> viewModelUser = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // The view model is read when the listener fires, so it follows whatever setViewModel
            // last stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUser = viewModel.getUser();

                viewModelUserValueJavaLangObjectNull = (viewModelUser) != (null);
                // The flag first records whether the LiveData is non-null and is then reused for
                // the User value.
                if (viewModelUserValueJavaLangObjectNull) {


                    viewModelUserValue = viewModelUser.getValue();

                    viewModelUserValueJavaLangObjectNull = (viewModelUserValue) != (null);
                    if (viewModelUserValueJavaLangObjectNull) {




                        viewModelUserValue.setEmail(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same walk as the email listener, ending in setFirstName; it is installed once, in the 0x10
     * branch.
     */
    private androidx.databinding.InverseBindingListener inputFirstnameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.value.firstName
            //         is viewModel.user.value.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputFirstname);
            // localize variables for thread safety
            // viewModel.user.value != null
            boolean viewModelUserValueJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.user.value
            de.bravaria.api.user.model.User viewModelUserValue = null;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<de.bravaria.api.user.model.User> viewModelUser = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUser = viewModel.getUser();

                viewModelUserValueJavaLangObjectNull = (viewModelUser) != (null);
                if (viewModelUserValueJavaLangObjectNull) {


                    viewModelUserValue = viewModelUser.getValue();

                    viewModelUserValueJavaLangObjectNull = (viewModelUserValue) != (null);
                    if (viewModelUserValueJavaLangObjectNull) {




                        viewModelUserValue.setFirstName(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same null walk, ending in setFamilyName; an edit made before the user LiveData holds a value
     * is not stored.
     */
    private androidx.databinding.InverseBindingListener inputLastnameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.value.familyName
            //         is viewModel.user.value.setFamilyName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputLastname);
            // localize variables for thread safety
            // viewModel.user != null
            boolean viewModelUserJavaLangObjectNull = false;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<de.bravaria.api.user.model.User> viewModelUser = null;
            // viewModel
            de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.user.value
            de.bravaria.api.user.model.User viewModelUserValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelUser = viewModel.getUser();

                viewModelUserJavaLangObjectNull = (viewModelUser) != (null);
                if (viewModelUserJavaLangObjectNull) {




                    viewModelUserValue = viewModelUser.getValue();

                    if (viewModelUserValue != null) {
                        // viewModel.user.value is not null and need to set its java.lang.String familyName
                        viewModelUserValue.setFamilyName(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same walk for the login field, ending in setLogin.
     */
    private androidx.databinding.InverseBindingListener inputLoginIdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.value.login
            //         is viewModel.user.value.setLogin((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputLoginId);
            // localize variables for thread safety
            // viewModel
            de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.user.value != null
            boolean viewModelUserValueJavaLangObjectNull = false;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<de.bravaria.api.user.model.User> viewModelUser = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.user.value
            de.bravaria.api.user.model.User viewModelUserValue = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUser = viewModel.getUser();

                viewModelUserValueJavaLangObjectNull = (viewModelUser) != (null);
                if (viewModelUserValueJavaLangObjectNull) {


                    viewModelUserValue = viewModelUser.getValue();

                    if (viewModelUserValue != null) {
                        // viewModel.user.value is not null and need to set its java.lang.String login
                        viewModelUserValue.setLogin(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    // Listeners
    private final android.view.View.OnClickListener mCallback23;
    // Callback
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull;
        // viewModel
        de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;


        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked because mCallback23 is the only click callback routed here; with
        // no view model set the click does nothing.
        if (viewModelJavaLangObjectNull) {



            viewModel.onImageClick();
        }
    }
}

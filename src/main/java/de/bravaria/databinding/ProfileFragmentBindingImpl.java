/*
 * Connects the profile screen's views to a profile view model in both directions. It fills the
 * first name, last name, email and login fields from the view model's current user, shows or hides
 * a progress bar, and shows a profile image. It sends text edits, clicks and long clicks back to
 * the view model. Each change sets a bit in one dirty-flag word: setViewModel, the
 * observable-change callbacks and invalidateAll set bits and request a rebind. executeBindings
 * later takes and clears that word under the object's lock and updates only the views whose bits
 * were set, while four inverse listeners write field edits back into the current user object.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

/**
 * Implementing the callback Listener lets the single click listener held in mCallback1 route
 * clicks on the image wrapper back into _internalCallbackOnClick.
 */
public class ProfileFragmentBindingImpl extends ProfileFragmentBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots in the bindings array that mapBindings fills. The
     * constructor then reads each view from its slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 10 to 19 hold views found only by id. For example, input_old_password goes into
        // slot 17, and the constructor passes bindings[17] to the parent as the old-password
        // field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_divider, 10);
        sViewsWithIds.put(R.id.input_firstname_wrapper, 11);
        sViewsWithIds.put(R.id.input_last_name_wrapper, 12);
        sViewsWithIds.put(R.id.input_email_wrapper, 13);
        sViewsWithIds.put(R.id.input_login_id_wrapper, 14);
        sViewsWithIds.put(R.id.password_divider, 15);
        sViewsWithIds.put(R.id.input_old_password_wrapper, 16);
        sViewsWithIds.put(R.id.input_old_password, 17);
        sViewsWithIds.put(R.id.input_new_password_wrapper, 18);
        sViewsWithIds.put(R.id.input_verify_password_wrapper, 19);
    }
    // views
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView profileImageView;
    // listeners
    @Nullable
    private de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl mViewModelVerifyPassAfterTextChanged;
    /**
     * Each listener stub is created on the first bind that has a view model and is reused
     * afterwards. Later binds only swap the view model it holds through setValue.
     */
    @Nullable
    private de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl1 mViewModelNewPassAfterTextChanged;
    @Nullable
    private de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl2 mViewModelEmailAfterTextChanged;
    @Nullable
    private de.bravaria.databinding.ProfileFragmentBindingImpl.Function0Impl mViewModelImageLongClick;
    // onClick
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // inverse bindings
    private androidx.databinding.InverseBindingListener inputEmailAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the email field's text into the current user object. If the view model, its user
        // LiveData or the LiveData's value is null, the edit is dropped and stays only in the
        // view. The setter changes the User in place, so the LiveData itself is not set again.
        @Override
        public void onChange() {
            // Inverse of viewModel.user.email
            //         is viewModel.user.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputEmail);
            // localize variables for thread safety
            // viewModel
            de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<de.bravaria.shared.api.user.model.User> viewModelUser = null;
            // viewModel.user.getValue()
            de.bravaria.shared.api.user.model.User viewModelUserValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.user != null
            boolean viewModelUserJavaLangObjectNull = false;
            // viewModel.user.getValue() != null
            boolean viewModelUserValueJavaLangObjectNull = false;

            // Each step of the chain is read only after the previous one proved non-null, so no
            // null access can occur.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelUser = viewModel.getUser();

                viewModelUserJavaLangObjectNull = (viewModelUser) != (null);
                if (viewModelUserJavaLangObjectNull) {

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
     * Same path as the email listener, but copies the first-name field's text into setFirstName.
     */
    private androidx.databinding.InverseBindingListener inputFirstnameAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.firstName
            //         is viewModel.user.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputFirstname);
            // localize variables for thread safety
            // viewModel
            de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<de.bravaria.shared.api.user.model.User> viewModelUser = null;
            // viewModel.user.getValue()
            de.bravaria.shared.api.user.model.User viewModelUserValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.user != null
            boolean viewModelUserJavaLangObjectNull = false;
            // viewModel.user.getValue() != null
            boolean viewModelUserValueJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelUser = viewModel.getUser();

                viewModelUserJavaLangObjectNull = (viewModelUser) != (null);
                if (viewModelUserJavaLangObjectNull) {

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
     * Same path as the email listener, but the last-name field is written into the user's
     * familyName.
     */
    private androidx.databinding.InverseBindingListener inputLastnameAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.familyName
            //         is viewModel.user.setFamilyName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputLastname);
            // localize variables for thread safety
            // viewModel.user
            androidx.lifecycle.MutableLiveData<de.bravaria.shared.api.user.model.User> viewModelUser = null;
            // viewModel
            de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.user.getValue()
            de.bravaria.shared.api.user.model.User viewModelUserValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.user != null
            boolean viewModelUserJavaLangObjectNull = false;
            // viewModel.user.getValue() != null
            boolean viewModelUserValueJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelUser = viewModel.getUser();

                viewModelUserJavaLangObjectNull = (viewModelUser) != (null);
                if (viewModelUserJavaLangObjectNull) {

                    viewModelUserValue = viewModelUser.getValue();

                    viewModelUserValueJavaLangObjectNull = (viewModelUserValue) != (null);
                    if (viewModelUserValueJavaLangObjectNull) {

                        viewModelUserValue.setFamilyName(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same path as the email listener, but copies the login field's text into setLogin.
     */
    private androidx.databinding.InverseBindingListener inputLoginIdAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.user.login
            //         is viewModel.user.setLogin((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputLoginId);
            // localize variables for thread safety
            // viewModel
            de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
            // viewModel.user
            androidx.lifecycle.MutableLiveData<de.bravaria.shared.api.user.model.User> viewModelUser = null;
            // viewModel.user.getValue()
            de.bravaria.shared.api.user.model.User viewModelUserValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.user != null
            boolean viewModelUserJavaLangObjectNull = false;
            // viewModel.user.getValue() != null
            boolean viewModelUserValueJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelUser = viewModel.getUser();

                viewModelUserJavaLangObjectNull = (viewModelUser) != (null);
                if (viewModelUserJavaLangObjectNull) {

                    viewModelUserValue = viewModelUser.getValue();

                    viewModelUserValueJavaLangObjectNull = (viewModelUserValue) != (null);
                    if (viewModelUserValueJavaLangObjectNull) {

                        viewModelUserValue.setLogin(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    // Assign fields
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks the view tree under root and fills a 20-slot array, indexes 0 to 19. The
     * private constructor then casts each slot to its view type.
     */
    public ProfileFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * The 4 given to the parent is the count of observed local fields, matching cases 0 to 3 in
     * onFieldChange. The slot order must match the parent constructor's parameter order. Slot 2 is
     * not passed up; this class keeps it as profileImageView.
     */
    private ProfileFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 4
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // After a bound view is captured in a field, its tag is cleared so the tag used to find it
        // does not stay on the view.
        this.coordinator.setTag(null);
        this.inputEmail.setTag(null);
        this.inputFirstname.setTag(null);
        this.inputLastname.setTag(null);
        this.inputLoginId.setTag(null);
        this.inputNewPassword.setTag(null);
        this.inputVerifyPassword.setTag(null);
        this.profileImageView = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.profileImageView.setTag(null);
        this.profileImageWrapper.setTag(null);
        this.progressBar.setTag(null);
        // Marks the root view as belonging to this binding.
        setRootTag(root);
        // listeners
        mCallback1 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Forces the first executeBindings to run every section, because 0x20 is in every mask it
        // tests.
        invalidateAll();
    }

    /**
     * Sets the full-rebind bit and schedules a rebind. Every mask in executeBindings (0x3f, 0x33,
     * 0x30, 0x34, 0x38, 0x20) contains 0x20, so plain assignment is enough and no other bit needs
     * keeping.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set. This includes the state right after
     * construction, because mDirtyFlags starts at -1.
     */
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
     * Only variable id 9 is handled, and it goes to setViewModel. Any other id returns false so
     * the caller knows the variable was not taken. A value of the wrong type throws
     * ClassCastException on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model before setting bit 0x10, so the next executeBindings reads the new
     * one. A null view model is accepted: the bound values then fall back to null and false, and
     * the listener stubs come out null.
     */
    @Override
    public void setViewModel(@Nullable de.bravaria.ui.profile.ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Announces the change under the same id 9 that setVariable accepts.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateRegistration or updateLiveDataRegistration in
     * executeBindings: 0 is the user value, 1 the user LiveData, 2 showLoading, 3 profileImage. A
     * true result tells the base class to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserGetValue((de.bravaria.shared.api.user.model.User) object, fieldId);
            case 1 :
                return onChangeViewModelUser((androidx.lifecycle.MutableLiveData<de.bravaria.shared.api.user.model.User>) object, fieldId);
            case 2 :
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelProfileImage((androidx.databinding.ObservableField<de.bravaria.utils.ImageSource>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1; any other field id is ignored and returns false. With that bit
     * set, the user section of executeBindings runs again and re-reads all four strings.
     */
    private boolean onChangeViewModelUserGetValue(de.bravaria.shared.api.user.model.User ViewModelUserGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A new value in the user LiveData sets 0x2. This makes executeBindings re-read the value and
     * move the slot 0 registration to the new User.
     */
    private boolean onChangeViewModelUser(androidx.lifecycle.MutableLiveData<de.bravaria.shared.api.user.model.User> ViewModelUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A new showLoading value sets 0x4, which reruns only the progress-bar section.
     */
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * A profileImage change sets 0x8, which reruns only the image section.
     */
    private boolean onChangeViewModelProfileImage(androidx.databinding.ObservableField<de.bravaria.utils.ImageSource> ViewModelProfileImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the flags and clears them under the lock. A change that arrives while
     * views are being updated therefore sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.user.email
        java.lang.String viewModelUserEmail = null;
        // viewModel.user.login
        java.lang.String viewModelUserLogin = null;
        // viewModel.user.familyName
        java.lang.String viewModelUserFamilyName = null;
        // viewModel.showLoading
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoading = null;
        // viewModel.user
        androidx.lifecycle.MutableLiveData<de.bravaria.shared.api.user.model.User> viewModelUser = null;
        // viewModel.showLoading.getValue()
        java.lang.Boolean viewModelShowLoadingValueInt = null;
        // viewModel.user.firstName
        java.lang.String viewModelUserFirstName = null;
        // viewModel.profileImage
        androidx.databinding.ObservableField<de.bravaria.utils.ImageSource> viewModelProfileImage = null;
        // viewModel.profileImage.get()
        de.bravaria.utils.ImageSource viewModelProfileImageGetInt = null;
        // viewModel.user.getValue()
        de.bravaria.shared.api.user.model.User viewModelUserValue = null;
        // viewModel
        de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;
        // viewModel.showLoading.getValue() != null
        boolean viewModelShowLoadingValueJavaLangObjectNull = false;
        // viewModel.profileImage.get() != null
        boolean viewModelProfileImageGetJavaLangObjectNull = false;
        // viewModel.user.getValue() != null
        boolean viewModelUserValueJavaLangObjectNull = false;
        // viewModel.showLoading.getValue()
        boolean viewModelShowLoadingValueInt_1 = false;
        // viewModel.profileImage.get()
        de.bravaria.utils.ImageSource viewModelProfileImageGet = null;
        // viewModel.verifyPassAfterTextChanged
        de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl viewModelVerifyPassAfterTextChanged = null;
        // viewModel.newPassAfterTextChanged
        de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl1 viewModelNewPassAfterTextChanged = null;
        // viewModel.emailAfterTextChanged
        de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl2 viewModelEmailAfterTextChanged = null;
        // viewModel.imageLongClick
        de.bravaria.databinding.ProfileFragmentBindingImpl.Function0Impl viewModelImageLongClick = null;

        // 0x3f is the union of all six bits, so a pass with nothing dirty skips every read.
        if ((dirtyFlags & 0x3fL) != 0) {

                // Stubs are rebuilt only when the view model changed (0x10) or on a full rebind
                // (0x20). With a null view model every stub variable stays null, which removes
                // those listeners below.
                if ((dirtyFlags & 0x30L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.verifyPassAfterTextChanged
                            viewModelVerifyPassAfterTextChanged = (mViewModelVerifyPassAfterTextChanged == null ? (mViewModelVerifyPassAfterTextChanged = new de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl()) : mViewModelVerifyPassAfterTextChanged).setValue(viewModel);
                            // read viewModel.newPassAfterTextChanged
                            viewModelNewPassAfterTextChanged = (mViewModelNewPassAfterTextChanged == null ? (mViewModelNewPassAfterTextChanged = new de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl1()) : mViewModelNewPassAfterTextChanged).setValue(viewModel);
                            // read viewModel.emailAfterTextChanged
                            viewModelEmailAfterTextChanged = (mViewModelEmailAfterTextChanged == null ? (mViewModelEmailAfterTextChanged = new de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl2()) : mViewModelEmailAfterTextChanged).setValue(viewModel);
                            // read viewModel.imageLongClick
                            viewModelImageLongClick = (mViewModelImageLongClick == null ? (mViewModelImageLongClick = new de.bravaria.databinding.ProfileFragmentBindingImpl.Function0Impl()) : mViewModelImageLongClick).setValue(viewModel);
                        }
                }

                // Runs for 0x1, 0x2, 0x10 or 0x20. For example, if the LiveData gets a new User,
                // bit 0x2 leads here: slot 1 stays on the same LiveData, slot 0 moves to the new
                // User, and all four strings are read from it.
                if ((dirtyFlags & 0x33L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.user
                            viewModelUser = viewModel.getUser();
                        }
                        // Passing null stops observing the previous LiveData, so a removed view
                        // model no longer triggers rebinds.
                        updateLiveDataRegistration(1, viewModelUser);


                        if (viewModelUser != null) {
                            // read viewModel.user.getValue()
                            viewModelUserValue = viewModelUser.getValue();
                        }
                        updateRegistration(0, viewModelUserValue);


                        // With no user, the four strings stay null and the fields below are set
                        // with null.
                        viewModelUserValueJavaLangObjectNull = (viewModelUserValue) != (null);
                        if (viewModelUserValueJavaLangObjectNull) {


                            // read viewModel.user.email
                            viewModelUserEmail = viewModelUserValue.getEmail();
                            // read viewModel.user.login
                            viewModelUserLogin = viewModelUserValue.getLogin();
                            // read viewModel.user.firstName
                            viewModelUserFirstName = viewModelUserValue.getFirstName();
                            // read viewModel.user.familyName
                            viewModelUserFamilyName = viewModelUserValue.getFamilyName();
                        }
                }
                // A null view model, null LiveData or null value all leave
                // viewModelShowLoadingValueInt_1 false. This unboxes the Boolean without risking a
                // null dereference.
                if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.showLoading
                            viewModelShowLoading = viewModel.getShowLoading();
                        }
                        updateLiveDataRegistration(2, viewModelShowLoading);


                        if (viewModelShowLoading != null) {
                            // read viewModel.showLoading.getValue()
                            viewModelShowLoadingValueInt = viewModelShowLoading.getValue();
                        }


                        viewModelShowLoadingValueJavaLangObjectNull = (viewModelShowLoadingValueInt) != (null);
                        if (viewModelShowLoadingValueJavaLangObjectNull) {


                            // read viewModel.showLoading.getValue()
                            viewModelShowLoadingValueInt_1 = viewModelShowLoadingValueInt;
                        }
                }
                // Registering slot 3 makes later profileImage changes arrive as bit 0x8. A null
                // field or value passes null to setImageSource.
                if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.profileImage
                            viewModelProfileImage = viewModel.getProfileImage();
                        }
                        updateRegistration(3, viewModelProfileImage);


                        if (viewModelProfileImage != null) {
                            // read viewModel.profileImage.get()
                            viewModelProfileImageGetInt = viewModelProfileImage.get();
                        }


                        viewModelProfileImageGetJavaLangObjectNull = (viewModelProfileImageGetInt) != (null);
                        if (viewModelProfileImageGetJavaLangObjectNull) {


                            // read viewModel.profileImage.get()
                            viewModelProfileImageGet = viewModelProfileImageGetInt;
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x33L) != 0) {

                // Runs when either the user object or its LiveData changed, so a swapped user and
                // an edited user both refresh the fields.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEmail, viewModelUserEmail);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputFirstname, viewModelUserFirstName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputLastname, viewModelUserFamilyName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputLoginId, viewModelUserLogin);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The email field both forwards its text to the view model and writes back into the
            // user through inputEmailAttrChanged. The two password fields only forward text and
            // have no inverse listener, so their text never reaches the user object.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)viewModelEmailAfterTextChanged, inputEmailAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputNewPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)viewModelNewPassAfterTextChanged, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputVerifyPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)viewModelVerifyPassAfterTextChanged, (androidx.databinding.InverseBindingListener)null);
            // The long-click handler is set again on each view model change. It becomes null when
            // there is no view model.
            de.bravaria.utils.BindingsKt.addOnLongClickListener(this.profileImageWrapper, viewModelImageLongClick);
        }
        // These listeners are attached only on a full rebind. They need no refresh when the view
        // model changes, because each one reads mViewModel only when it fires.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputFirstname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputFirstnameAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputLastname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputLastnameAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputLoginId, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputLoginIdAttrChanged);
            this.profileImageWrapper.setOnClickListener(mCallback1);
        }
        // Runs for 0x8, 0x10 or 0x20, because the image depends on both the view model and its
        // profileImage field.
        if ((dirtyFlags & 0x38L) != 0) {

            de.bravaria.utils.BindingsKt.setImageSource(this.profileImageView, viewModelProfileImageGet);
        }
        // Runs for 0x4, 0x10 or 0x20 with the unboxed flag, which is false when no value is
        // present.
        if ((dirtyFlags & 0x34L) != 0) {

            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.progressBar, viewModelShowLoadingValueInt_1);
        }
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        /**
         * The view model that receives the event. It is replaced on each rebind through setValue.
         */
        private de.bravaria.ui.profile.ProfileViewModel value;
        /**
         * Returns null for a null view model, so the binding installs no listener instead of one
         * that would call into nothing.
         */
        public de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl setValue(de.bravaria.ui.profile.ProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Forwards the verify-password field's text to the view model.
            this.value.verifyPassAfterTextChanged(arg0);
        }
    }
    /**
     * Same pattern as AfterTextChangedImpl, but forwards the new-password field's text.
     */
    public static class AfterTextChangedImpl1 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private de.bravaria.ui.profile.ProfileViewModel value;
        public de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl1 setValue(de.bravaria.ui.profile.ProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.newPassAfterTextChanged(arg0);
        }
    }
    /**
     * Same pattern, but forwards the email field's text.
     */
    public static class AfterTextChangedImpl2 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private de.bravaria.ui.profile.ProfileViewModel value;
        public de.bravaria.databinding.ProfileFragmentBindingImpl.AfterTextChangedImpl2 setValue(de.bravaria.ui.profile.ProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.emailAfterTextChanged(arg0);
        }
    }
    /**
     * Wraps the view model's long-click handler as a Kotlin no-argument function for
     * addOnLongClickListener.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit>{
        private de.bravaria.ui.profile.ProfileViewModel value;
        public de.bravaria.databinding.ProfileFragmentBindingImpl.Function0Impl setValue(de.bravaria.ui.profile.ProfileViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.onImageLongClick();
            // Returning null stands in for Unit on this Java side; the result is not read here.
            return null;
        }
    }
    /**
     * sourceId is not checked, because mCallback1 (id 1) is the only click callback. mViewModel is
     * read when the click happens, so a view model set later takes effect without reattaching the
     * listener. A click with no view model does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.bravaria.ui.profile.ProfileViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onImageClick();
        }
    }
}

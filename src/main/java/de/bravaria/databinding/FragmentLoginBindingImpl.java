/*
 * Keeps a login form's views in step with a LoginViewModel in both directions. executeBindings
 * copies the view model's observable texts, error messages, switch state, loading flag and enabled
 * state into the views, while text watchers and a checked-change listener write user edits back
 * into the same observable fields. Pending work is tracked in one long bit set, mDirtyFlags: each
 * of the fifteen watched fields owns one bit that onFieldChange raises, 0x8000 marks a new view
 * model and 0x10000 a full refresh. executeBindings takes and clears that set under the object
 * lock, then updates only the views whose bits are raised. Clicks on three views come back through
 * _internalCallbackOnClick, which calls login or showOrHideElements on the current view model.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.BR;
import de.bravaria.R;

/**
 * Implementing the callback Listener interface lets the three click listeners built in the
 * constructor hand clicks back to _internalCallbackOnClick. View fields such as inputPassword,
 * loginButton and progressBar belong to FragmentLoginBinding, which receives them from the private
 * constructor.
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings is given null for this.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression, each paired with its slot in the bindings
        // array. Slots 16 to 18 come after the expression views in slots 0 to 15, which is why the
        // constructor sizes the array at 19.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo_layout, 16);
        sViewsWithIds.put(R.id.save_credentials_container, 17);
        sViewsWithIds.put(R.id.privacy_policy, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * These final click listeners are created once in the constructor and attached only in the
     * full-refresh branch of executeBindings. They are not replaced when the view model changes;
     * the current mViewModel is read when each click arrives.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener inputPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on every edit of inputPassword: reads the view's current text as a String and
        // stores it in the view model's password field. That write makes the field notify, which
        // raises bit 0x10 through onFieldChange and leads the next executeBindings pass back to
        // setText on the same view.
        @Override
        public void onChange() {
            // Inverse of viewModel.getPasswordInputText()
            //         is viewModel.getPasswordInputText().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputPassword);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;
            // viewModel.getPasswordInputText()
            androidx.databinding.ObservableField<java.lang.String> viewModelPasswordInputText = null;
            // viewModel.getPasswordInputText() != null
            boolean viewModelPasswordInputTextJavaLangObjectNull = false;



            // Both null checks must pass before anything is written. With no view model, or no
            // password field on it, the typed text stays only in the view and the model never sees
            // it.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPasswordInputText = viewModel.getPasswordInputText();

                viewModelPasswordInputTextJavaLangObjectNull = (viewModelPasswordInputText) != (null);
                if (viewModelPasswordInputTextJavaLangObjectNull) {




                    viewModelPasswordInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip as the password listener, for inputPort and the view model's port text,
     * whose bit is 0x200. The value is stored as the raw text from the view, not as a number, so
     * an empty field stores text rather than a zero.
     */
    private androidx.databinding.InverseBindingListener inputPortandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPortInputText()
            //         is viewModel.getPortInputText().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputPort);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;
            // viewModel.getPortInputText()
            androidx.databinding.ObservableField<java.lang.String> viewModelPortInputText = null;
            // viewModel.getPortInputText() != null
            boolean viewModelPortInputTextJavaLangObjectNull = false;



            // Without a view model the edit is dropped; the view keeps showing it.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPortInputText = viewModel.getPortInputText();

                viewModelPortInputTextJavaLangObjectNull = (viewModelPortInputText) != (null);
                if (viewModelPortInputTextJavaLangObjectNull) {




                    viewModelPortInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip for inputServer: the text goes into the view model's server field, and the
     * resulting notification raises bit 0x1000 so executeBindings rewrites inputServer on its next
     * pass.
     */
    private androidx.databinding.InverseBindingListener inputServerandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getServerInputText()
            //         is viewModel.getServerInputText().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputServer);
            // localize variables for thread safety
            // viewModel.getServerInputText() != null
            boolean viewModelServerInputTextJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;
            // viewModel.getServerInputText()
            androidx.databinding.ObservableField<java.lang.String> viewModelServerInputText = null;



            // A missing view model or server field means the edit is not stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelServerInputText = viewModel.getServerInputText();

                viewModelServerInputTextJavaLangObjectNull = (viewModelServerInputText) != (null);
                if (viewModelServerInputTextJavaLangObjectNull) {




                    viewModelServerInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip for inputUsername: the text goes into the view model's user-name field, and
     * the notification raises bit 0x8 for the next pass.
     */
    private androidx.databinding.InverseBindingListener inputUsernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getUserNameInputText()
            //         is viewModel.getUserNameInputText().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputUsername);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getUserNameInputText()
            androidx.databinding.ObservableField<java.lang.String> viewModelUserNameInputText = null;
            // viewModel
            de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;
            // viewModel.getUserNameInputText() != null
            boolean viewModelUserNameInputTextJavaLangObjectNull = false;



            // A missing view model or user-name field means the edit is not stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUserNameInputText = viewModel.getUserNameInputText();

                viewModelUserNameInputTextJavaLangObjectNull = (viewModelUserNameInputText) != (null);
                if (viewModelUserNameInputTextJavaLangObjectNull) {




                    viewModelUserNameInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip for inputWebPort: the raw text goes into the view model's web-port field,
     * which notifies with bit 0x2000.
     */
    private androidx.databinding.InverseBindingListener inputWebPortandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getWebPortInputText()
            //         is viewModel.getWebPortInputText().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputWebPort);
            // localize variables for thread safety
            // viewModel
            de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;
            // viewModel.getWebPortInputText() != null
            boolean viewModelWebPortInputTextJavaLangObjectNull = false;
            // viewModel.getWebPortInputText()
            androidx.databinding.ObservableField<java.lang.String> viewModelWebPortInputText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // A missing view model or web-port field means the edit is not stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelWebPortInputText = viewModel.getWebPortInputText();

                viewModelWebPortInputTextJavaLangObjectNull = (viewModelWebPortInputText) != (null);
                if (viewModelWebPortInputTextJavaLangObjectNull) {




                    viewModelWebPortInputText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes the switch's checked state into saveLoginCredentialChecked. isChecked returns a
     * primitive and the target is an ObservableBoolean, so no cast or unboxing is involved; bit
     * 0x4 then drives setChecked on the next pass.
     */
    private androidx.databinding.InverseBindingListener saveCredentialsSwitchandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getSaveLoginCredentialChecked()
            //         is viewModel.getSaveLoginCredentialChecked().set((boolean) callbackArg_0)
            boolean callbackArg_0 = saveCredentialsSwitch.isChecked();
            // localize variables for thread safety
            // viewModel
            de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;
            // viewModel.getSaveLoginCredentialChecked() != null
            boolean viewModelSaveLoginCredentialCheckedJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // viewModel.getSaveLoginCredentialChecked()
                androidx.databinding.ObservableBoolean viewModelSaveLoginCredentialChecked = viewModel.getSaveLoginCredentialChecked();

                // A null field means the toggle is shown in the view but not recorded in the
                // model.
                viewModelSaveLoginCredentialCheckedJavaLangObjectNull = (viewModelSaveLoginCredentialChecked) != (null);
                if (viewModelSaveLoginCredentialCheckedJavaLangObjectNull) {



                    viewModelSaveLoginCredentialChecked.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * mapBindings walks the view tree under root and fills a 19-slot array: views marked for
     * expressions go to slots 0 to 15, and the ids listed in sViewsWithIds go to slots 16 to 18.
     * The private constructor then casts each slot to its view type.
     */
    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of observable fields this binding watches, matching localFieldId values
        // 0 to 14 in onFieldChange and updateRegistration. The arguments follow the superclass
        // constructor's order, not slot order: slot 12, inputPassword, comes first and slot 0 is
        // not passed at all.
        super(bindingComponent, root, 15
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.Button) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.RelativeLayout) bindings[17]
            , (androidx.appcompat.widget.SwitchCompat) bindings[13]
            );
        // Clears the tags that mapBindings used to find these views, so the views carry no
        // leftover marker values after binding.
        this.inputPassword.setTag(null);
        this.inputPasswordWrapper.setTag(null);
        this.inputPort.setTag(null);
        this.inputPortWrapper.setTag(null);
        this.inputServer.setTag(null);
        this.inputServerWrapper.setTag(null);
        this.inputUsername.setTag(null);
        this.inputUsernameWrapper.setTag(null);
        this.inputWebPort.setTag(null);
        this.inputWebPortWrapper.setTag(null);
        this.loginButton.setTag(null);
        // Slot 0 is the layout root, kept in this class's own field because the superclass is not
        // given it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreOptions.setTag(null);
        this.moreOptionsButton.setTag(null);
        this.progressBar.setTag(null);
        this.saveCredentialsSwitch.setTag(null);
        // Associates root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback15 = new de.bravaria.generated.callback.OnClickListener(this, 3);
        // Source ids 1, 2 and 3 are the case labels in _internalCallbackOnClick. executeBindings
        // attaches id 1 to moreOptions, id 2 to moreOptionsButton and id 3, held by mCallback15,
        // to loginButton.
        mCallback13 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        mCallback14 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        // This must come after the three listeners exist. It raises bit 0x10000, and that bit's
        // branch in executeBindings attaches them and the text watchers; if it ran earlier,
        // setOnClickListener would receive null.
        invalidateAll();
    }

    /**
     * Assigns, rather than ORs, 0x10000 as the whole dirty set. Every section mask in
     * executeBindings contains that bit, so the next pass rereads all fields and reattaches every
     * listener. In the constructor this replaces the field's all-ones starting value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        // Asks the base class to schedule a binding pass; the views are not touched inside this
        // call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any raised bit counts as pending, including a field change that no executeBindings
            // pass has consumed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the variable id used for viewModel, the same id setViewModel notifies. Any other id
        // leaves this binding untouched and returns false, so the caller can tell the variable was
        // not accepted.
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is assigned outside the lock and then bit 0x8000 is raised. That bit is in every
     * section mask, so the next pass rereads all fifteen fields from the new model and moves each
     * registration over to it. Bit 0x10000 stays clear, so listeners are not attached again.
     */
    public void setViewModel(@Nullable de.bravaria.ui.login.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        // Tells observers of this binding that its viewModel variable has changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings, so each case must match the slot used there; for example, 7 is
        // showLoading, which is registered as LiveData. An unknown id returns false and schedules
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsArrowButtonClicked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelPasswordInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSaveLoginCredentialChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelUserNameInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPasswordInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelUserNameInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelIsLoginEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelPortInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelPortInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelArePortsVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModelServerInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelServerInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelWebPortInputText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelWebPortInputErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change, BR._all, raises bit 0x1; any other field id returns false and
     * nothing is redrawn. Returning true tells the base class that a rebind is needed.
     */
    private boolean onChangeViewModelIsArrowButtonClicked(androidx.databinding.ObservableBoolean ViewModelIsArrowButtonClicked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x2, which the 0x18002 sections use to reread the password error and set it on
     * inputPasswordWrapper.
     */
    private boolean onChangeViewModelPasswordInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordInputErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x4, which the 0x18004 sections use to reread the flag and set the switch.
     */
    private boolean onChangeViewModelSaveLoginCredentialChecked(androidx.databinding.ObservableBoolean ViewModelSaveLoginCredentialChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x8, which the 0x18008 sections use to reread the user-name text.
     */
    private boolean onChangeViewModelUserNameInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelUserNameInputText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x10. This is also the path an edit in inputPassword takes after its inverse
     * listener writes to the field.
     */
    private boolean onChangeViewModelPasswordInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordInputText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x20, which the 0x18020 sections use for the user-name error.
     */
    private boolean onChangeViewModelUserNameInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelUserNameInputErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x40. The 0x18040 sections use it to update both the enabled state and the alpha
     * of loginButton.
     */
    private boolean onChangeViewModelIsLoginEnabled(androidx.databinding.ObservableBoolean ViewModelIsLoginEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x80 when the LiveData value changes; the 0x18080 sections then redo the
     * progressBar visibility.
     */
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x100, which the 0x18100 sections use for the port error.
     */
    private boolean onChangeViewModelPortInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelPortInputErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x200, which the 0x18200 sections use for the port text.
     */
    private boolean onChangeViewModelPortInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelPortInputText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x400. A single flag drives the visibility of both port wrappers.
     */
    private boolean onChangeViewModelArePortsVisible(androidx.databinding.ObservableBoolean ViewModelArePortsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x800, which the 0x18800 sections use for the server error.
     */
    private boolean onChangeViewModelServerInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelServerInputErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x1000, which the 0x19000 sections use for the server text.
     */
    private boolean onChangeViewModelServerInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelServerInputText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x2000, which the 0x1a000 sections use for the web-port text.
     */
    private boolean onChangeViewModelWebPortInputText(androidx.databinding.ObservableField<java.lang.String> ViewModelWebPortInputText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Raises bit 0x4000, which the 0x1c000 sections use for the web-port error.
     */
    private boolean onChangeViewModelWebPortInputErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelWebPortInputErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the bits and zeroing mDirtyFlags in one locked step means a change that arrives
        // while the views are being updated raises a fresh bit. That bit triggers another pass
        // instead of being lost or cleared by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand whenever the view model or one of its fields is null: text and
        // error messages become null and boolean states become false for any view whose bit is
        // set.
        java.lang.String viewModelPasswordInputErrorMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserNameInputErrorMessage = null;
        java.lang.String viewModelUserNameInputErrorMessageGet = null;
        // A single read of mViewModel serves the whole pass, so every field comes from the same
        // model even if setViewModel runs meanwhile.
        de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelPortInputErrorMessage = null;
        androidx.databinding.ObservableBoolean viewModelArePortsVisible = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPortInputText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelServerInputErrorMessage = null;
        java.lang.String viewModelPortInputErrorMessageGet = null;
        java.lang.String viewModelServerInputErrorMessageGet = null;
        androidx.databinding.ObservableBoolean viewModelIsLoginEnabled = null;
        boolean viewModelArePortsVisibleGet = false;
        java.lang.String viewModelServerInputTextGet = null;
        androidx.databinding.ObservableBoolean viewModelIsArrowButtonClicked = null;
        boolean viewModelIsArrowButtonClickedGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelWebPortInputText = null;
        boolean moreOptionsButtonViewModelIsArrowButtonClickedGet = false;
        java.lang.String viewModelPortInputTextGet = null;
        boolean viewModelIsLoginEnabledGet = false;
        java.lang.String viewModelWebPortInputTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPasswordInputText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelServerInputText = null;
        java.lang.String viewModelPasswordInputTextGet = null;
        boolean viewModelShowLoadingGetSafeUnbox = false;
        java.lang.Boolean viewModelShowLoadingGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelUserNameInputText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPasswordInputErrorMessage = null;
        float loginButtonAlpha = 0f;
        java.lang.String viewModelWebPortInputErrorMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelWebPortInputErrorMessage = null;
        boolean viewModelSaveLoginCredentialCheckedGet = false;
        java.lang.String viewModelUserNameInputTextGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoading = null;
        androidx.databinding.ObservableBoolean viewModelSaveLoginCredentialChecked = null;

        // 0x1ffff spans bits 0 to 16, every field bit plus the view-model and full-refresh bits.
        // This block only reads values; the views are written after it.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Each section tests its own field bit together with 0x8000 and 0x10000; here 0x18001
            // means arrow state, a new view model, or a full refresh. For example, a showLoading
            // change alone gives dirtyFlags 0x80, so only the 0x18080 sections run and only
            // progressBar is touched.
            if ((dirtyFlags & 0x18001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isArrowButtonClicked()
                        viewModelIsArrowButtonClicked = viewModel.isArrowButtonClicked();
                    }
                    // Moves local field 0's observer to the current ObservableBoolean. When that
                    // is null because there is no view model, the old registration is dropped, so
                    // a replaced model no longer triggers rebinds.
                    updateRegistration(0, viewModelIsArrowButtonClicked);


                    if (viewModelIsArrowButtonClicked != null) {
                        // read viewModel.isArrowButtonClicked().get()
                        viewModelIsArrowButtonClickedGet = viewModelIsArrowButtonClicked.get();
                    }
                // Copied into its own local, which rotateArrow on moreOptionsButton reads later in
                // this method.
                moreOptionsButtonViewModelIsArrowButtonClickedGet = viewModelIsArrowButtonClickedGet;
            }
            // Password error text; it stays null, and clears the wrapper's error, when the view
            // model or field is missing.
            if ((dirtyFlags & 0x18002L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getPasswordInputErrorMessage()
                        viewModelPasswordInputErrorMessage = viewModel.getPasswordInputErrorMessage();
                    }
                    // Slot 1 must match case 1 in onFieldChange.
                    updateRegistration(1, viewModelPasswordInputErrorMessage);


                    if (viewModelPasswordInputErrorMessage != null) {
                        // read viewModel.getPasswordInputErrorMessage().get()
                        viewModelPasswordInputErrorMessageGet = viewModelPasswordInputErrorMessage.get();
                    }
            }
            // Switch state; a missing view model or field yields false, so the switch is
            // unchecked.
            if ((dirtyFlags & 0x18004L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getSaveLoginCredentialChecked()
                        viewModelSaveLoginCredentialChecked = viewModel.getSaveLoginCredentialChecked();
                    }
                    // Slot 2 must match case 2 in onFieldChange.
                    updateRegistration(2, viewModelSaveLoginCredentialChecked);


                    if (viewModelSaveLoginCredentialChecked != null) {
                        // read viewModel.getSaveLoginCredentialChecked().get()
                        viewModelSaveLoginCredentialCheckedGet = viewModelSaveLoginCredentialChecked.get();
                    }
            }
            // User-name text, read when bit 0x8 or either wide bit is set.
            if ((dirtyFlags & 0x18008L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getUserNameInputText()
                        viewModelUserNameInputText = viewModel.getUserNameInputText();
                    }
                    // Slot 3 must match case 3 in onFieldChange.
                    updateRegistration(3, viewModelUserNameInputText);


                    if (viewModelUserNameInputText != null) {
                        // read viewModel.getUserNameInputText().get()
                        viewModelUserNameInputTextGet = viewModelUserNameInputText.get();
                    }
            }
            // Password text, read when bit 0x10 or either wide bit is set.
            if ((dirtyFlags & 0x18010L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getPasswordInputText()
                        viewModelPasswordInputText = viewModel.getPasswordInputText();
                    }
                    // Slot 4 must match case 4 in onFieldChange.
                    updateRegistration(4, viewModelPasswordInputText);


                    if (viewModelPasswordInputText != null) {
                        // read viewModel.getPasswordInputText().get()
                        viewModelPasswordInputTextGet = viewModelPasswordInputText.get();
                    }
            }
            // User-name error text, read for bit 0x20 or either wide bit.
            if ((dirtyFlags & 0x18020L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getUserNameInputErrorMessage()
                        viewModelUserNameInputErrorMessage = viewModel.getUserNameInputErrorMessage();
                    }
                    // Slot 5 must match case 5 in onFieldChange.
                    updateRegistration(5, viewModelUserNameInputErrorMessage);


                    if (viewModelUserNameInputErrorMessage != null) {
                        // read viewModel.getUserNameInputErrorMessage().get()
                        viewModelUserNameInputErrorMessageGet = viewModelUserNameInputErrorMessage.get();
                    }
            }
            // Login-enabled state, which drives two properties of loginButton below.
            if ((dirtyFlags & 0x18040L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isLoginEnabled()
                        viewModelIsLoginEnabled = viewModel.isLoginEnabled();
                    }
                    // Slot 6 must match case 6 in onFieldChange.
                    updateRegistration(6, viewModelIsLoginEnabled);


                    // true gives an alpha of 1.0 and false gives 0.4. A missing view model or
                    // field counts as false, so the button is both disabled and faded.
                    if (viewModelIsLoginEnabled != null) {
                        // read viewModel.isLoginEnabled().get()
                        viewModelIsLoginEnabledGet = viewModelIsLoginEnabled.get();
                    }
                if((dirtyFlags & 0x18040L) != 0) {
                    if(viewModelIsLoginEnabledGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                    // read viewModelIsLoginEnabledGet ? 1.0f : 0.4f
                    loginButtonAlpha = ((viewModelIsLoginEnabledGet) ? (1.0f) : (0.4f));
            }
            // showLoading is LiveData, not an Observable, so it is registered differently from the
            // other fields.
            if ((dirtyFlags & 0x18080L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getShowLoading()
                        viewModelShowLoading = viewModel.getShowLoading();
                    }
                    // LiveData slot 7 matches case 7 in onFieldChange. The LiveData observer only
                    // receives values once a lifecycle owner has been set on this binding.
                    updateLiveDataRegistration(7, viewModelShowLoading);


                    // getValue may be null before any value has been posted. safeUnbox then gives
                    // false, so progressBar is not shown and no NullPointerException is thrown.
                    if (viewModelShowLoading != null) {
                        // read viewModel.getShowLoading().getValue()
                        viewModelShowLoadingGet = viewModelShowLoading.getValue();
                    }


                    // read safeUnbox(viewModel.getShowLoading().getValue())
                    viewModelShowLoadingGetSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoadingGet);
            }
            // Port error text, read for bit 0x100 or either wide bit.
            if ((dirtyFlags & 0x18100L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getPortInputErrorMessage()
                        viewModelPortInputErrorMessage = viewModel.getPortInputErrorMessage();
                    }
                    // Slot 8 must match case 8 in onFieldChange.
                    updateRegistration(8, viewModelPortInputErrorMessage);


                    if (viewModelPortInputErrorMessage != null) {
                        // read viewModel.getPortInputErrorMessage().get()
                        viewModelPortInputErrorMessageGet = viewModelPortInputErrorMessage.get();
                    }
            }
            // Port text, read for bit 0x200 or either wide bit.
            if ((dirtyFlags & 0x18200L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getPortInputText()
                        viewModelPortInputText = viewModel.getPortInputText();
                    }
                    // Slot 9 must match case 9 in onFieldChange.
                    updateRegistration(9, viewModelPortInputText);


                    if (viewModelPortInputText != null) {
                        // read viewModel.getPortInputText().get()
                        viewModelPortInputTextGet = viewModelPortInputText.get();
                    }
            }
            // Port visibility, read for bit 0x400 or either wide bit; false when the view model is
            // missing.
            if ((dirtyFlags & 0x18400L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getArePortsVisible()
                        viewModelArePortsVisible = viewModel.getArePortsVisible();
                    }
                    // Slot 10 must match case 10 in onFieldChange.
                    updateRegistration(10, viewModelArePortsVisible);


                    if (viewModelArePortsVisible != null) {
                        // read viewModel.getArePortsVisible().get()
                        viewModelArePortsVisibleGet = viewModelArePortsVisible.get();
                    }
            }
            // Server error text, read for bit 0x800 or either wide bit.
            if ((dirtyFlags & 0x18800L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getServerInputErrorMessage()
                        viewModelServerInputErrorMessage = viewModel.getServerInputErrorMessage();
                    }
                    // Slot 11 must match case 11 in onFieldChange.
                    updateRegistration(11, viewModelServerInputErrorMessage);


                    if (viewModelServerInputErrorMessage != null) {
                        // read viewModel.getServerInputErrorMessage().get()
                        viewModelServerInputErrorMessageGet = viewModelServerInputErrorMessage.get();
                    }
            }
            // 0x19000 is 0x10000 plus 0x8000 plus the server-text bit 0x1000.
            if ((dirtyFlags & 0x19000L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getServerInputText()
                        viewModelServerInputText = viewModel.getServerInputText();
                    }
                    // Slot 12 must match case 12 in onFieldChange.
                    updateRegistration(12, viewModelServerInputText);


                    if (viewModelServerInputText != null) {
                        // read viewModel.getServerInputText().get()
                        viewModelServerInputTextGet = viewModelServerInputText.get();
                    }
            }
            // 0x1a000 is 0x10000 plus 0x8000 plus the web-port-text bit 0x2000.
            if ((dirtyFlags & 0x1a000L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getWebPortInputText()
                        viewModelWebPortInputText = viewModel.getWebPortInputText();
                    }
                    // Slot 13 must match case 13 in onFieldChange.
                    updateRegistration(13, viewModelWebPortInputText);


                    if (viewModelWebPortInputText != null) {
                        // read viewModel.getWebPortInputText().get()
                        viewModelWebPortInputTextGet = viewModelWebPortInputText.get();
                    }
            }
            // 0x1c000 is 0x10000 plus 0x8000 plus the web-port-error bit 0x4000.
            if ((dirtyFlags & 0x1c000L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getWebPortInputErrorMessage()
                        viewModelWebPortInputErrorMessage = viewModel.getWebPortInputErrorMessage();
                    }
                    // Slot 14 must match case 14 in onFieldChange.
                    updateRegistration(14, viewModelWebPortInputErrorMessage);


                    if (viewModelWebPortInputErrorMessage != null) {
                        // read viewModel.getWebPortInputErrorMessage().get()
                        viewModelWebPortInputErrorMessageGet = viewModelWebPortInputErrorMessage.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18010L) != 0) {

            // TextViewBindingAdapter.setText skips text equal to what the view already shows. That
            // keeps the echo from the inverse listener from rewriting inputPassword while the user
            // types.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputPassword, viewModelPasswordInputTextGet);
        }
        // Runs only when bit 0x10000 is set, as by invalidateAll; a view-model change alone does
        // not reach this block.
        if ((dirtyFlags & 0x10000L) != 0) {

            // Installs a watcher whose only task is to call the inverse listener after each edit;
            // the three null callbacks add no other handlers. The same pattern follows for the
            // port, server, user-name and web-port fields.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputPort, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputPortandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputServer, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputServerandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputUsernameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputWebPort, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputWebPortandroidTextAttrChanged);
            // Source id 3, which _internalCallbackOnClick turns into login.
            this.loginButton.setOnClickListener(mCallback15);
            // moreOptions and moreOptionsButton get ids 1 and 2, which both end in
            // showOrHideElements.
            this.moreOptions.setOnClickListener(mCallback13);
            this.moreOptionsButton.setOnClickListener(mCallback14);
            // No plain checked-change listener is added; only the inverse listener reacts, by
            // copying the state into the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.saveCredentialsSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, saveCredentialsSwitchandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x18002L) != 0) {

            // A null message clears the wrapper's error and a non-null one shows it beneath the
            // field.
            this.inputPasswordWrapper.setError(viewModelPasswordInputErrorMessageGet);
        }
        if ((dirtyFlags & 0x18200L) != 0) {

            // Port text, written only when it differs from what inputPort shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputPort, viewModelPortInputTextGet);
        }
        if ((dirtyFlags & 0x18100L) != 0) {

            // Port error on inputPortWrapper, cleared when null.
            this.inputPortWrapper.setError(viewModelPortInputErrorMessageGet);
        }
        if ((dirtyFlags & 0x18400L) != 0) {

            // setVisible from BindingsKt gets the same flag for both wrappers, so the port and
            // web-port inputs always change visibility together.
            de.bravaria.utils.BindingsKt.setVisible(this.inputPortWrapper, viewModelArePortsVisibleGet);
            de.bravaria.utils.BindingsKt.setVisible(this.inputWebPortWrapper, viewModelArePortsVisibleGet);
        }
        if ((dirtyFlags & 0x19000L) != 0) {

            // Server text, written only when it differs from what inputServer shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputServer, viewModelServerInputTextGet);
        }
        if ((dirtyFlags & 0x18800L) != 0) {

            // Server error on inputServerWrapper, cleared when null.
            this.inputServerWrapper.setError(viewModelServerInputErrorMessageGet);
        }
        if ((dirtyFlags & 0x18008L) != 0) {

            // User-name text, written only when it differs from what inputUsername shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputUsername, viewModelUserNameInputTextGet);
        }
        if ((dirtyFlags & 0x18020L) != 0) {

            // User-name error on inputUsernameWrapper, cleared when null.
            this.inputUsernameWrapper.setError(viewModelUserNameInputErrorMessageGet);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            // Web-port text, written only when it differs from what inputWebPort shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputWebPort, viewModelWebPortInputTextGet);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {

            // Web-port error on inputWebPortWrapper, cleared when null.
            this.inputWebPortWrapper.setError(viewModelWebPortInputErrorMessageGet);
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            // View.setAlpha exists from API level 11, so the check keeps older platforms to the
            // enabled change alone.
            if(getBuildSdkInt() >= 11) {
                this.loginButton.setAlpha(loginButtonAlpha);
            }
            // Applied on every platform, so the button rejects clicks whenever the flag is false
            // or missing.
            this.loginButton.setEnabled(viewModelIsLoginEnabledGet);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            // rotateArrow is given the arrow state copied in the read phase, false when no view
            // model is set.
            de.bravaria.utils.BindingsKt.rotateArrow(this.moreOptionsButton, moreOptionsButtonViewModelIsArrowButtonClickedGet);
        }
        if ((dirtyFlags & 0x18080L) != 0) {

            // Receives false when the LiveData holds null or no view model is set.
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.progressBar, viewModelShowLoadingGetSafeUnbox);
        }
        if ((dirtyFlags & 0x18004L) != 0) {

            // Pushes the model's flag into the switch. A change made here fires the inverse
            // listener, which writes the same value back.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.saveCredentialsSwitch, viewModelSaveLoginCredentialCheckedGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the number each click listener was built with in the constructor; ids
        // outside 1 to 3 do nothing.
        switch(sourceId) {
            // Source 1 is moreOptions.
            case 1: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // Without a view model the click is ignored.
                if (viewModelJavaLangObjectNull) {


                    // Source 2 below calls the same method, so either view triggers the same
                    // action.
                    viewModel.showOrHideElements();
                }
                break;
            }
            // Source 2 is moreOptionsButton, whose arrow is turned by rotateArrow in
            // executeBindings.
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // Without a view model the click is ignored.
                if (viewModelJavaLangObjectNull) {


                    viewModel.showOrHideElements();
                }
                break;
            }
            // Source 3 is loginButton. It is disabled while isLoginEnabled is false, so this runs
            // only when that flag was true at the last binding pass.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                de.bravaria.ui.login.LoginViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // Without a view model the click is ignored and no login starts.
                if (viewModelJavaLangObjectNull) {


                    // Starts the login on the view model. Loading and error states come back
                    // through showLoading and the error fields, which redraw through
                    // executeBindings.
                    viewModel.login();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isArrowButtonClicked()
        flag 1 (0x2L): viewModel.passwordInputErrorMessage
        flag 2 (0x4L): viewModel.saveLoginCredentialChecked
        flag 3 (0x8L): viewModel.userNameInputText
        flag 4 (0x10L): viewModel.passwordInputText
        flag 5 (0x20L): viewModel.userNameInputErrorMessage
        flag 6 (0x40L): viewModel.loginEnabled
        flag 7 (0x80L): viewModel.showLoading
        flag 8 (0x100L): viewModel.portInputErrorMessage
        flag 9 (0x200L): viewModel.portInputText
        flag 10 (0x400L): viewModel.arePortsVisible
        flag 11 (0x800L): viewModel.serverInputErrorMessage
        flag 12 (0x1000L): viewModel.serverInputText
        flag 13 (0x2000L): viewModel.webPortInputText
        flag 14 (0x4000L): viewModel.webPortInputErrorMessage
        flag 15 (0x8000L): viewModel
        flag 16 (0x10000L): null
        flag 17 (0x20000L): viewModelIsLoginEnabled ? 1.0f : 0.4f
        flag 18 (0x40000L): viewModelIsLoginEnabled ? 1.0f : 0.4f
    flag mapping end*/
}

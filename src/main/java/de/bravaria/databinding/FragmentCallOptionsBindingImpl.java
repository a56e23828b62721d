/*
 * Connects a CallOptionsViewModel to the call-options screen: four ObservableBoolean flags set the
 * visibility of the SIP, GSM, callback and callthrough rows and of three plain views, and clicks
 * on the rows start the matching call. A long bit mask holds the pending work. onFieldChange and
 * setViewModel set bits and request a rebind; executeBindings reads and clears the mask under the
 * object lock, then refreshes only the views whose bits are set. Each refresh also re-registers
 * the watched observable through updateRegistration, so a replaced view model stops driving the
 * rows. Clicks reach _internalCallbackOnClick through four listener objects, each built with its
 * own source id.
 */
package de.bravaria.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.bravaria.utils.BindingsKt;

public class FragmentCallOptionsBindingImpl extends FragmentCallOptionsBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings has no included layouts and no id-only views to add to the
     * bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView2, 4 and 6 are plain views whose visibility follows the SIP, GSM and callback
     * flags.
     */
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.view.View mboundView6;
    /**
     * Each listener forwards to _internalCallbackOnClick with the id given in the constructor
     * (mCallback20→1, 21→2, 22→3, 23→4). The field numbers do not match the ids, so check the
     * constructor before rewiring.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;

    public FragmentCallOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills eight slots: 0 is the root LinearLayout, 1/3/5/7 are the SIP, GSM,
        // callback and callthrough rows, and 2/4/6 are the plain views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentCallOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, local ids 0–3 in onFieldChange. The casts must
        // follow the superclass parameter order: callback (5), callthrough (7), GSM (3), SIP (1).
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.callMethodCallback.setTag(null);
        this.callMethodCallthrough.setTag(null);
        this.callMethodGsm.setTag(null);
        this.callMethodSip.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        // Stores this binding on the root view, so the library can later find this binding from
        // the root.
        setRootTag(root);
        // listeners
        mCallback23 = new de.bravaria.generated.callback.OnClickListener(this, 4);
        mCallback21 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        mCallback22 = new de.bravaria.generated.callback.OnClickListener(this, 3);
        mCallback20 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting mask with 0x20. Because every refresh mask contains 0x20,
        // the first pass attaches the listeners and evaluates all four flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough: it is part of 0x31, 0x32, 0x34 and 0x38 and is the only
                // bit that attaches the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a field change after the last pass, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is the id that setViewModel itself reports through notifyPropertyChanged. Any other
        // id returns false, telling the caller nothing was set, and a value of the wrong type
        // under 17 fails in the cast.
        if (17 == variableId) {
            setViewModel((de.bravaria.ui.calloptions.CallOptionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.calloptions.CallOptionsViewModel ViewModel) {
        // Bit 0x10 is part of all four refresh masks, so a new view model, or null, re-reads every
        // flag and re-registers all four observables. The listeners are left untouched.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        // Schedules executeBindings instead of running it here, so several changes made close
        // together collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 callback, 1
        // SIP, 2 callthrough, 3 GSM. A true result means a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowCallMethodCallback((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelShowCallMethodSip((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelShowCallMethodCallthrough((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelShowCallMethodGsm((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowCallMethodCallback(androidx.databinding.ObservableBoolean ViewModelShowCallMethodCallback, int fieldId) {
        // A set() on an ObservableBoolean notifies with field id 0, the id for the whole object,
        // and only that id marks a bit. Bit 0x1 passes only the 0x31 masks.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowCallMethodSip(androidx.databinding.ObservableBoolean ViewModelShowCallMethodSip, int fieldId) {
        // Same rule: bit 0x2 passes only the SIP masks (0x32).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowCallMethodCallthrough(androidx.databinding.ObservableBoolean ViewModelShowCallMethodCallthrough, int fieldId) {
        // Bit 0x4 passes only the callthrough masks (0x34).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowCallMethodGsm(androidx.databinding.ObservableBoolean ViewModelShowCallMethodGsm, int fieldId) {
        // Bit 0x8 passes only the GSM masks (0x38).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock. A change that arrives while the views
            // are updating sets a fresh bit and leads to another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fallback values: if the view model or an observable is null, the matching flag stays
        // false.
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodCallback = false;
        androidx.databinding.ObservableBoolean ViewModelShowCallMethodCallback = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodSip = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodCallthrough = false;
        androidx.databinding.ObservableBoolean ViewModelShowCallMethodSip = null;
        androidx.databinding.ObservableBoolean ViewModelShowCallMethodCallthrough = null;
        androidx.databinding.ObservableBoolean ViewModelShowCallMethodGsm = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodGsm = false;
        de.bravaria.ui.calloptions.CallOptionsViewModel ViewModel = mViewModel;

        // Example: a SIP change sets 0x2. Since 0x2 & 0x31 is 0, this block is skipped and only
        // the 0x32 blocks run.
        if ((dirtyFlags & 0x31L) != 0) {


                if (ViewModel != null) {
                    // read ViewModel.showCallMethodCallback
                    ViewModelShowCallMethodCallback = ViewModel.getShowCallMethodCallback();
                }
                // Points slot 0 at the current observable and drops the previous one. When there
                // is no view model, null is passed, which only unregisters.
                updateRegistration(0, ViewModelShowCallMethodCallback);


                if (ViewModelShowCallMethodCallback != null) {
                    // read ViewModel.showCallMethodCallback.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodCallback = ViewModelShowCallMethodCallback.get();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {


                if (ViewModel != null) {
                    // read ViewModel.showCallMethodSip
                    ViewModelShowCallMethodSip = ViewModel.getShowCallMethodSip();
                }
                updateRegistration(1, ViewModelShowCallMethodSip);


                if (ViewModelShowCallMethodSip != null) {
                    // read ViewModel.showCallMethodSip.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodSip = ViewModelShowCallMethodSip.get();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {


                if (ViewModel != null) {
                    // read ViewModel.showCallMethodCallthrough
                    ViewModelShowCallMethodCallthrough = ViewModel.getShowCallMethodCallthrough();
                }
                updateRegistration(2, ViewModelShowCallMethodCallthrough);


                if (ViewModelShowCallMethodCallthrough != null) {
                    // read ViewModel.showCallMethodCallthrough.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodCallthrough = ViewModelShowCallMethodCallthrough.get();
                }
        }
        if ((dirtyFlags & 0x38L) != 0) {


                if (ViewModel != null) {
                    // read ViewModel.showCallMethodGsm
                    ViewModelShowCallMethodGsm = ViewModel.getShowCallMethodGsm();
                }
                updateRegistration(3, ViewModelShowCallMethodGsm);


                if (ViewModelShowCallMethodGsm != null) {
                    // read ViewModel.showCallMethodGsm.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodGsm = ViewModelShowCallMethodGsm.get();
                }
        }
        // Only invalidateAll sets 0x20, so the listeners are attached after a full invalidation,
        // not on each data change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.callMethodCallback.setOnClickListener(mCallback22);
            this.callMethodCallthrough.setOnClickListener(mCallback23);
            this.callMethodGsm.setOnClickListener(mCallback21);
            this.callMethodSip.setOnClickListener(mCallback20);
        }
        // The callback row and mboundView6 receive the same flag, so the two always change
        // together.
        if ((dirtyFlags & 0x31L) != 0) {

            BindingsKt.setVisibleElseGone(this.callMethodCallback, androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodCallback);
            BindingsKt.setVisibleElseGone(this.mboundView6, androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodCallback);
        }
        // Callthrough is the only row without a companion view.
        if ((dirtyFlags & 0x34L) != 0) {

            BindingsKt.setVisibleElseGone(this.callMethodCallthrough, androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodCallthrough);
        }
        // The GSM row and mboundView4 share the GSM flag.
        if ((dirtyFlags & 0x38L) != 0) {

            BindingsKt.setVisibleElseGone(this.callMethodGsm, androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodGsm);
            BindingsKt.setVisibleElseGone(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodGsm);
        }
        // The SIP row and mboundView2 share the SIP flag.
        if ((dirtyFlags & 0x32L) != 0) {

            BindingsKt.setVisibleElseGone(this.callMethodSip, androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodSip);
            BindingsKt.setVisibleElseGone(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxViewModelShowCallMethodSip);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each listener was built with: 1 SIP row, 2 GSM row, 3 callback row, 4
        // callthrough row.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                de.bravaria.ui.calloptions.CallOptionsViewModel ViewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (ViewModel) != (null);
                // With no view model, the click is ignored.
                if (viewModelJavaLangObjectNull) {

                    ViewModel.startSipCall();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                de.bravaria.ui.calloptions.CallOptionsViewModel ViewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    ViewModel.startGsmCall();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                de.bravaria.ui.calloptions.CallOptionsViewModel ViewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    ViewModel.startCallbackCall();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                de.bravaria.ui.calloptions.CallOptionsViewModel ViewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    ViewModel.startCallthroughCall();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showCallMethodCallback
        flag 1 (0x2L): viewModel.showCallMethodSip
        flag 2 (0x4L): viewModel.showCallMethodCallthrough
        flag 3 (0x8L): viewModel.showCallMethodGsm
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}

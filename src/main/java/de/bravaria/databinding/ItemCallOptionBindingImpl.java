/*
 * Binds one call option row to a CallOptionItemViewModel, showing its image and name, reflecting
 * its toggled and enabled ObservableBoolean values, and sending row clicks to onClick. Four dirty
 * bits choose which parts are refreshed: 0x1 when isOptionEnabled changes, 0x2 when isToggled
 * changes, 0x4 when the view model is replaced and 0x8 on invalidateAll. executeBindings tests
 * these bits with combined masks so that an observable change touches only its own views. On each
 * relevant pass it also re-registers listeners on the current observables under local ids 0 and 1.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemCallOptionBindingImpl extends ItemCallOptionBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemCallOptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots: index 0 is the root ConstraintLayout, 1 the option image
        // and 2 the name text; sViewsWithIds is null, so no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemCallOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, java.lang.Object[] bindings) {
        // Two local fields are declared, matching the two observables registered with ids 0 and 1
        // in executeBindings.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[1]
        );
        this.callOption.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback1 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Leaves only bit 0x8, which is inside every mask, so the first pass reads all values and
        // attaches the click listener.
        invalidateAll();
    }

    /**
     * Resets the dirty bits to 0x8 and schedules a rebind; 0x8 is part of the 0xd, 0xe and 0xc
     * masks, so everything is refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // Only variable id 1 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (1 == variableId) {
            setCallOptionViewModel((de.bravaria.call.CallOptionItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x4 lies in masks 0xd, 0xe and 0xc, so a new view model refreshes image, name, toggle
     * and enabled state and re-registers both observables, but the click listener stays as it is
     * because that needs 0x8.
     */
    @Override
    public void setCallOptionViewModel(@Nullable de.bravaria.call.CallOptionItemViewModel CallOptionViewModel) {
        this.mCallOptionViewModel = CallOptionViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Local id 0 is the isOptionEnabled observable and id 1 the isToggled observable; returning
     * true tells the base class a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCallOptionViewModelIsOptionEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeCallOptionViewModelIsToggled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCallOptionViewModelIsOptionEnabled(androidx.databinding.ObservableBoolean CallOptionViewModelIsOptionEnabled, int fieldId) {
        // Only notifications carrying BR._all mark bit 0x1; any other field id is ignored and
        // returns false.
        if (fieldId == de.bravaria.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCallOptionViewModelIsToggled(androidx.databinding.ObservableBoolean CallOptionViewModelIsToggled, int fieldId) {
        // Follows the same rule as the enabled handler but marks bit 0x2.
        if (fieldId == de.bravaria.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock keeps notifications that arrive mid-pass for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean callOptionViewModelIsToggled = null;
        boolean callOptionViewModelIsToggledGet = false;
        de.bravaria.shared.call.CallOption callOptionViewModelCallOption = null;
        androidx.databinding.ObservableBoolean callOptionViewModelIsOptionEnabled = null;
        boolean callOptionViewModelIsOptionEnabledGet = false;
        de.bravaria.call.CallOptionItemViewModel callOptionViewModel = mCallOptionViewModel;
        int callOptionViewModelCallOptionNameRes = 0;
        android.graphics.drawable.Drawable callOptionViewModelGetImageSource = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd is 0x8, 0x4 or 0x1. For example, a change to isOptionEnabled alone sets
            // 0x1, which passes 0xd but fails 0xe and 0xc, so only the enabled state is re-read
            // and applied.
            if ((dirtyFlags & 0xdL) != 0) {
                if (callOptionViewModel != null) {
                    // read callOptionViewModel.isOptionEnabled()
                    callOptionViewModelIsOptionEnabled = callOptionViewModel.isOptionEnabled();
                }
                // The slot is updated even when the observable is null, which keeps local id 0
                // matched to the current view model's observable.
                updateRegistration(0, callOptionViewModelIsOptionEnabled);

                if (callOptionViewModelIsOptionEnabled != null) {
                    // read callOptionViewModel.isOptionEnabled().get()
                    callOptionViewModelIsOptionEnabledGet = callOptionViewModelIsOptionEnabled.get();
                }
            }
            // Mask 0xe is 0x8, 0x4 or 0x2, so isToggled is re-read on its own change, on a new
            // view model or on a full refresh.
            if ((dirtyFlags & 0xeL) != 0) {
                if (callOptionViewModel != null) {
                    // read callOptionViewModel.isToggled()
                    callOptionViewModelIsToggled = callOptionViewModel.isToggled();
                }
                updateRegistration(1, callOptionViewModelIsToggled);

                if (callOptionViewModelIsToggled != null) {
                    // read callOptionViewModel.isToggled().get()
                    callOptionViewModelIsToggledGet = callOptionViewModelIsToggled.get();
                }
            }
            // Mask 0xc covers only full refreshes and view model replacement, because the image
            // and name come from plain getters with no observable to watch.
            if ((dirtyFlags & 0xcL) != 0) {
                if (callOptionViewModel != null) {
                    // read callOptionViewModel.getCallOption()
                    callOptionViewModelCallOption = callOptionViewModel.getCallOption();
                    // read callOptionViewModel.getImageSource()
                    callOptionViewModelGetImageSource = callOptionViewModel.getImageSource();
                }

                // Without a call option the name resource id stays 0.
                if(callOptionViewModelCallOption != null) {
                    // read callOptionViewModel.CallOption.NameRes
                    callOptionViewModelCallOptionNameRes = (callOptionViewModelCallOption.getNameRes());
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.callOption, callOptionViewModelGetImageSource);
            this.mboundView2.setText(callOptionViewModelCallOptionNameRes);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // When the view model or its observable is null, shouldToggle receives false.
            de.bravaria.utils.BindingsKt.shouldToggle(this.callOption, callOptionViewModelIsToggledGet);
        }
        // disableOption receives the same enabled value for both the image and the name text, or
        // false when nothing could be read.
        if ((dirtyFlags & 0xdL) != 0) {
            de.bravaria.utils.BindingsKt.disableOption(this.callOption, callOptionViewModelIsOptionEnabledGet);
            de.bravaria.utils.BindingsKt.disableOption(this.mboundView2, callOptionViewModelIsOptionEnabledGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Set only under bit 0x8, so replacing the view model keeps the existing listener,
            // which reads mViewModel when clicked.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    /**
     * Reads the view model once into a local and calls onClick on it; the callback id is not
     * checked because the row root is the only view using this callback.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // callOptionViewModel != null
        boolean callOptionViewModelJavaLangObjectNull = false;
        // callOptionViewModel
        de.bravaria.call.CallOptionItemViewModel callOptionViewModel = mCallOptionViewModel;

        callOptionViewModelJavaLangObjectNull = (callOptionViewModel) != (null);
        if (callOptionViewModelJavaLangObjectNull) {
            callOptionViewModel.onClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

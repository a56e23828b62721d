/*
 * Keeps a call list row's views in step with a UciCallViewModel: the call state text and row alpha
 * come from its uciCall observable, the name text from name, and the round profile image from
 * avatar. A change arrives either through setViewModel or through onFieldChange for one of the
 * three observables. Each sets a bit in mDirtyFlags and asks for a rebind. executeBindings then
 * takes and clears the bits and redraws only the views whose mask matches. A tap on the row goes
 * through mCallback1 to _internalCallbackOnClick, which forwards it to the view model's onClick.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class ItemUcicallBindingImpl extends ItemUcicallBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra id-to-index table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    // pending rebind flags, all set initially
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemUcicallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 4 bound views into an array whose indices the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemUcicallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves three local field slots, one each for uciCall, avatar and name. Indices 3, 2
        // and 1 become callState, calledNameOrNumber and profileImage, and index 0 is the root.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            );
        // Clears the tag each view carried for mapBindings.
        this.callState.setTag(null);
        this.calledNameOrNumber.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.profileImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Called last, once every view and mCallback1 are assigned, so the scheduled pass can use
        // them all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than OR-ing because 0x10 is part of every mask in
                // executeBindings, so the next pass rereads everything, redraws all views and
                // reattaches the click listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, while some change has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the id of the viewModel variable
        if (9 == variableId) {
            setViewModel((de.bravaria.call.UciCallViewModel) variable);
        }
        else {
            // Any id other than 9 returns false, telling the caller this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.call.UciCallViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in the 0x19, 0x1a and 0x1c masks, so the next pass rereads all three
            // observables from the new view model, or from none when it is null.
            mDirtyFlags |= 0x8L;
        }
        // Reports a change of this binding's own viewModel property to its listeners before the
        // rebind is scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 uciCall, 1
        // avatar, 2 name. Returning true tells the base class a rebind is needed, and an unknown
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUciCall((androidx.databinding.ObservableField<de.bravaria.shared.call.BaseCall>) object, fieldId);
            case 1 :
                return onChangeViewModelAvatar((androidx.databinding.ObservableField<de.bravaria.utils.ImageSource>) object, fieldId);
            case 2 :
                return onChangeViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUciCall(androidx.databinding.ObservableField<de.bravaria.shared.call.BaseCall> ViewModelUciCall, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: with only this bit, dirtyFlags 0x1 passes 0x19 but not 0x1a or
                    // 0x1c, so only the call state text and the row alpha are redrawn.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvatar(androidx.databinding.ObservableField<de.bravaria.utils.ImageSource> ViewModelAvatar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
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
        // Reads and clears the flags in one locked step, so a change that lands while views are
        // being set marks its bits anew and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelUciCallDescriptionId = 0;
        de.bravaria.utils.ImageSource viewModelAvatarValue = null;
        de.bravaria.shared.call.BaseCall viewModelUciCallValue = null;
        java.lang.String viewModelNameValue = null;
        de.bravaria.call.UciCallViewModel viewModel = mViewModel;
        float viewModelUciCallAlphaValue = 0f;
        androidx.databinding.ObservableField<de.bravaria.utils.ImageSource> viewModelAvatar = null;
        androidx.databinding.ObservableField<de.bravaria.shared.call.BaseCall> viewModelUciCall = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelName = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Runs for bit 0x1, 0x8 or 0x10. With a null view model, viewModelUciCall stays null,
            // slot 0 is updated with null, and alpha and description are still computed from a
            // null call.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.uciCall
                        viewModelUciCall = viewModel.getUciCall();
                    }
                    // Slot 0 matches case 0 in onFieldChange, so later changes of this observable
                    // set bit 0x1.
                    updateRegistration(0, viewModelUciCall);


                    if (viewModelUciCall != null) {
                        // read viewModel.uciCall.get()
                        viewModelUciCallValue = viewModelUciCall.get();
                    }


                    // read de.bravaria.utils.extensions.CallExtensionsKt.getAlphaValue(viewModel.uciCall.get())
                    viewModelUciCallAlphaValue = de.bravaria.utils.extensions.CallExtensionsKt.getAlphaValue(viewModelUciCallValue);
                    // read de.bravaria.utils.extensions.CallExtensionsKt.getDescriptionId(viewModel.uciCall.get())
                    viewModelUciCallDescriptionId = de.bravaria.utils.extensions.CallExtensionsKt.getDescriptionId(viewModelUciCallValue);
            }
            // Runs for bit 0x2, 0x8 or 0x10, and registers avatar under slot 1.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.avatar
                        viewModelAvatar = viewModel.getAvatar();
                    }
                    updateRegistration(1, viewModelAvatar);


                    if (viewModelAvatar != null) {
                        // read viewModel.avatar.get()
                        viewModelAvatarValue = viewModelAvatar.get();
                    }
            }
            // Runs for bit 0x4, 0x8 or 0x10, and registers name under slot 2.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                    updateRegistration(2, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.get()
                        viewModelNameValue = viewModelName.get();
                    }
            }
        }
        // The view updates reuse the masks of the reads above, so each view is set only from
        // values read in this same pass.
        if ((dirtyFlags & 0x19L) != 0) {

            // The int overload of setText treats the value as a string resource id.
            this.callState.setText(viewModelUciCallDescriptionId);
            // View.setAlpha exists only from API level 11, so older devices skip the alpha.
            if(getBuildSdkInt() >= 11) {

                    this.rootLayout.setAlpha(viewModelUciCallAlphaValue);
            }
        }
        // Only a full refresh attaches the listener. A new view model needs no reattach because
        // the click reads mViewModel at tap time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.calledNameOrNumber, viewModelNameValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            de.bravaria.utils.BindingsKt.setImageSource(this.profileImage, viewModelAvatarValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.bravaria.call.UciCallViewModel viewModel = mViewModel;



        // sourceId is not checked because mCallback1, with id 1, is the only callback here. A tap
        // while no view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onClick();
        }
    }
}

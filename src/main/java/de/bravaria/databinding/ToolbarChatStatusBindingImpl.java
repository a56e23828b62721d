/*
 * Connects a ChatStatusViewModel to the chat-status toolbar. Two ObservableField image sources
 * drive the back and add images, and an ObservableField string drives the title; taps on the two
 * images call the view model. A bit mask records what is stale. onFieldChange and setViewModel set
 * bits and request a rebind; executeBindings reads and clears the mask under the lock, refreshes
 * only the matching views, and re-registers each observable it reads. Clicks reach
 * _internalCallbackOnClick through two listeners built with source ids 1 and 2.
 */
package de.bravaria.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.bravaria.utils.BindingsKt;

public class ToolbarChatStatusBindingImpl extends ToolbarChatStatusBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings has no included layouts or id-only views to add.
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
    private final androidx.appcompat.widget.Toolbar mboundView0;
    /**
     * mCallback45 (source id 2) serves the add image and mCallback44 (source id 1) the back image.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;

    public ToolbarChatStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the Toolbar root, 1 the label, 2 the back image, 3 the add image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToolbarChatStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots: 0 left button, 1 label, 2 right button. The casts must follow the
        // superclass order add, back, label.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.ivChatStatusAdd.setTag(null);
        this.ivChatStatusBack.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.Toolbar) bindings[0];
        this.mboundView0.setTag(null);
        this.tvToolbarLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback45 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        mCallback44 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Overwrites the all-ones starting mask with 0x10, so the first pass attaches both
        // listeners and fills all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of 0x19, 0x1a and 0x1c and is the only bit that attaches the
                // listeners.
                mDirtyFlags = 0x10L;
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
        // 17 matches the id passed to notifyPropertyChanged in setViewModel. Any other id returns
        // false.
        if (17 == variableId) {
            setViewModel((de.bravaria.ui.chat.ChatStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.chat.ChatStatusViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of all three refresh masks, so a new view model refreshes both images
            // and the label and re-registers all three fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts are unchecked: they assume each slot holds the ObservableField type that
        // executeBindings registered for it.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChatLeftButton((androidx.databinding.ObservableField<de.bravaria.utils.ImageSource.ResourceSource>) object, fieldId);
            case 1 :
                return onChangeViewModelChatStatusLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelChatRightButton((androidx.databinding.ObservableField<de.bravaria.utils.ImageSource.ResourceSource>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelChatLeftButton(androidx.databinding.ObservableField<de.bravaria.utils.ImageSource.ResourceSource> ViewModelChatLeftButton, int fieldId) {
        // Only a whole-object change (field id 0) marks bit 0x1, which passes only the 0x19 masks.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChatStatusLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelChatStatusLabel, int fieldId) {
        // Bit 0x2 passes only the label masks (0x1a).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChatRightButton(androidx.databinding.ObservableField<de.bravaria.utils.ImageSource.ResourceSource> ViewModelChatRightButton, int fieldId) {
        // Bit 0x4 passes only the add-image masks (0x1c).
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
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a change arriving during the pass
            // sets a new bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<de.bravaria.utils.ImageSource.ResourceSource> ViewModelChatLeftButton = null;
        de.bravaria.utils.ImageSource.ResourceSource androidxDatabindingViewDataBindingSafeUnboxViewModelChatLeftButtonGet = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelChatStatusLabel = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelChatStatusLabelGet = null;
        androidx.databinding.ObservableField<de.bravaria.utils.ImageSource.ResourceSource> ViewModelChatRightButton = null;
        de.bravaria.ui.chat.ChatStatusViewModel ViewModel = mViewModel;
        de.bravaria.utils.ImageSource.ResourceSource androidxDatabindingViewDataBindingSafeUnboxViewModelChatRightButtonGet = null;

        // Example: a label change sets 0x2. Since 0x2 & 0x19 is 0, this block is skipped, while
        // 0x2 & 0x1a is 0x2, so the label block runs.
        if ((dirtyFlags & 0x19L) != 0) {


                if (ViewModel != null) {
                    // read ViewModel.chatLeftButton
                    ViewModelChatLeftButton = ViewModel.getChatLeftButton();
                }
                // Points slot 0 at the current field and drops the old one. With no view model,
                // null is passed and the registration is only removed.
                updateRegistration(0, ViewModelChatLeftButton);


                if (ViewModelChatLeftButton != null) {
                    // read ViewModel.chatLeftButton.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelChatLeftButtonGet = ViewModelChatLeftButton.get();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {


                if (ViewModel != null) {
                    // read ViewModel.chatStatusLabel
                    ViewModelChatStatusLabel = ViewModel.getChatStatusLabel();
                }
                updateRegistration(1, ViewModelChatStatusLabel);


                if (ViewModelChatStatusLabel != null) {
                    // read ViewModel.chatStatusLabel.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelChatStatusLabelGet = ViewModelChatStatusLabel.get();
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {


                if (ViewModel != null) {
                    // read ViewModel.chatRightButton
                    ViewModelChatRightButton = ViewModel.getChatRightButton();
                }
                updateRegistration(2, ViewModelChatRightButton);


                if (ViewModelChatRightButton != null) {
                    // read ViewModel.chatRightButton.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelChatRightButtonGet = ViewModelChatRightButton.get();
                }
        }
        // Only invalidateAll sets 0x10, so the listeners are attached once per full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.ivChatStatusAdd.setOnClickListener(mCallback45);
            this.ivChatStatusBack.setOnClickListener(mCallback44);
        }
        // The right-button source goes to the add image and the left-button source to the back
        // image. A missing view model or field passes null.
        if ((dirtyFlags & 0x1cL) != 0) {

            BindingsKt.setImageSource(this.ivChatStatusAdd, androidxDatabindingViewDataBindingSafeUnboxViewModelChatRightButtonGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            BindingsKt.setImageSource(this.ivChatStatusBack, androidxDatabindingViewDataBindingSafeUnboxViewModelChatLeftButtonGet);
        }
        // A missing view model or field passes a null title.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvToolbarLabel, androidxDatabindingViewDataBindingSafeUnboxViewModelChatStatusLabelGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 is the back image and 2 is the add image, as set in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                de.bravaria.ui.chat.ChatStatusViewModel ViewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (ViewModel) != (null);
                // If no view model is set, the tap does nothing.
                if (viewModelJavaLangObjectNull) {

                    ViewModel.backButtonPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                de.bravaria.ui.chat.ChatStatusViewModel ViewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (ViewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    ViewModel.addNewChatStatus();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.chatLeftButton
        flag 1 (0x2L): viewModel.chatStatusLabel
        flag 2 (0x4L): viewModel.chatRightButton
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}

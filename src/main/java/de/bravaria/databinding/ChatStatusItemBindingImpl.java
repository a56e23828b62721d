/*
 * Binds one chat status row to a ChatStatusItemViewModel. Four ObservableBoolean fields and the
 * view model each own a dirty bit, and a change sets its bit and requests a rebind.
 * executeBindings reads and clears the bits under the object's lock, then updates only the views
 * whose inputs changed: status icon and label, the two checked marks and the remove button. Two
 * click listeners share one callback method, which uses a source id to call pickStatus for the row
 * or removeCustomStatus for the remove icon. Bits 0x1 to 0x8 mark the four booleans, 0x10 the view
 * model and 0x20 a full refresh.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChatStatusItemBindingImpl extends ChatStatusItemBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null: every kept view is bound by an expression, so none needs an id-to-slot
        // entry.
        sViewsWithIds = null;
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;

    public ChatStatusItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ChatStatusItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields are watched, ids 0 to 3 in onFieldChange; slot 0 is the root
        // RelativeLayout and slots 1 to 5 hold the label and the four images.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[1]
            );
        this.ivChatStatusIcon.setTag(null);
        this.ivChecked.setTag(null);
        this.ivCheckedForNewStatus.setTag(null);
        this.ivStatusRemove.setTag(null);
        this.rlContainer.setTag(null);
        this.tvLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        // Source id 1 marks clicks on the row container and id 2 clicks on the remove icon; both
        // listeners report to _internalCallbackOnClick on this binding.
        mCallback11 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask of executeBindings, so the next pass refreshes every view
                // and also installs the click listeners, which only this bit triggers.
                mDirtyFlags = 0x20L;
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
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.chat.ChatStatusItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.chat.ChatStatusItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every mask except the 0x20-only one, so a new view model refreshes
            // every view but leaves the click listeners in place.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Local ids follow the updateRegistration calls in executeBindings: 0 isStatusChecked, 1
     * isStatusPickedForNewStatus, 2 areFieldsGone, 3 isStatusRemoverEnabled. Each handler sets its
     * bit only for field id 0 and then returns true so a rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsStatusChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsStatusPickedForNewStatus((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelAreFieldsGone((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelIsStatusRemoverEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsStatusChecked(androidx.databinding.ObservableBoolean ViewModelIsStatusChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsStatusPickedForNewStatus(androidx.databinding.ObservableBoolean ViewModelIsStatusPickedForNewStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAreFieldsGone(androidx.databinding.ObservableBoolean ViewModelAreFieldsGone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsStatusRemoverEnabled(androidx.databinding.ObservableBoolean ViewModelIsStatusRemoverEnabled, int fieldId) {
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
        // Copying and clearing the flags in one locked block keeps a change that arrives during
        // the update for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.bravaria.ui.chat.ChatStatusItemViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelIsStatusChecked = null;
        androidx.databinding.ObservableBoolean viewModelAreFieldsGone = null;
        androidx.databinding.ObservableBoolean viewModelIsStatusPickedForNewStatus1 = null;
        androidx.databinding.ObservableBoolean viewModelIsStatusRemoverEnabled1 = null;
        boolean viewModelIsStatusCheckedGet = false;
        boolean viewModelAreFieldsGoneGet = false;
        boolean viewModelIsStatusPickedForNewStatus = false;
        boolean viewModelIsStatusRemoverEnabled = false;
        java.lang.String viewModelChatStatusText = null;
        de.bravaria.shared.service.model.ChatStatus viewModelChatStatus = null;
        de.bravaria.integration.uci.java.v30.values.ChatPresence viewModelChatStatusChatPresence = null;

        // 0x3f is the union of all six bits; the inner masks pick the inputs each view needs.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x35 joins the two booleans ivChecked depends on with the view model and
            // full-refresh bits. Example: toggling areFieldsGone sets 0x4, so both isStatusChecked
            // and areFieldsGone are read again because setVisibleOrInvisible needs both, while the
            // 0x32, 0x38 and 0x30 blocks are skipped.
            if ((dirtyFlags & 0x35L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isStatusChecked
                        viewModelIsStatusChecked = viewModel.isStatusChecked();
                        // read viewModel.areFieldsGone
                        viewModelAreFieldsGone = viewModel.getAreFieldsGone();
                    }
                    // Registration follows the current view model: passing null drops the watch on
                    // an old observable, and a non-null one routes its changes to onFieldChange
                    // under that local id.
                    updateRegistration(0, viewModelIsStatusChecked);
                    updateRegistration(2, viewModelAreFieldsGone);


                    // A missing view model or observable leaves the boolean at false.
                    if (viewModelIsStatusChecked != null) {
                        // read viewModel.isStatusChecked.get()
                        viewModelIsStatusCheckedGet = viewModelIsStatusChecked.get();
                    }
                    if (viewModelAreFieldsGone != null) {
                        // read viewModel.areFieldsGone.get()
                        viewModelAreFieldsGoneGet = viewModelAreFieldsGone.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isStatusPickedForNewStatus
                        viewModelIsStatusPickedForNewStatus1 = viewModel.isStatusPickedForNewStatus();
                    }
                    updateRegistration(1, viewModelIsStatusPickedForNewStatus1);


                    if (viewModelIsStatusPickedForNewStatus1 != null) {
                        // read viewModel.isStatusPickedForNewStatus.get()
                        viewModelIsStatusPickedForNewStatus = viewModelIsStatusPickedForNewStatus1.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isStatusRemoverEnabled
                        viewModelIsStatusRemoverEnabled1 = viewModel.isStatusRemoverEnabled();
                    }
                    updateRegistration(3, viewModelIsStatusRemoverEnabled1);


                    if (viewModelIsStatusRemoverEnabled1 != null) {
                        // read viewModel.isStatusRemoverEnabled.get()
                        viewModelIsStatusRemoverEnabled = viewModelIsStatusRemoverEnabled1.get();
                    }
            }
            // Label text and presence depend only on the view model object, so they are read on
            // bits 0x10 and 0x20 alone; a null chatStatus leaves the presence null for
            // setChatStatusDrawable.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.chatStatusText
                        viewModelChatStatusText = viewModel.getChatStatusText();
                        // read viewModel.chatStatus
                        viewModelChatStatus = viewModel.getChatStatus();
                    }


                    if (viewModelChatStatus != null) {
                        // read viewModel.chatStatus.chatPresence
                        viewModelChatStatusChatPresence = viewModelChatStatus.getChatPresence();
                    }
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            de.bravaria.ui.main.MainBindingsKt.setChatStatusDrawable(this.ivChatStatusIcon, viewModelChatStatusChatPresence);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, viewModelChatStatusText);
        }
        if ((dirtyFlags & 0x35L) != 0) {

            de.bravaria.utils.BindingsKt.setVisibleOrInvisible(this.ivChecked, viewModelIsStatusCheckedGet, viewModelAreFieldsGoneGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.ivCheckedForNewStatus, viewModelIsStatusPickedForNewStatus);
        }
        // Bit 0x20 is set only by invalidateAll, so the listeners are installed after construction
        // rather than on every pass.
        if ((dirtyFlags & 0x20L) != 0) {

            this.ivStatusRemove.setOnClickListener(mCallback12);
            this.rlContainer.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.ivStatusRemove, viewModelIsStatusRemoverEnabled);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mViewModel is read at click time, so a click goes to the view model current then; with
        // no view model, or a source id other than 1 or 2, the click does nothing.
        de.bravaria.ui.chat.ChatStatusItemViewModel viewModel = mViewModel;
        boolean viewModelNotNull = false;



        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {

                    viewModel.removeCustomStatus();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {

                    viewModel.pickStatus();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isStatusChecked
        flag 1 (0x2L): viewModel.isStatusPickedForNewStatus
        flag 2 (0x4L): viewModel.areFieldsGone
        flag 3 (0x8L): viewModel.isStatusRemoverEnabled
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}

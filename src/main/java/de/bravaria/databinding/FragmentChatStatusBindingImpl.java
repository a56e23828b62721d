/*
 * Concrete binding that keeps the chat-status views in step with a ChatStatusViewModel and writes
 * edits of the presence message back into it. Each observable the model exposes is registered
 * under local field id 0–5. A change arrives in onFieldChange, sets one dirty bit and schedules a
 * rebind. executeBindings then re-reads only the observables whose bit is set, or all of them when
 * the view-model bit 0x40 or the full-refresh bit 0x80 is set. Invalidation, pending checks, the
 * lifecycle owner and the execute pass are all forwarded to the included list binding.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;

public class FragmentChatStatusBindingImpl extends FragmentChatStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight view slots in all. The list layout is included directly under slot 0, the root,
        // and its binding fills slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"status_chat_list"},
            new int[] {6},
            new int[] {de.bravaria.R.layout.status_chat_list});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the presence-message label is found by id, into slot 7; it is the one mapped view
        // the constructor does not untag.
        sViewsWithIds.put(R.id.tvPresenceMsg, 7);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.widget.ProgressBar mboundView5;
    /**
     * Two-way link for the presence message. On each text change it copies the input's current
     * text into viewModel.preferenceMsgText, and the edit is dropped if the model or that field is
     * null. The set fires the field's change callback, which marks bit 0x2, so the next pass
     * pushes the same string back to the input.
     */
    private InverseBindingListener etPresenceMsgandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.preferenceMsgText.get()
            //         is viewModel.preferenceMsgText.set((String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPresenceMsg);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.preferenceMsgText != null
            boolean viewModelPreferenceMsgTextJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.chat.ChatStatusViewModel viewModel = mViewModel;
            // viewModel.preferenceMsgText
            androidx.databinding.ObservableField<java.lang.String> viewModelPreferenceMsgText = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPreferenceMsgText = viewModel.getPreferenceMsgText();

                viewModelPreferenceMsgTextJavaLangObjectNull = (viewModelPreferenceMsgText) != (null);
                if (viewModelPreferenceMsgTextJavaLangObjectNull) {




                    viewModelPreferenceMsgText.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };

    // long is used to repesent at most 64 flags
    private long mDirtyFlags = -1L;

    public FragmentChatStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, matching the IncludedLayouts size and the highest index, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentChatStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields, ids 0–5: five view-model observables plus the included list binding,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.EditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (de.bravaria.databinding.StatusChatListBinding) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.etPresenceMsg.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.rlPresenceMsg.setTag(null);
        // Registers the included binding as a child so the base class manages it together with
        // this one.
        setContainedBinding(this.rvChatStatus);
        this.tvStatusLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-refresh bit 0x80. Every mask in executeBindings includes it, and it is the
                // only bit that installs the text watcher.
                mDirtyFlags = 0x80L;
        }
        // The child is invalidated as well, so a full refresh also redraws the list.
        rvChatStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, so anything waiting for a settled
        // layout also waits for the list.
        if (rvChatStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 9, viewModel, is handled; other ids return false.
        boolean variableSet = true;
        // 9 is the binding id of viewModel
        if (9 == variableId) {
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
            // Bit 0x40 is in every model-dependent mask, so a new model re-reads all five
            // observables. Re-registering them drops the listeners on the old model's fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included list observes with the same lifecycle owner as this layout.
        rvChatStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the id given to updateRegistration: 0 presence visible, 1 message text, 2
        // list binding, 3 title visible, 4 keyboard, 5 loading. Returning true makes the base
        // class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsPresenceMessageVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelPreferenceMsgText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeRvChatStatus((de.bravaria.databinding.StatusChatListBinding) object, fieldId);
            case 3 :
                return onChangeViewModelIsStatusTitleVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelIsKeyBoardVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    // field id 0 means that the whole observable changed
    private boolean onChangeViewModelIsPresenceMessageVisible(androidx.databinding.ObservableBoolean ViewModelIsPresenceMessageVisible, int fieldId) {
        // Only whole-value notifications count; any other property id is ignored and triggers no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPreferenceMsgText(androidx.databinding.ObservableField<java.lang.String> ViewModelPreferenceMsgText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRvChatStatus(de.bravaria.databinding.StatusChatListBinding RvChatStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsStatusTitleVisible(androidx.databinding.ObservableBoolean ViewModelIsStatusTitleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsKeyBoardVisible(androidx.databinding.ObservableBoolean ViewModelIsKeyBoardVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock: changes arriving while the views update set new
            // bits and get their own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model or an observable is null: null text and false for
        // each flag.
        java.lang.String viewModelPreferenceMsgTextGet = null;
        boolean viewModelIsLoadingGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelPreferenceMsgText = null;
        boolean viewModelIsPresenceMessageVisibleGet = false;
        boolean viewModelIsKeyBoardVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelIsPresenceMessageVisible = null;
        de.bravaria.ui.chat.ChatStatusViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        androidx.databinding.ObservableBoolean viewModelIsKeyBoardVisible = null;
        androidx.databinding.ObservableBoolean viewModelIsStatusTitleVisible = null;
        boolean viewModelIsStatusTitleVisibleGet = false;
        de.bravaria.ui.chat.ChatStatusListItemViewModel viewModelChatStatusListViewModel = null;

        // 0xfb is every bit except 0x4, the list binding's own change, for which no value is read
        // here.
        if ((dirtyFlags & 0xfbL) != 0) {


            // 0xc1 covers a full refresh (0x80), a new model (0x40) or an isPresenceMessageVisible
            // change (0x1). For example, if only isLoading toggled, the flags are 0x20: this block
            // is skipped, and only the 0xe0 block runs, updating the two loading views.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPresenceMessageVisible
                        viewModelIsPresenceMessageVisible = viewModel.isPresenceMessageVisible();
                    }
                    // Called even with null, so slot 0 drops its previous observable when the
                    // model or field is gone.
                    updateRegistration(0, viewModelIsPresenceMessageVisible);


                    if (viewModelIsPresenceMessageVisible != null) {
                        // read viewModel.isPresenceMessageVisible.get()
                        viewModelIsPresenceMessageVisibleGet = viewModelIsPresenceMessageVisible.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.preferenceMsgText
                        viewModelPreferenceMsgText = viewModel.getPreferenceMsgText();
                    }
                    updateRegistration(1, viewModelPreferenceMsgText);


                    if (viewModelPreferenceMsgText != null) {
                        // read viewModel.preferenceMsgText.get()
                        viewModelPreferenceMsgTextGet = viewModelPreferenceMsgText.get();
                    }
            }
            // The list view model comes from a plain getter, not an observable, so it is refreshed
            // only on a new model or a full refresh.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.chatStatusListViewModel
                        viewModelChatStatusListViewModel = viewModel.getChatStatusListViewModel();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isStatusTitleVisible
                        viewModelIsStatusTitleVisible = viewModel.isStatusTitleVisible();
                    }
                    updateRegistration(3, viewModelIsStatusTitleVisible);


                    if (viewModelIsStatusTitleVisible != null) {
                        // read viewModel.isStatusTitleVisible.get()
                        viewModelIsStatusTitleVisibleGet = viewModelIsStatusTitleVisible.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isKeyBoardVisible
                        viewModelIsKeyBoardVisible = viewModel.isKeyBoardVisible();
                    }
                    updateRegistration(4, viewModelIsKeyBoardVisible);


                    if (viewModelIsKeyBoardVisible != null) {
                        // read viewModel.isKeyBoardVisible.get()
                        viewModelIsKeyBoardVisibleGet = viewModelIsKeyBoardVisible.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateRegistration(5, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.get()
                        viewModelIsLoadingGet = viewModelIsLoading.get();
                    }
            }
        }
        // Uses the same mask as the read, so the text is pushed only when it was actually re-read.
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPresenceMsg, viewModelPreferenceMsgTextGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // Follows isKeyBoardVisible, bit 0x10, through the app's setSoftKeyBoardMode adapter.
            de.bravaria.utils.BindingsKt.setSoftKeyBoardMode(this.etPresenceMsg, viewModelIsKeyBoardVisibleGet);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Installed only on a full refresh, with just the inverse listener set and the other
            // three callbacks null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPresenceMsg, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPresenceMsgandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // The view in slot 4 and the progress bar both follow isLoading.
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView4, viewModelIsLoadingGet);
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView5, viewModelIsLoadingGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.rlPresenceMsg, viewModelIsPresenceMessageVisibleGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // Hands the list its model; the child applies it in its own pass.
            this.rvChatStatus.setViewModel(viewModelChatStatusListViewModel);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.tvStatusLabel, viewModelIsStatusTitleVisibleGet);
        }
        // Runs the child's pending bindings last, after it has received its model in this pass.
        executeBindingsOn(rvChatStatus);
    }
}

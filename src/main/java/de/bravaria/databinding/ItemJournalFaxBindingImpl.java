/*
 * Binds a fax-journal row layout to a JournalFaxEventViewModel. It shows the name and date text,
 * hands the view model to the included time-label and avatar bindings, and wires the fax button to
 * loadFax and the chat button to openChat. setViewModel and invalidateAll set bits in mDirtyFlags
 * and request a rebind, and executeBindings consumes those bits and updates the views per mask.
 * The chat button's alpha, background and clickability follow observableChatEnabled, which is
 * observed as local field 1. Clicks return through _internalCallbackOnClick by source id.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The two OnClickListener callbacks built in the constructor route their clicks here.
 */
public class ItemJournalFaxBindingImpl extends ItemJournalFaxBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root layout in slot 0 includes the time label into slot 6, and the RelativeLayout in
        // slot 1 includes the avatar holder into slot 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"item_journal_time_label"},
            new int[] {6},
            new int[] {de.bravaria.R.layout.item_journal_time_label});
        sIncludes.setIncludes(1, 
            new String[] {"item_journal_avatar_holder"},
            new int[] {7},
            new int[] {de.bravaria.R.layout.item_journal_avatar_holder});
        // The icon and the chat button holder are located by id into slots 8 and 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.bravaria.R.id.item_journal_fax_icon, 8);
        sViewsWithIds.put(de.bravaria.R.id.item_journal_fax_chat_button_holder, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView4;

    public ItemJournalFaxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array from the layout tags and the two static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemJournalFaxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the date text, slot 2 the name text, slot 5 the fax button holder and slot 9
        // the chat button holder. The order follows the base constructor's parameters, and 3
        // fields are observed.
        super(bindingComponent, root, 3
            , (de.bravaria.utils.customViews.CustomTextView) bindings[3]
            , (de.bravaria.databinding.ItemJournalAvatarHolderBinding) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[2]
            , (de.bravaria.databinding.ItemJournalTimeLabelBinding) bindings[6]
            );
        this.itemJournalFacTextViewDate.setTag(null);
        setContainedBinding(this.itemJournalFaxAvatarHolder);
        this.itemJournalFaxFaxButtonHolder.setTag(null);
        this.itemJournalFaxTextViewName.setTag(null);
        setContainedBinding(this.itemJournalTimeLabelHolder);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The slot 1 container only has its tag cleared; this row binds no click listener to it.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageButton) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        mCallback6 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones initial flags with 0x10 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so one pass rebinds everything,
                // including the fax button listener.
                mDirtyFlags = 0x10L;
        }
        itemJournalTimeLabelHolder.invalidateAll();
        itemJournalFaxAvatarHolder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending while any of this binding's own bits remain or either include still
            // has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemJournalTimeLabelHolder.hasPendingBindings()) {
            return true;
        }
        if (itemJournalFaxAvatarHolder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is accepted, and its value must be a JournalFaxEventViewModel,
        // otherwise the cast throws ClassCastException. Any other id returns false.
        if (17 == variableId) {
            setViewModel((de.bravaria.ui.journal.events.JournalFaxEventViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.journal.events.JournalFaxEventViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of masks 0x18 and 0x1a. A new view model refreshes the name, the
            // date, the included view models and the chat-enabled state.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes observe under the same lifecycle owner as this binding.
        itemJournalTimeLabelHolder.setLifecycleOwner(lifecycleOwner);
        itemJournalFaxAvatarHolder.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeViewModelUserDataRepositoryObservableChatEnabled(androidx.databinding.ObservableBoolean ViewModelUserDataRepositoryObservableChatEnabled, int fieldId) {
        // Only field id 0 sets bit 0x2 and returns true. Other field ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the slot given to updateRegistration. Returning true schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemJournalFaxAvatarHolder((de.bravaria.databinding.ItemJournalAvatarHolderBinding) object, fieldId);
            case 1 :
                return onChangeViewModelUserDataRepositoryObservableChatEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemJournalTimeLabelHolder((de.bravaria.databinding.ItemJournalTimeLabelBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemJournalFaxAvatarHolder(de.bravaria.databinding.ItemJournalAvatarHolderBinding ItemJournalFaxAvatarHolder, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // No mask in executeBindings tests bit 0x1; it only marks pending work
                        // until the next pass runs executeBindingsOn.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemJournalTimeLabelHolder(de.bravaria.databinding.ItemJournalTimeLabelBinding ItemJournalTimeLabelHolder, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // Bit 0x4 likewise only marks pending work for the time label include.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so changes made during this pass
            // set fresh bits for another rebind.
            mDirtyFlags = 0;
        }
        // mViewModel is read once, so the whole pass works with a single view model.
        de.bravaria.ui.journal.events.JournalFaxEventViewModel viewModel = mViewModel;
        java.lang.String viewModelName = null;
        java.lang.String viewModelDateString = null;
        de.bravaria.service.repository.UserDataRepository viewModelUserDataRepository = null;
        androidx.databinding.ObservableBoolean viewModelUserDataRepositoryObservableChatEnabled = null;
        boolean viewModelUserDataRepositoryObservableChatEnabledGet = false;
        float viewModelUserDataRepositoryObservableChatEnabledAlpha = 0.0f;

        // Mask 0x1a covers invalidation, a new view model and a chat-enabled toggle, and each of
        // these re-reads and re-registers the observable.
        if ((dirtyFlags & 0x1aL) != 0) {


                // read viewModel.userDataRepository
                viewModelUserDataRepository = ((viewModel) != (null)) ? viewModel.getUserDataRepository() : (null);

                if (viewModelUserDataRepository != null) {
                    // read viewModel.userDataRepository.observableChatEnabled
                    viewModelUserDataRepositoryObservableChatEnabled = viewModelUserDataRepository.getObservableChatEnabled();
                }
                // Registers the observable as local field 1, so its changes reach onFieldChange
                // case 1. Registering null drops the earlier observation.
                updateRegistration(1, viewModelUserDataRepositoryObservableChatEnabled);


                if (viewModelUserDataRepositoryObservableChatEnabled != null) {
                    // read viewModel.userDataRepository.observableChatEnabled.get()
                    viewModelUserDataRepositoryObservableChatEnabledGet = viewModelUserDataRepositoryObservableChatEnabled.get();
                }
            if((dirtyFlags & 0x1aL) != 0) {
                if(viewModelUserDataRepositoryObservableChatEnabledGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read viewModel.userDataRepository.observableChatEnabled.get() ? 0.8f : 0.4f
                viewModelUserDataRepositoryObservableChatEnabledAlpha = viewModelUserDataRepositoryObservableChatEnabledGet ? 0.8f : 0.4f;

            // Name and date are re-read only for 0x18, so a chat-enabled toggle alone leaves them
            // untouched.
            if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                    // read viewModel.dateString
                    viewModelDateString = viewModel.getDateString();
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // A null view model leaves the date and name text set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalFacTextViewDate, viewModelDateString);
                itemJournalFaxAvatarHolder.setViewModel(viewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalFaxTextViewName, viewModelName);
                itemJournalTimeLabelHolder.setViewModel(viewModel);
        }
        // The fax button listener is set only on a full invalidate, because its callback reads
        // mViewModel at click time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.itemJournalFaxFaxButtonHolder.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                // View.setAlpha exists from API 11 onward, so builds below that skip the alpha
                // change.
                if (getBuildSdkInt() >= 11) {
                    // api target 11

                    this.mboundView4.setAlpha(viewModelUserDataRepositoryObservableChatEnabledAlpha);
                }
                de.bravaria.utils.BindingsKt.setBackground(this.mboundView4, viewModelUserDataRepositoryObservableChatEnabledGet);
                // setOnClick installs callback 5 and sets clickability from the enabled flag. A
                // disabled chat button, drawn at alpha 0.4, is made non-clickable.
                androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView4, mCallback5, viewModelUserDataRepositoryObservableChatEnabledGet);
        }
        // Runs the includes' pending bindings after their view models were set above.
        executeBindingsOn(itemJournalTimeLabelHolder);
        executeBindingsOn(itemJournalFaxAvatarHolder);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each source id matches one callback built in the constructor. A null view model makes
        // the click do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel.openChat()
                de.bravaria.ui.journal.events.JournalFaxEventViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.openChat()


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // A tap on the chat button opens the chat.
                    viewModel.openChat();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel.loadFax()
                de.bravaria.ui.journal.events.JournalFaxEventViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.loadFax()


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // A tap on the fax button holder loads the fax.
                    viewModel.loadFax();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemJournalFaxAvatarHolder
        flag 1 (0x2L): viewModel.userDataRepository.observableChatEnabled
        flag 2 (0x4L): itemJournalTimeLabelHolder
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.userDataRepository.observableChatEnabled.get() ? 0.8f : 0.4f
        flag 6 (0x40L): viewModel.userDataRepository.observableChatEnabled.get() ? 0.8f : 0.4f
    flag mapping end*/
    // callbacks
    private final de.bravaria.generated.callback.OnClickListener mCallback5;
    private final de.bravaria.generated.callback.OnClickListener mCallback6;
    // end callbacks

}

/*
 * Binds one call-journal list row to a JournalCallEventViewModel. The constructor maps the
 * inflated view tree into a bindings array, attaches the two included sub-bindings and three click
 * callbacks, then marks everything dirty. Setters and observable changes OR bits into mDirtyFlags
 * and request a rebind. executeBindings copies and clears those bits under the lock, reads
 * view-model values only for the groups whose bits are set, pushes them into the views and then
 * flushes the time-label and avatar sub-bindings. Clicks on the row, the call button and the chat
 * button reach _internalCallbackOnClick with source ids 1, 2 and 3, which forward to the view
 * model when one is set.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemJournalCallBindingImpl extends ItemJournalCallBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 12 matches the size of the bindings array filled by mapBindings; slot 0, the root,
        // hosts the time-label layout at slot 9, and slot 1 hosts the avatar holder at slot 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"item_journal_time_label"},
            new int[] {9},
            new int[] {de.bravaria.R.layout.item_journal_time_label});
        sIncludes.setIncludes(1, 
            new String[] {"item_journal_avatar_holder"},
            new int[] {10},
            new int[] {de.bravaria.R.layout.item_journal_avatar_holder});
        // call_chat_ll has an id but no expression, so it only needs slot 11 and is handed to the
        // superclass as a plain view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.bravaria.R.id.call_chat_ll, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView8;
    // listeners
    private Function0Impl mViewModelOnChooseCallOptionKotlinJvmFunctionsFunction0;
    /**
     * Each listener carries the source id (1, 2 or 3) given at construction, which
     * _internalCallbackOnClick switches on to pick the action.
     */
    private final android.view.View.OnClickListener mCallback49;
    private final android.view.View.OnClickListener mCallback50;
    private final android.view.View.OnClickListener mCallback51;

    public ItemJournalCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 12-entry array using the include and id tables built
        // in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemJournalCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local observable slots, matching localFieldId cases 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[11]
            , (de.bravaria.databinding.ItemJournalAvatarHolderBinding) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[4]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (de.bravaria.databinding.ItemJournalTimeLabelBinding) bindings[9]
            );
        // Registers the included binding in a local slot so its change notifications reach
        // onFieldChange.
        setContainedBinding(this.itemJournalCallAvatarHolder);
        this.itemJournalCallCallButtonHolder.setTag(null);
        this.itemJournalCallChatButtonHolder.setTag(null);
        this.itemJournalCallTextViewDate.setTag(null);
        this.itemJournalCallTextViewName.setTag(null);
        this.itemJournalCallTypeIcon.setTag(null);
        setContainedBinding(this.itemJournalTimeLabelHolder);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatImageButton) bindings[8];
        this.mboundView8.setTag(null);
        // Links the root view back to this binding so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback49 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        mCallback50 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        mCallback51 = new de.bravaria.generated.callback.OnClickListener(this, 3);
        // Runs last, after listeners exist, so the first executeBindings sets every view,
        // including the click listeners under flag 0x10.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x10 lies inside both the 0x1a and 0x18 masks, so this one
                // bit alone makes executeBindings refresh every group and reinstall the row and
                // call-button listeners.
                mDirtyFlags = 0x10L;
        }
        // The included bindings keep their own dirty state, which our flags do not cover, so each
        // must be invalidated too.
        itemJournalTimeLabelHolder.invalidateAll();
        itemJournalCallAvatarHolder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if this binding or either included binding still has work; both children are
            // checked only after the own flags are found clear.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemJournalTimeLabelHolder.hasPendingBindings()) {
            return true;
        }
        if (itemJournalCallAvatarHolder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is the same id passed to notifyPropertyChanged in setViewModel; any other id returns
        // false so the caller knows the variable is not part of this layout.
        if (17 == variableId) {
            setViewModel((de.bravaria.ui.journal.events.JournalCallEventViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.bravaria.ui.journal.events.JournalCallEventViewModel ViewModel) {
        // Flag 0x8 is in both masks 0x1a and 0x18, so a new view model re-reads the chat state and
        // all row values on the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included bindings observe with the same lifecycle owner as this one.
        itemJournalTimeLabelHolder.setLifecycleOwner(lifecycleOwner);
        itemJournalCallAvatarHolder.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to setContainedBinding or updateRegistration: 0 avatar
        // holder, 1 the chat-enabled ObservableBoolean, 2 time label; unknown ids return false and
        // cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemJournalCallAvatarHolder((de.bravaria.databinding.ItemJournalAvatarHolderBinding) object, fieldId);
            case 1 :
                return onChangeViewModelUserDataRepositoryObservableChatEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemJournalTimeLabelHolder((de.bravaria.databinding.ItemJournalTimeLabelBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object BR._all change sets a flag; flags 0x1 and 0x4 lie in no mask, so the
     * rebind they trigger changes no own view and only reaches the child through
     * executeBindingsOn.
     */
    private boolean onChangeItemJournalCallAvatarHolder(de.bravaria.databinding.ItemJournalAvatarHolderBinding ItemJournalCallAvatarHolder, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x2 lies in mask 0x1a, so flipping the ObservableBoolean re-runs just the chat-button group
     * and not the 0x18 group.
     */
    private boolean onChangeViewModelUserDataRepositoryObservableChatEnabled(androidx.databinding.ObservableBoolean ViewModelUserDataRepositoryObservableChatEnabled, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemJournalTimeLabelHolder(de.bravaria.databinding.ItemJournalTimeLabelBinding ItemJournalTimeLabelHolder, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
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
        // Copying and clearing under the lock means a change arriving during this pass sets fresh
        // bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float chatEntryEnabledChatAlphaEnabledFloatEnabledChatAlphaDisabledFloat = 0.0f;
        de.bravaria.integration.uci.java.v30.values.CallListEntryResult callListEntryGetCallEntryResultViewModelResult = null;
        int viewModelBooleanGetJavaLangBooleanTrueViewModelBooleanGetJavaLangBooleanFalse8 = 0;
        de.bravaria.integration.uci.java.v30.values.CallListEntryDirection callListEntryGetCallEntryDirectionViewModelDirection = null;
        boolean viewModelIsAnonymous = false;
        de.bravaria.ui.journal.events.JournalCallEventViewModel viewModel = mViewModel;
        java.lang.String viewModelName = null;
        java.lang.String viewModelJabberId = null;
        java.lang.String viewModelDateString = null;
        de.bravaria.service.repository.UserDataRepository viewModelUserDataRepository = null;
        androidx.databinding.ObservableBoolean viewModelUserDataRepositoryObservableChatEnabled = null;
        Function0Impl viewModelOnChooseCallOptionKotlinJvmFunctionsFunction0 = null;
        boolean viewModelUserDataRepositoryObservableChatEnabledGet = false;
        boolean viewModelIsCallUnavailableForThisItem = false;
        float viewModelCallUnavailableForThisItemAlpha = 0.0f;

        // 0x1a combines the chat-enabled observable (0x2), the view model (0x8) and full
        // invalidation (0x10).
        if ((dirtyFlags & 0x1aL) != 0) {



                if (viewModel != null) {
                    // read viewModel.userDataRepository
                    viewModelUserDataRepository = viewModel.getUserDataRepository();
                }
                if (viewModelUserDataRepository != null) {
                    // read viewModel.userDataRepository.observableChatEnabled
                    viewModelUserDataRepositoryObservableChatEnabled = viewModelUserDataRepository.getObservableChatEnabled();
                }

                // Observes whichever ObservableBoolean is current in slot 1, replacing any earlier
                // one; a null here leaves nothing observed.
                updateRegistration(1, viewModelUserDataRepositoryObservableChatEnabled);


                // If any link of the chain is null the value stays false, so the chat button gets
                // alpha 0.4 and is passed false as its clickable flag; example: a null view model
                // gives repository null, observable null, get false, alpha 0.4.
                if (viewModelUserDataRepositoryObservableChatEnabled != null) {
                    // read viewModel.userDataRepository.observableChatEnabled.get()
                    viewModelUserDataRepositoryObservableChatEnabledGet = viewModelUserDataRepositoryObservableChatEnabled.get();
                }
            if((dirtyFlags & 0x1aL) != 0) {
                if(viewModelUserDataRepositoryObservableChatEnabledGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read viewModel.userDataRepository.observableChatEnabled.get() ? 0.8f:0.4f
                chatEntryEnabledChatAlphaEnabledFloatEnabledChatAlphaDisabledFloat = viewModelUserDataRepositoryObservableChatEnabledGet ? 0.8f : 0.4f;
        }
        // 0x18 is the view model (0x8) or full invalidation (0x10); a change of the chat
        // observable alone does not re-run this group.
        if ((dirtyFlags & 0x18L) != 0) {



                if (viewModel != null) {
                    // read viewModel.anonymous
                    viewModelIsAnonymous = viewModel.isAnonymous();
                    // read (viewModel)::onChooseCallOption
                    viewModelOnChooseCallOptionKotlinJvmFunctionsFunction0 = ((mViewModelOnChooseCallOptionKotlinJvmFunctionsFunction0 == null) ? (mViewModelOnChooseCallOptionKotlinJvmFunctionsFunction0 = new Function0Impl()) : mViewModelOnChooseCallOptionKotlinJvmFunctionsFunction0).setValue(viewModel);
                }

            if((dirtyFlags & 0x18L) != 0) {
                if(viewModelIsAnonymous) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read viewModel.anonymous ? View.GONE:View.VISIBLE
                viewModelBooleanGetJavaLangBooleanTrueViewModelBooleanGetJavaLangBooleanFalse8 = viewModelIsAnonymous ? View.GONE : View.VISIBLE;

                // With a null view model these stay null or false, so both texts are set to null
                // and the icon gets alpha 0.8.
                if (viewModel != null) {
                    // read viewModel.callUnavailableForThisItem
                    viewModelIsCallUnavailableForThisItem = viewModel.isCallUnavailableForThisItem();
                    // read viewModel.result
                    callListEntryGetCallEntryResultViewModelResult = viewModel.getResult();
                    // read viewModel.jabberId
                    viewModelJabberId = viewModel.getJabberId();
                    // read viewModel.direction
                    callListEntryGetCallEntryDirectionViewModelDirection = viewModel.getDirection();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                    // read viewModel.dateString
                    viewModelDateString = viewModel.getDateString();
                }
            if((dirtyFlags & 0x18L) != 0) {
                if(viewModelIsCallUnavailableForThisItem) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read viewModel.callUnavailableForThisItem ? 0.4f:0.8f
                viewModelCallUnavailableForThisItemAlpha = viewModelIsCallUnavailableForThisItem ? 0.4f : 0.8f;
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {
                // setAlpha is guarded by the build SDK check; the background and click setup below
                // run regardless.
                this.mboundView8.setAlpha(chatEntryEnabledChatAlphaEnabledFloatEnabledChatAlphaDisabledFloat);
            }
            de.bravaria.utils.BindingsKt.setBackground(this.mboundView8, viewModelUserDataRepositoryObservableChatEnabledGet);
            // The same chat-enabled value drives the background and is passed as the clickable
            // argument, while mCallback51 is the listener.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView8, this.mCallback51, viewModelUserDataRepositoryObservableChatEnabledGet);
        }
        // The row and call-button listeners depend on no data, so they are set only on full
        // invalidation and stay attached across later binds.
        if ((dirtyFlags & 0x10L) != 0) {
            this.itemJournalCallCallButtonHolder.setOnClickListener(this.mCallback50);
            this.mboundView1.setOnClickListener(this.mCallback49);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {
                this.mboundView6.setAlpha(viewModelCallUnavailableForThisItemAlpha);
            }
            this.itemJournalCallAvatarHolder.setViewModel(viewModel);
            this.itemJournalCallCallButtonHolder.setVisibility(viewModelBooleanGetJavaLangBooleanTrueViewModelBooleanGetJavaLangBooleanFalse8);
            // Long-press on the call button and on the row both end in onChooseCallOption through
            // the shared Function0Impl.
            de.bravaria.utils.BindingsKt.addOnLongClickListener(this.itemJournalCallCallButtonHolder, viewModelOnChooseCallOptionKotlinJvmFunctionsFunction0);
            de.bravaria.ui.journal.JournalBindingsKt.setChatSymbolVisible(this.itemJournalCallChatButtonHolder, viewModelJabberId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalCallTextViewDate, viewModelDateString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalCallTextViewName, viewModelName);
            de.bravaria.ui.journal.JournalBindingsKt.setCallDirectionAndResult(this.itemJournalCallTypeIcon, callListEntryGetCallEntryDirectionViewModelDirection, callListEntryGetCallEntryResultViewModelResult);
            this.itemJournalTimeLabelHolder.setViewModel(viewModel);
            de.bravaria.utils.BindingsKt.addOnLongClickListener(this.mboundView1, viewModelOnChooseCallOptionKotlinJvmFunctionsFunction0);
        }
        // After the own views are set, any pending work of the two included bindings is run as
        // part of this pass.
        executeBindingsOn(itemJournalTimeLabelHolder);
        executeBindingsOn(itemJournalCallAvatarHolder);
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.bravaria.ui.journal.events.JournalCallEventViewModel viewModel = mViewModel;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);



        // Cases 1 (row) and 2 (call button) both call makeCall and case 3 (chat button) calls
        // openChat; the view model is read once into a local, and with null a click does nothing.
        switch(sourceId) {
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.makeCall();
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.makeCall();
                }
                break;
            }
            case 3: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.openChat();
                }
                break;
            }
        }
    }
    // callback impls
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private de.bravaria.ui.journal.events.JournalCallEventViewModel value;
        public Function0Impl setValue(de.bravaria.ui.journal.events.JournalCallEventViewModel value) {
            this.value = value;
            // Returns null for a null view model, so callers pass no listener rather than one that
            // would fail on invoke.
            return this.value == null ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.onChooseCallOption();
            // Returning null from a Function0<Unit> stands for no result here.
            return null;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemJournalCallAvatarHolder
        flag 1 (0x2L): viewModel.userDataRepository.observableChatEnabled
        flag 2 (0x4L): itemJournalTimeLabelHolder
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.callUnavailableForThisItem ? 0.4f:0.8f
        flag 6 (0x40L): viewModel.callUnavailableForThisItem ? 0.4f:0.8f
        flag 7 (0x80L): viewModel.userDataRepository.observableChatEnabled.get() ? 0.8f:0.4f
        flag 8 (0x100L): viewModel.userDataRepository.observableChatEnabled.get() ? 0.8f:0.4f
        flag 9 (0x200L): viewModel.anonymous ? View.GONE:View.VISIBLE
        flag 10 (0x400L): viewModel.anonymous ? View.GONE:View.VISIBLE
    flag mapping end*/
}

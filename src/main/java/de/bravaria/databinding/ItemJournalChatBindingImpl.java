/*
 * Binds a chat-journal row layout to a JournalChatEventViewModel. It shows the contact name and
 * the last message text, hands the view model to the included time-label and avatar bindings, and
 * wires clicks to open the chat or place a call, with a long click to choose a call option.
 * Setting the view model or calling invalidateAll sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose masks match.
 * The chat button's alpha, background and clickability follow the user data repository's
 * observableChatEnabled, which is observed as local field 1, and clicks return through
 * _internalCallbackOnClick by source id.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the Listener so that the three OnClickListener callbacks built in the constructor
 * route their clicks to _internalCallbackOnClick.
 */
public class ItemJournalChatBindingImpl extends ItemJournalChatBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 10 matches the slot count passed to mapBindings. The entry at index 0 means the
        // root layout in slot 0 includes item_journal_time_label into slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"item_journal_time_label"},
            new int[] {6},
            new int[] {de.bravaria.R.layout.item_journal_time_label});
        // The RelativeLayout in slot 1 includes the avatar holder, whose binding lands in slot 7.
        sIncludes.setIncludes(1, 
            new String[] {"item_journal_avatar_holder"},
            new int[] {7},
            new int[] {de.bravaria.R.layout.item_journal_avatar_holder});
        // These views carry no binding expressions and are located by id: the icon goes into slot
        // 8 and the chat button holder into slot 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.bravaria.R.id.item_journal_chat_icon, 8);
        sViewsWithIds.put(de.bravaria.R.id.item_journal_chat_chat_button_holder, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView4;
    // listeners
    private Function0Impl onChooseCallOptionFunction;

    public ItemJournalChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns a 10-slot array filled from the
        // layout tags, sIncludes and sViewsWithIds. The private constructor then casts each slot
        // to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemJournalChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields: 0 is the avatar holder, 1 is
        // observableChatEnabled and 2 is the time label holder, matching the cases in
        // onFieldChange. The slot order here must follow the base constructor's parameter order.
        super(bindingComponent, root, 3
            , (android.widget.RelativeLayout) bindings[5]
            , (de.bravaria.databinding.ItemJournalAvatarHolderBinding) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[3]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[2]
            , (de.bravaria.databinding.ItemJournalTimeLabelBinding) bindings[6]
            );
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.itemJournalCallCallButtonHolder.setTag(null);
        // setContainedBinding attaches the included binding to this one, so its changes are
        // reported here.
        setContainedBinding(this.itemJournalChatAvatarHolder);
        this.itemJournalChatTextViewMessage.setTag(null);
        this.itemJournalChatTextViewName.setTag(null);
        setContainedBinding(this.itemJournalTimeLabelHolder);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageButton) bindings[4];
        this.mboundView4.setTag(null);
        // setRootTag links the root view to this binding, so a later bind on that view finds it.
        setRootTag(root);
        // listeners
        mCallback3 = new de.bravaria.generated.callback.OnClickListener(this, 3);
        mCallback1 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        mCallback2 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        // Schedules the first full bind. The all-ones initial value of mDirtyFlags is replaced
        // with 0x10 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask tested in executeBindings (0x10, 0x18 and 0x1a), so
                // one pass rebinds everything, including the click listeners that are set only
                // once.
                mDirtyFlags = 0x10L;
        }
        // The includes are invalidated too, because their views are rebound through
        // executeBindingsOn at the end of executeBindings.
        itemJournalTimeLabelHolder.invalidateAll();
        itemJournalChatAvatarHolder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if any of this binding's own bits remain set or if either included
            // binding still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemJournalTimeLabelHolder.hasPendingBindings()) {
            return true;
        }
        if (itemJournalChatAvatarHolder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is accepted, and its value must be a JournalChatEventViewModel,
        // otherwise the cast throws ClassCastException. Any other id returns false and changes
        // nothing.
        if (17 == variableId) {
            setViewModel((de.bravaria.ui.journal.events.JournalChatEventViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.journal.events.JournalChatEventViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of masks 0x18 and 0x1a. A new view model therefore refreshes the
            // texts, the included view models, the long-click action and the chat-enabled state.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that variable 17 changed. requestRebind then schedules
        // executeBindings rather than running it immediately.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The lifecycle owner is passed to both includes so that they observe under the same owner
        // as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        itemJournalTimeLabelHolder.setLifecycleOwner(lifecycleOwner);
        itemJournalChatAvatarHolder.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only field id 0 sets bit 0x2 and returns true. Any other field id is ignored and returns
     * false.
     */
    private boolean onChangeViewModelUserDataRepositoryObservableChatEnabled(androidx.databinding.ObservableBoolean ViewModelUserDataRepositoryObservableChatEnabled, int fieldId) {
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
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemJournalChatAvatarHolder((de.bravaria.databinding.ItemJournalAvatarHolderBinding) object, fieldId);
            case 1 :
                return onChangeViewModelUserDataRepositoryObservableChatEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemJournalTimeLabelHolder((de.bravaria.databinding.ItemJournalTimeLabelBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemJournalChatAvatarHolder(de.bravaria.databinding.ItemJournalAvatarHolderBinding ItemJournalChatAvatarHolder, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // No mask tested in executeBindings contains bit 0x1. It only keeps
                        // hasPendingBindings true until the next pass, and that pass still runs
                        // executeBindingsOn on the includes.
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
                        // Like 0x1, bit 0x4 only marks pending work; the time label's views are
                        // updated through executeBindingsOn.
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
            // The flags are copied and cleared under the lock. Changes that arrive during this
            // pass set fresh bits and cause another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float viewModelUserDataRepositoryObservableChatEnabledAlpha = 0.0f;
        java.lang.String viewModelName = null;
        de.bravaria.ui.journal.events.JournalChatEventViewModel viewModel = mViewModel;
        java.lang.String viewModelGetLastMessageText = null;
        de.bravaria.service.repository.UserDataRepository viewModelUserDataRepository = null;
        androidx.databinding.ObservableBoolean viewModelUserDataRepositoryObservableChatEnabled = null;
        boolean viewModelUserDataRepositoryObservableChatEnabledGet = false;
        Function0Impl viewModelOnChooseCallOption = null;
        java.lang.String viewModelJabberId = null;

        // Mask 0x1a covers invalidation, a new view model and a chat-enabled change. The
        // view-model-only reads inside it use 0x18, so toggling chat alone skips re-reading name,
        // message and jabber id.
        if ((dirtyFlags & 0x1aL) != 0) {

            if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                    // read viewModel.lastMessageText
                    viewModelGetLastMessageText = viewModel.getLastMessageText();
                    // read viewModel::onChooseCallOption
                    if (onChooseCallOptionFunction == null) {
                            onChooseCallOptionFunction = new Function0Impl();
                    }
                    // setValue returns null for a null view model, so the long-click binding then
                    // receives no action.
                    viewModelOnChooseCallOption = onChooseCallOptionFunction.setValue(viewModel);
                    // read viewModel.jabberId
                    viewModelJabberId = viewModel.getJabberId();
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
            }

                // read viewModel.userDataRepository
                viewModelUserDataRepository = ((viewModel) != (null)) ? viewModel.getUserDataRepository() : (null);

                if (viewModelUserDataRepository != null) {
                    // read viewModel.userDataRepository.observableChatEnabled
                    viewModelUserDataRepositoryObservableChatEnabled = viewModelUserDataRepository.getObservableChatEnabled();
                }
                // Registers the observable as local field 1, so its changes reach onFieldChange
                // case 1. Registering null drops the earlier observation when the view model or
                // repository goes away.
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
        }
        // These two click listeners are set only on a full invalidate, because their callbacks
        // read mViewModel at click time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.itemJournalCallCallButtonHolder.setOnClickListener(mCallback3);
            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x18L) != 0) {

                // A long click on the call holder runs onChooseCallOption through Function0Impl.
                // canCallToChat receives the jabber id, which is null when there is no view model.
                de.bravaria.utils.BindingsKt.addOnLongClickListener(itemJournalCallCallButtonHolder, viewModelOnChooseCallOption);
                de.bravaria.ui.journal.JournalBindingsKt.canCallToChat(itemJournalCallCallButtonHolder, viewModelJabberId);
                // The same view model goes to both included layouts, and their views are refreshed
                // by executeBindingsOn below.
                itemJournalChatAvatarHolder.setViewModel(viewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalChatTextViewMessage, viewModelGetLastMessageText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemJournalChatTextViewName, viewModelName);
                itemJournalTimeLabelHolder.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                // View.setAlpha exists from API 11 onward, so builds below that skip the alpha
                // change.
                if (getBuildSdkInt() >= 11) {
                    // api target 11

                    this.mboundView4.setAlpha(viewModelUserDataRepositoryObservableChatEnabledAlpha);
                }
                de.bravaria.utils.BindingsKt.setBackground(this.mboundView4, viewModelUserDataRepositoryObservableChatEnabledGet);
                // setOnClick installs callback 2 and sets clickability from the enabled flag. A
                // disabled chat button, drawn at alpha 0.4, is therefore made non-clickable.
                androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView4, mCallback2, viewModelUserDataRepositoryObservableChatEnabledGet);
        }
        // Runs the includes' pending bindings after their view models were set above, so they
        // update in the same pass.
        executeBindingsOn(itemJournalTimeLabelHolder);
        executeBindingsOn(itemJournalChatAvatarHolder);
    }
    // Listener Stub Implementations
    // callback impls
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private de.bravaria.ui.journal.events.JournalChatEventViewModel value;
        public Function0Impl setValue(de.bravaria.ui.journal.events.JournalChatEventViewModel value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings pass the result straight
            // to the long-click binding.
            return ((value) == null) ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            // Calls whichever view model setValue stored last.
            this.value.onChooseCallOption();
            return null;
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each source id matches one callback built in the constructor. A null view model makes
        // the click do nothing.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // viewModel.makeCall()
                de.bravaria.ui.journal.events.JournalChatEventViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.makeCall()


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // A tap on the call button holder places the call.
                    viewModel.makeCall();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel.openChat()
                de.bravaria.ui.journal.events.JournalChatEventViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.openChat()


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // A tap on the row container opens the chat.
                    viewModel.openChat();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel.openChat()
                de.bravaria.ui.journal.events.JournalChatEventViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.openChat()


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // A tap on the chat button also opens the chat. While chat is disabled,
                    // executeBindings has made this button non-clickable.
                    viewModel.openChat();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemJournalChatAvatarHolder
        flag 1 (0x2L): viewModel.userDataRepository.observableChatEnabled
        flag 2 (0x4L): itemJournalTimeLabelHolder
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.userDataRepository.observableChatEnabled.get() ? 0.8f : 0.4f
        flag 6 (0x40L): viewModel.userDataRepository.observableChatEnabled.get() ? 0.8f : 0.4f
    flag mapping end*/
    // callbacks
    private final de.bravaria.generated.callback.OnClickListener mCallback3;
    private final de.bravaria.generated.callback.OnClickListener mCallback1;
    private final de.bravaria.generated.callback.OnClickListener mCallback2;
    // end callbacks

}

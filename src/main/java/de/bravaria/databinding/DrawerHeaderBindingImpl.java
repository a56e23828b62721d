/*
 * Binds a drawer header layout to a MainViewModel. It shows the user name, profile image, chat
 * presence, redirect state and the Dnd flags, and it turns clicks on the header rows, and the
 * checked state of one switch, into calls on that view model. Changes arrive through setViewModel,
 * or through onFieldChange when one of twelve observed fields notifies; each sets a bit in
 * mDirtyFlags under a lock and asks for a rebind. executeBindings later takes and clears those
 * bits, re-reads and re-registers only the observables behind them, and pushes the values to the
 * views. Clicks go through numbered wrappers back into _internalCallbackOnClick, which acts only
 * when a view model is set.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing the listener interface lets each numbered click wrapper built in the constructor
 * call back into _internalCallbackOnClick with its own id.
 */
public class DrawerHeaderBindingImpl extends DrawerHeaderBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.bravaria.R.id.drawer_header_profile_container, 19);
        sViewsWithIds.put(de.bravaria.R.id.imageView2, 20);
        sViewsWithIds.put(de.bravaria.R.id.imageView4, 21);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slot 14 is the row wired to toggleDndChat. Slots 7, 9 and 15 take their alpha from the Dnd
     * loading state in executeBindings.
     */
    private final android.widget.RelativeLayout mboundView14;
    @NonNull
    private final de.bravaria.utils.customViews.CustomTextView mboundView15;
    @NonNull
    private final de.bravaria.utils.customViews.CustomTextView mboundView7;
    @NonNull
    private final de.bravaria.utils.customViews.CustomTextView mboundView9;
    // listeners
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private InverseBindingListener sDndAllandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isDndAll
            boolean callbackArg_0 = sDndAll.isChecked();
            // viewModel.isDndAll
            androidx.databinding.ObservableBoolean viewModelIsDndAll = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            de.bravaria.ui.main.MainViewModel viewModel = mViewModel;

            // If there is no view model, or isDndAll is null, the switch's new state is stored
            // nowhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelIsDndAll = viewModel.isDndAll();

                boolean viewModelIsDndAllJavaLangObjectNull = false;

                viewModelIsDndAllJavaLangObjectNull = (viewModelIsDndAll) != (null);
                if (viewModelIsDndAllJavaLangObjectNull) {

                    viewModelIsDndAll.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    // Dirty Flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills a 22-slot array (indexes 0 to 21) with this layout's
     * views, then hands the array to the private constructor.
     */
    public DrawerHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private DrawerHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 is the number of observable slots used with updateRegistration (0 to 11). The
        // casts pick the views the base type exposes, so these slot numbers must agree with
        // sViewsWithIds and with the layout.
        super(bindingComponent, root, 12
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[19]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[16]
            , (de.bravaria.utils.customViews.CustomTextView) bindings[12]
            );
        // Clears the lookup tags mapping relied on from each bound view; setRootTag then ties the
        // root view to this binding.
        this.chatstatusHolder.setTag(null);
        this.drawerHeaderImageViewChatStatus.setTag(null);
        this.drawerHeaderImageViewDndStatus.setTag(null);
        this.drawerHeaderImageViewProfileAura.setTag(null);
        this.drawerHeaderImageViewProfileImage.setTag(null);
        this.drawerHeaderImageViewRedirectStatus.setTag(null);
        this.drawerHeaderTextViewChatState.setTag(null);
        this.drawerHeaderTextViewUserName.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (android.widget.RelativeLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (de.bravaria.utils.customViews.CustomTextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView7 = (de.bravaria.utils.customViews.CustomTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (de.bravaria.utils.customViews.CustomTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.rlDisturb.setTag(null);
        this.rlDisturbCall.setTag(null);
        this.sDndAll.setTag(null);
        this.sDndCall.setTag(null);
        this.sDndChat.setTag(null);
        this.tvActivateTelephony.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new de.bravaria.generated.callback.OnClickListener(this, 4);
        mCallback5 = new de.bravaria.generated.callback.OnClickListener(this, 3);
        mCallback4 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        mCallback7 = new de.bravaria.generated.callback.OnClickListener(this, 5);
        mCallback3 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning instead of OR-ing is enough here: every update mask in executeBindings
        // includes 0x2000, so the next pass refreshes every view.
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any change bit is waiting, including right after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9, the view model, belongs to this layout. Any other id returns false
        // and changes nothing.
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted. executeBindings then drops every registration and binds defaults: empty
     * texts, unchecked switches, alpha 0.4, and rows that are not clickable. Bit 0x1000 is in
     * every data mask, so all views refresh.
     */
    public void setViewModel(@Nullable de.bravaria.ui.main.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells property observers of this binding that variable 9 changed before the rebind is
        // scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, so each case
        // casts to the observable type registered there. An unknown slot returns false and causes
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsDndAll((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsDndChat((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelProfileImage((androidx.databinding.ObservableField<de.bravaria.utils.ImageSource>) object, fieldId);
            case 3 :
                return onChangeViewModelIsDndSwitchesLoaded((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelIsDndSwitchesLoaded1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelChatPresence((androidx.databinding.ObservableField<de.bravaria.integration.uci.java.v30.values.ChatPresence>) object, fieldId);
            case 7 :
                return onChangeViewModelIsDndChat1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelTelephonyState((androidx.databinding.ObservableField<de.bravaria.integration.uci.java.v30.values.TelephonyState>) object, fieldId);
            case 9 :
                return onChangeViewModelIsRedirecting((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelChatPresenceMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelIsDndCall((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Like the eleven handlers below, this one marks its bit only for BR._all, the id that
     * ObservableBoolean.set and ObservableField.set report. Returning true makes the base class
     * schedule executeBindings; any other field id is ignored.
     */
    private boolean onChangeViewModelIsDndAll(androidx.databinding.ObservableBoolean ViewModelIsDndAll, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is registered only while isDndSwitchesLoaded is true. Its bit feeds the combined chat
     * flag: mboundView7's alpha and whether chatstatusHolder is clickable.
     */
    private boolean onChangeViewModelIsDndChat(androidx.databinding.ObservableBoolean ViewModelIsDndChat, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProfileImage(androidx.databinding.ObservableField<de.bravaria.utils.ImageSource> ViewModelProfileImage, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives the alpha of six views and the clickability of rlDisturb and rlDisturbCall,
     * and it also forces the combined chat flag to be recomputed.
     */
    private boolean onChangeViewModelIsDndSwitchesLoaded(androidx.databinding.ObservableBoolean ViewModelIsDndSwitchesLoaded, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(androidx.databinding.ObservableField<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 watches the same isDndSwitchesLoaded observable as slot 3, but its bit 0x20 only
     * refreshes mboundView14's click state, without recomputing any alpha.
     */
    private boolean onChangeViewModelIsDndSwitchesLoaded1(androidx.databinding.ObservableBoolean ViewModelIsDndSwitchesLoaded1, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChatPresence(androidx.databinding.ObservableField<de.bravaria.integration.uci.java.v30.values.ChatPresence> ViewModelChatPresence, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 watches isDndChat unconditionally, and only for sDndChat's checked state.
     */
    private boolean onChangeViewModelIsDndChat1(androidx.databinding.ObservableBoolean ViewModelIsDndChat1, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 shares mask 0x3901 with isDndAll and isDndCall, so a telephony change rereads all
     * three for the profile aura.
     */
    private boolean onChangeViewModelTelephonyState(androidx.databinding.ObservableField<de.bravaria.integration.uci.java.v30.values.TelephonyState> ViewModelTelephonyState, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRedirecting(androidx.databinding.ObservableBoolean ViewModelIsRedirecting, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChatPresenceMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelChatPresenceMessage, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDndCall(androidx.databinding.ObservableBoolean ViewModelIsDndCall, int fieldId) {
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and cleared under the lock, and the work happens outside it. A
        // change arriving mid-pass sets fresh bits and schedules another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.isDndAll.get()
        boolean viewModelIsDndAllGet = false;
        // viewModel.chatPresenceMessage.get()
        java.lang.String viewModelChatPresenceMessageGet = null;
        // viewModel.isRedirecting.get()
        boolean viewModelIsRedirectingGet = false;
        // viewModel.chatPresence.get() != ChatPresence.UNAVAILABLE
        boolean viewModelChatPresenceGetNotUnavailable = false;
        // viewModel.userName.get()
        java.lang.String viewModelUserNameGet = null;
        // viewModel
        de.bravaria.ui.main.MainViewModel viewModel = mViewModel;
        // viewModel.isDndCall.get()
        boolean viewModelIsDndCallGet = false;
        // viewModel.isDndChat.get()
        boolean viewModelIsDndChatGet = false;
        // viewModel.isDndChat.get(), read only while the switches are loaded
        boolean viewModelIsDndChatGet1 = false;
        // viewModel.profileImage.get()
        de.bravaria.utils.ImageSource viewModelProfileImageGet = null;
        // viewModel.isDndSwitchesLoaded.get() ? 1f : 0.4F
        float viewModelIsDndSwitchesLoadedGet1F04F = 0f;
        // viewModel.isDndSwitchesLoaded.get()
        boolean viewModelIsDndSwitchesLoadedGet = false;
        // viewModel.isDndSwitchesLoaded.get() (second registration)
        boolean viewModelIsDndSwitchesLoaded1Get = false;
        // viewModel.telephonyState.get()
        de.bravaria.integration.uci.java.v30.values.TelephonyState viewModelTelephonyStateGet = null;
        // viewModel.chatPresence.get()
        de.bravaria.integration.uci.java.v30.values.ChatPresence viewModelChatPresenceGet = null;
        // viewModel.isDndSwitchesLoaded.get() && viewModel.isDndChat.get()
        boolean viewModelIsDndSwitchesLoadedAndDndChatGet = false;
        // (viewModel.isDndSwitchesLoaded.get() && viewModel.isDndChat.get()) ? 1f : 0.4F
        float viewModelIsDndChatGet1F04F = 0f;

        // Each block below fetches its observable only when its own bit, 0x1000 or 0x2000 is set.
        // It re-registers the observable in its slot (null unregisters) and copies out the value;
        // skipped blocks leave the defaults of false, null and 0.
        if ((dirtyFlags & 0x3fffL) != 0) {

            // isDndAll, telephonyState and isDndCall are fetched together because the aura needs
            // all three. For example, if only isDndCall changes (0x800), this block runs, sDndCall
            // is rechecked (mask 0x3800) and the aura is redrawn (0x3901). sDndAll (0x3001) is
            // left alone even though isDndAll was reread.
            if ((dirtyFlags & 0x3901L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsDndAll = null;
                androidx.databinding.ObservableField<de.bravaria.integration.uci.java.v30.values.TelephonyState> viewModelTelephonyState = null;
                androidx.databinding.ObservableBoolean viewModelIsDndCall = null;
                if (viewModel != null) {
                    // read viewModel.isDndAll
                    viewModelIsDndAll = viewModel.isDndAll();
                    // read viewModel.telephonyState
                    viewModelTelephonyState = viewModel.getTelephonyState();
                    // read viewModel.isDndCall
                    viewModelIsDndCall = viewModel.isDndCall();
                }

                updateRegistration(0, viewModelIsDndAll);
                updateRegistration(8, viewModelTelephonyState);
                updateRegistration(11, viewModelIsDndCall);

                if (viewModelIsDndAll != null) {
                    viewModelIsDndAllGet = viewModelIsDndAll.get();
                }
                if (viewModelTelephonyState != null) {
                    viewModelTelephonyStateGet = viewModelTelephonyState.get();
                }
                if (viewModelIsDndCall != null) {
                    viewModelIsDndCallGet = viewModelIsDndCall.get();
                }
            }

            if ((dirtyFlags & 0x3004L) != 0) {
                androidx.databinding.ObservableField<de.bravaria.utils.ImageSource> viewModelProfileImage = null;
                if (viewModel != null) {
                    // read viewModel.profileImage
                    viewModelProfileImage = viewModel.getProfileImage();
                }

                updateRegistration(2, viewModelProfileImage);

                if (viewModelProfileImage != null) {
                    viewModelProfileImageGet = viewModelProfileImage.get();
                }
            }

            // The test covers 0x2 as well as 0x8 because the combined chat flag below depends on
            // both isDndSwitchesLoaded and isDndChat.
            if ((dirtyFlags & 0x300aL) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsDndSwitchesLoaded = null;
                if (viewModel != null) {
                    // read viewModel.isDndSwitchesLoaded
                    viewModelIsDndSwitchesLoaded = viewModel.isDndSwitchesLoaded();
                }

                updateRegistration(3, viewModelIsDndSwitchesLoaded);

                if (viewModelIsDndSwitchesLoaded != null) {
                    viewModelIsDndSwitchesLoadedGet = viewModelIsDndSwitchesLoaded.get();
                }
                if ((dirtyFlags & 0x3008L) != 0) {
                    if (viewModelIsDndSwitchesLoadedGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // 0x80000 requests the isDndChat read below
                if ((dirtyFlags & 0x300aL) != 0) {
                    // When loaded is false, the isDndChat read below is skipped and
                    // viewModelIsDndChatGet1 stays false, which the combined flag would ignore
                    // anyway.
                    if (viewModelIsDndSwitchesLoadedGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0x3008L) != 0) {
                    // Loaded gives 1f; otherwise 0.4f dims the switches and their labels.
                    viewModelIsDndSwitchesLoadedGet1F04F = ((viewModelIsDndSwitchesLoadedGet) ? (1f) : (0.4F));
                }
            }

            if ((dirtyFlags & 0x3010L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelUserName = null;
                if (viewModel != null) {
                    // read viewModel.userName
                    viewModelUserName = viewModel.getUserName();
                }

                updateRegistration(4, viewModelUserName);

                if (viewModelUserName != null) {
                    viewModelUserNameGet = viewModelUserName.get();
                }
            }

            // This second read of isDndSwitchesLoaded, in slot 5, only gates whether mboundView14
            // is clickable (mask 0x3020).
            if ((dirtyFlags & 0x3020L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsDndSwitchesLoaded1 = null;
                if (viewModel != null) {
                    // read viewModel.isDndSwitchesLoaded
                    viewModelIsDndSwitchesLoaded1 = viewModel.isDndSwitchesLoaded();
                }

                updateRegistration(5, viewModelIsDndSwitchesLoaded1);

                if (viewModelIsDndSwitchesLoaded1 != null) {
                    viewModelIsDndSwitchesLoaded1Get = viewModelIsDndSwitchesLoaded1.get();
                }
            }

            if ((dirtyFlags & 0x3040L) != 0) {
                androidx.databinding.ObservableField<de.bravaria.integration.uci.java.v30.values.ChatPresence> viewModelChatPresence = null;
                if (viewModel != null) {
                    // read viewModel.chatPresence
                    viewModelChatPresence = viewModel.getChatPresence();
                }

                updateRegistration(6, viewModelChatPresence);

                if (viewModelChatPresence != null) {
                    viewModelChatPresenceGet = viewModelChatPresence.get();
                }
                // A null presence, as when there is no view model, is unequal to UNAVAILABLE, so
                // setVisible gets true. Only UNAVAILABLE passes false.
                viewModelChatPresenceGetNotUnavailable = (viewModelChatPresenceGet) != ((de.bravaria.integration.uci.java.v30.values.ChatPresence.UNAVAILABLE));
            }

            // Read for sDndChat's checked state regardless of the loading state, unlike slot 1.
            if ((dirtyFlags & 0x3080L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsDndChat1 = null;
                if (viewModel != null) {
                    // read viewModel.isDndChat
                    viewModelIsDndChat1 = viewModel.isDndChat();
                }

                updateRegistration(7, viewModelIsDndChat1);

                if (viewModelIsDndChat1 != null) {
                    viewModelIsDndChatGet = viewModelIsDndChat1.get();
                }
            }

            if ((dirtyFlags & 0x3200L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsRedirecting = null;
                if (viewModel != null) {
                    // read viewModel.isRedirecting
                    viewModelIsRedirecting = viewModel.isRedirecting();
                }

                updateRegistration(9, viewModelIsRedirecting);

                if (viewModelIsRedirecting != null) {
                    viewModelIsRedirectingGet = viewModelIsRedirecting.get();
                }
            }

            if ((dirtyFlags & 0x3400L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelChatPresenceMessage = null;
                if (viewModel != null) {
                    // read viewModel.chatPresenceMessage
                    viewModelChatPresenceMessage = viewModel.getChatPresenceMessage();
                }

                updateRegistration(10, viewModelChatPresenceMessage);

                if (viewModelChatPresenceMessage != null) {
                    viewModelChatPresenceMessageGet = viewModelChatPresenceMessage.get();
                }
            }
        }

        // This sits outside the 0x3fff block because bit 0x80000 is raised only on the local copy
        // above.
        if ((dirtyFlags & 0x80000L) != 0) {
            androidx.databinding.ObservableBoolean viewModelIsDndChat = null;
            if (viewModel != null) {
                // read viewModel.isDndChat
                viewModelIsDndChat = viewModel.isDndChat();
            }

            updateRegistration(1, viewModelIsDndChat);

            if (viewModelIsDndChat != null) {
                viewModelIsDndChatGet1 = viewModelIsDndChat.get();
            }
        }

        // The combined flag is loaded && isDndChat. With loaded true and isDndChat false it is
        // false, so chatstatusHolder is not clickable and mboundView7 is drawn at 0.4. With both
        // true it is clickable and drawn at 1f.
        if ((dirtyFlags & 0x300aL) != 0) {
            viewModelIsDndSwitchesLoadedAndDndChatGet = ((viewModelIsDndSwitchesLoadedGet) ? (viewModelIsDndChatGet1) : (false));
            if (viewModelIsDndSwitchesLoadedAndDndChatGet) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
            viewModelIsDndChatGet1F04F = ((viewModelIsDndSwitchesLoadedAndDndChatGet) ? (1f) : (0.4F));
        }

        if ((dirtyFlags & 0x3008L) != 0) {

            // View.setAlpha needs API level 11, hence the SDK check.
            if(getBuildSdkInt() >= 11) {

                this.mboundView15.setAlpha(viewModelIsDndSwitchesLoadedGet1F04F);
                this.mboundView9.setAlpha(viewModelIsDndSwitchesLoadedGet1F04F);
                this.sDndAll.setAlpha(viewModelIsDndSwitchesLoadedGet1F04F);
                this.sDndCall.setAlpha(viewModelIsDndSwitchesLoadedGet1F04F);
                this.sDndChat.setAlpha(viewModelIsDndSwitchesLoadedGet1F04F);
                this.tvActivateTelephony.setAlpha(viewModelIsDndSwitchesLoadedGet1F04F);
            }
            // The listener is attached on every pass, but the third argument makes the row
            // clickable only while the switches are loaded.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.rlDisturb, mCallback5, viewModelIsDndSwitchesLoadedGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.rlDisturbCall, mCallback6, viewModelIsDndSwitchesLoadedGet);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            de.bravaria.ui.main.MainBindingsKt.setChatStatusDrawable(this.drawerHeaderImageViewChatStatus, viewModelChatPresenceGet);
            de.bravaria.utils.BindingsKt.setVisible(this.drawerHeaderImageViewChatStatus, viewModelChatPresenceGetNotUnavailable);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            // A null image source reaches setImageSource when there is no view model or the field
            // is empty.
            de.bravaria.utils.BindingsKt.setImageSource(this.drawerHeaderImageViewProfileImage, viewModelProfileImageGet);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.drawerHeaderTextViewUserName, viewModelUserNameGet);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            de.bravaria.utils.BindingsKt.setVisible(this.drawerHeaderImageViewRedirectStatus, viewModelIsRedirectingGet);
        }
        // This runs only for isDndAll's own bit or a full rebind. setChecked skips an unchanged
        // value, so it does not loop with the write-back listener.
        if ((dirtyFlags & 0x3001L) != 0) {

            de.bravaria.utils.BindingsKt.setVisible(this.drawerHeaderImageViewDndStatus, viewModelIsDndAllGet);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sDndAll, viewModelIsDndAllGet);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.drawerHeaderTextViewChatState, viewModelChatPresenceMessageGet);
        }
        // This wiring does not depend on data, so only a full invalidation attaches the aura click
        // and the sDndAll write-back listener. The null argument means no plain checked-change
        // listener is added.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.drawerHeaderImageViewProfileAura.setOnClickListener(mCallback3);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.sDndAll, (android.widget.CompoundButton.OnCheckedChangeListener)null, sDndAllandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x300aL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.chatstatusHolder, mCallback4, viewModelIsDndSwitchesLoadedAndDndChatGet);
            if(getBuildSdkInt() >= 11) {

                this.mboundView7.setAlpha(viewModelIsDndChatGet1F04F);
            }
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            // The Dnd chat row toggles only while slot 5's isDndSwitchesLoaded value is true.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView14, mCallback7, viewModelIsDndSwitchesLoaded1Get);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sDndChat, viewModelIsDndChatGet);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sDndCall, viewModelIsDndCallGet);
        }
        // The aura combines telephony state with the call and all Dnd flags, and is redrawn when
        // any of the three changes.
        if ((dirtyFlags & 0x3901L) != 0) {

            de.bravaria.ui.main.MainBindingsKt.setTelephonyState(this.drawerHeaderImageViewProfileAura, viewModelTelephonyStateGet, viewModelIsDndCallGet, viewModelIsDndAllGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel
        de.bravaria.ui.main.MainViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Source ids: 1 is the aura (openProfile), 2 chatstatusHolder (changeChatStatus), 3
        // rlDisturb (toggleDndAll), 4 rlDisturbCall (toggleDndCall), 5 mboundView14
        // (toggleDndChat). With no view model, a click does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.openProfile();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleDndCall();
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleDndChat();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.changeChatStatus();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.toggleDndAll();
                }
                break;
            }
        }
    }
}

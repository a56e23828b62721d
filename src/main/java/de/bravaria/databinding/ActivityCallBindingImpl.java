/*
 * Binds a call screen layout to a CallViewModel, keeping view visibility, texts, the avatar, two
 * chronometers, two RecyclerView adapters and click and swipe listeners in step with the model's
 * observable fields. Each observed field or list has a local id from 0 to 13 and a matching dirty
 * bit. Changes arrive through onFieldChange, setViewModel or invalidateAll, which set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, reads only
 * the model values the dirty set needs, derives combined visibility flags, writes to the affected
 * views and re-registers observation on every object it read. Clicks on two views come back
 * through _internalCallbackOnClick, which forwards them to whichever model is current at click
 * time.
 */
package de.bravaria.databinding;

import android.view.View;

import de.bravaria.R;

/**
 * Implements the click listener callback interface so that both click wrappers created in the
 * constructor route back into _internalCallbackOnClick, each carrying its own source id.
 */
public class ActivityCallBindingImpl extends ActivityCallBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings finds no nested bindings and hasPendingBindings only
     * needs to check this binding's own flags.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to their slot in the bindings array, so
     * mapBindings places them at indices 18 to 25, where the superclass constructor picks them up.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 18);
        sViewsWithIds.put(R.id.timer_barrier, 19);
        sViewsWithIds.put(R.id.rv_call_barrier, 20);
        sViewsWithIds.put(R.id.buttons_barrier, 21);
        sViewsWithIds.put(R.id.hide_numpad_icon, 22);
        sViewsWithIds.put(R.id.accept_call_inner_icon, 23);
        sViewsWithIds.put(R.id.reject_call_button_middle, 24);
        sViewsWithIds.put(R.id.reject_call_inner_icon, 25);
    }

    /**
     * Last baseClock value handed to the chronometers. Each rebind passes both this previous value
     * and the new one, and the field is updated only after both chronometers have been set.
     */
    private java.lang.Long mOldViewModelBaseClockGet;
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Click wrapper with source id 2. It is attached to mboundView15, and its clicks end in
     * hangupManually on the current model.
     */
    private final android.view.View.OnClickListener mCallback50;
    private final android.widget.LinearLayout mboundView12;
    private final de.bravaria.utils.customViews.SwipeAnimationView mboundView14;
    private final android.widget.ImageView mboundView15;
    private final de.bravaria.utils.customViews.SwipeAnimationView mboundView17;
    /**
     * Click wrapper with source id 1. It is attached to mboundView12, and its clicks end in
     * hideNumpad on the current model.
     */
    private final android.view.View.OnClickListener mCallback49;
    /**
     * Pending work as a bit set. Bits 0x1 to 0x2000 stand for the observable with local id n as 1
     * << n, 0x4000 for the viewModel variable and 0x8000 for a full rebind. The initial -1 sets
     * every bit until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public ActivityCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Finds all 26 views of the layout, including the extra ids from sViewsWithIds, and
        // returns them in an array whose indices are fixed by the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private ActivityCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of observable local ids (0 to 13) the superclass must track. Each cast
        // must match the view type at that array index, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 14, (android.widget.FrameLayout) bindings[13], (android.widget.ImageView) bindings[23], (androidx.constraintlayout.widget.Barrier) bindings[21], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[8], (android.widget.FrameLayout) bindings[1], (android.widget.ImageView) bindings[22], (android.widget.FrameLayout) bindings[2], (android.widget.TextView) bindings[7], (de.hdodenhof.circleimageview.CircleImageView) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[11], (android.widget.FrameLayout) bindings[16], (android.widget.FrameLayout) bindings[24], (android.widget.ImageView) bindings[25], (androidx.recyclerview.widget.RecyclerView) bindings[10], (androidx.constraintlayout.widget.Barrier) bindings[20], (android.widget.Chronometer) bindings[6], (androidx.constraintlayout.widget.Barrier) bindings[19], (android.widget.Chronometer) bindings[9], (android.view.View) bindings[18]);
        // Clearing the tags on bound views removes the markers mapBindings used to locate them.
        this.acceptCallButton.setTag(null);
        this.calledNameOrNumber.setTag(null);
        this.calledNameOrNumberClick2Dial.setTag(null);
        this.conferenceTitle.setTag(null);
        this.fragmentContainer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (de.bravaria.utils.customViews.SwipeAnimationView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.ImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (de.bravaria.utils.customViews.SwipeAnimationView) bindings[17];
        this.mboundView17.setTag(null);
        this.numpadFragmentContainer.setTag(null);
        this.onHold.setTag(null);
        this.profileImage.setTag(null);
        this.recyclerViewCallOptions.setTag(null);
        this.rejectCallButtonEnd.setTag(null);
        this.rvActivityCall.setTag(null);
        this.timer.setTag(null);
        this.timerConference.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // listeners
        mCallback50 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        mCallback49 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty and schedules the first bind. Without this call, the views would
        // keep their layout defaults until some observed field changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the bit. 0x8000 alone is enough, because every mask tested
            // in executeBindings contains it, so the next pass recomputes every view.
            mDirtyFlags = 32768L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags count. There are no included bindings whose pending
            // state would need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted, and its value must be a CallViewModel or the cast
        // throws. Other ids return false, telling the caller the variable does not belong to this
        // layout.
        if (9 == variableId) {
            setViewModel((de.bravaria.call.CallViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(de.bravaria.call.CallViewModel ViewModel) {
        // Bit 0x4000 makes the next pass reread every model-derived value. Every mask in
        // executeBindings except the listener one at 0x8000 contains it.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        // Notifies observers of this binding that variable 9 changed, using the same id that
        // setVariable accepts, and then schedules the rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration in executeBindings. Each case
        // marks bit 1 << localFieldId, and returning true tells the caller a rebind is needed.
        // Unknown ids return false and leave the flags untouched.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelUciCallViewModelAvatar((androidx.databinding.ObservableField<de.bravaria.utils.ImageSource>) object, fieldId);
            case 1:
                return onChangeViewModelClick2DialCalledName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelIsOneParticipantCall((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelUciCallViewModels((me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<de.bravaria.call.UciCallViewModel>) object, fieldId);
            case 4:
                return onChangeViewModelCallOptionItemViewModels((androidx.databinding.ObservableArrayList<de.bravaria.call.CallOptionItemViewModel>) object, fieldId);
            case 5:
                return onChangeViewModelIncomingCall((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6:
                return onChangeViewModelBaseClock((androidx.databinding.ObservableField<java.lang.Long>) object, fieldId);
            case 7:
                return onChangeViewModelUciCallViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8:
                return onChangeViewModelIsInConference((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9:
                return onChangeViewModelOutgoingOrActiveCall((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10:
                return onChangeViewModelIsParkedCallAtResumeProcess((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11:
                return onChangeViewModelUciCallViewModel((androidx.databinding.ObservableField<de.bravaria.call.UciCallViewModel>) object, fieldId);
            case 12:
                return onChangeViewModelIsContactsShown((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13:
                return onChangeViewModelIsNumpadShown((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelUciCallViewModelAvatar(androidx.databinding.ObservableField<de.bravaria.utils.ImageSource> ViewModelUciCallViewModelAvatar, int fieldId) {
        // Only fieldId 0 counts as a change. Any other notification from the same object returns
        // false and sets no bit. All fourteen handlers below follow this pattern and differ only
        // in the bit they set.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelClick2DialCalledName(androidx.databinding.ObservableField<java.lang.String> ViewModelClick2DialCalledName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsOneParticipantCall(androidx.databinding.ObservableBoolean ViewModelIsOneParticipantCall, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUciCallViewModels(me.tatarka.bindingcollectionadapter2.collections.DiffObservableList<de.bravaria.call.UciCallViewModel> ViewModelUciCallViewModels, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCallOptionItemViewModels(androidx.databinding.ObservableArrayList<de.bravaria.call.CallOptionItemViewModel> ViewModelCallOptionItemViewModels, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIncomingCall(androidx.databinding.ObservableBoolean ViewModelIncomingCall, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBaseClock(androidx.databinding.ObservableField<java.lang.Long> ViewModelBaseClock, int fieldId) {
        // Bit 0x40 drives both chronometers. Their base values are rewritten together whenever
        // this field changes.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUciCallViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelUciCallViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsInConference(androidx.databinding.ObservableBoolean ViewModelIsInConference, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOutgoingOrActiveCall(androidx.databinding.ObservableBoolean ViewModelOutgoingOrActiveCall, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsParkedCallAtResumeProcess(androidx.databinding.ObservableBoolean ViewModelIsParkedCallAtResumeProcess, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUciCallViewModel(androidx.databinding.ObservableField<de.bravaria.call.UciCallViewModel> ViewModelUciCallViewModel, int fieldId) {
        // Bit 0x800 triggers the outer read of the participant holder. A new UciCallViewModel
        // therefore also moves the avatar and name registrations onto the new object.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsContactsShown(androidx.databinding.ObservableBoolean ViewModelIsContactsShown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsNumpadShown(androidx.databinding.ObservableBoolean ViewModelIsNumpadShown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while this pass
        // runs sets fresh bits and schedules another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is copied into a local once, so a concurrent setViewModel cannot swap it
        // partway through this pass.
        de.bravaria.call.CallViewModel viewModel = mViewModel;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemCallOptionBinding = null;
        androidx.databinding.ObservableArrayList viewModelCallOptionItemViewModels = null;
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds viewModelItemCallOptionIds = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemUciCallBinding = null;
        me.tatarka.bindingcollectionadapter2.collections.DiffObservableList viewModelUciCallViewModels = null;
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds viewModelItemUciCallIds = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelClick2DialCalledName = null;
        java.lang.String viewModelClick2DialCalledNameGet = null;
        de.bravaria.call.CallViewModel.AcceptCallBack viewModelAcceptCallBack = null;
        de.bravaria.call.CallViewModel.RejectCallBack viewModelRejectCallBack = null;
        androidx.databinding.ObservableField<java.lang.Long> viewModelBaseClock = null;
        java.lang.Long viewModelBaseClockGet = null;
        androidx.databinding.ObservableField<de.bravaria.call.UciCallViewModel> viewModelUciCallViewModel = null;
        de.bravaria.call.UciCallViewModel viewModelUciCallViewModelGet = null;
        androidx.databinding.ObservableField<de.bravaria.utils.ImageSource> viewModelUciCallViewModelAvatar = null;
        de.bravaria.utils.ImageSource viewModelUciCallViewModelAvatarGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelUciCallViewModelName = null;
        java.lang.String viewModelUciCallViewModelNameGet = null;
        androidx.databinding.ObservableBoolean viewModelIsContactsShown = null;
        boolean viewModelIsContactsShownGet = false;
        boolean viewModelIsContactsShownInverse = false;
        androidx.databinding.ObservableBoolean viewModelIsNumpadShown = null;
        boolean viewModelIsNumpadShownGet = false;
        androidx.databinding.ObservableBoolean viewModelIsOneParticipantCall = null;
        boolean viewModelIsOneParticipantCallGet = false;
        androidx.databinding.ObservableBoolean viewModelIsInConference = null;
        boolean viewModelIsInConferenceGet = false;
        androidx.databinding.ObservableBoolean viewModelOutgoingOrActiveCall = null;
        boolean viewModelOutgoingOrActiveCallGet = false;
        androidx.databinding.ObservableBoolean viewModelIsParkedCallAtResumeProcess = null;
        boolean viewModelIsParkedCallAtResumeProcessGet = false;
        boolean viewModelIsParkedCallAtResumeProcessInverse = false;
        androidx.databinding.ObservableBoolean viewModelIncomingCall = null;
        boolean viewModelIncomingCallGet = false;
        boolean oneParticipantCallAndContactsHidden = false;
        boolean outgoingOrActiveCallAndContactsHidden = false;
        boolean contactsShownOrOneParticipantCall = false;
        boolean onHoldVisible = false;
        boolean conferenceTitleVisible = false;
        boolean contactsOrNumpadShown = false;
        boolean click2DialCalledNameNull = false;
        boolean click2DialCalledNameNotNull = false;
        boolean calledNameOrNumberVisible = false;
        boolean calledNameOrNumberClick2DialVisible = false;
        boolean hangupIconVisible = false;
        boolean timerVisible = false;
        boolean callAcceptRejectVisible = false;

        // Phase one tests only the input bits 0x1 to 0xffff. It reads direct model values and, for
        // the derived && and || expressions, sets bits above 0xffff in the local dirtyFlags to
        // request further reads. Those higher bits never go back to mDirtyFlags.
        if ((dirtyFlags & 0xffffL) != 0) {
            // Runs on a full rebind, a new model or a change to callOptionItemViewModels. With a
            // null model all three values stay null, and updateRegistration(4, null) drops the old
            // list's listener.
            if ((dirtyFlags & 0xc010L) != 0) {
                if (viewModel != null) {
                    // read viewModel.itemCallOptionBinding
                    viewModelItemCallOptionBinding = viewModel.getItemCallOptionBinding();
                    // read viewModel.callOptionItemViewModels
                    viewModelCallOptionItemViewModels = viewModel.getCallOptionItemViewModels();
                    // read viewModel.itemCallOptionIds
                    viewModelItemCallOptionIds = viewModel.getItemCallOptionIds();
                }
                // Registers local id 4 on whatever list was read, so later changes to that list
                // come back through onFieldChange as bit 0x10.
                updateRegistration(4, viewModelCallOptionItemViewModels);
            }
            if ((dirtyFlags & 0xc008L) != 0) {
                if (viewModel != null) {
                    // read viewModel.itemUciCallBinding
                    viewModelItemUciCallBinding = viewModel.getItemUciCallBinding();
                    // read viewModel.uciCallViewModels
                    viewModelUciCallViewModels = viewModel.getUciCallViewModels();
                    // read viewModel.itemUciCallIds
                    viewModelItemUciCallIds = viewModel.getItemUciCallIds();
                }
                updateRegistration(3, viewModelUciCallViewModels);
            }
            // The click-to-dial name is read here for its text. It is read again at the visibility
            // step when that needs it.
            if ((dirtyFlags & 0xc002L) != 0) {
                if (viewModel != null) {
                    // read viewModel.click2DialCalledName
                    viewModelClick2DialCalledName = viewModel.getClick2DialCalledName();
                }
                updateRegistration(1, viewModelClick2DialCalledName);

                if (viewModelClick2DialCalledName != null) {
                    // read viewModel.click2DialCalledName.get()
                    viewModelClick2DialCalledNameGet = viewModelClick2DialCalledName.get();
                }
            }
            // The accept and reject callbacks have no observable behind them. They are reread only
            // on a full rebind or when a new model is set.
            if ((dirtyFlags & 0xc000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.acceptCallBack
                    viewModelAcceptCallBack = viewModel.getAcceptCallBack();
                    // read viewModel.rejectCallBack
                    viewModelRejectCallBack = viewModel.getRejectCallBack();
                }
            }
            if ((dirtyFlags & 0xc040L) != 0) {
                if (viewModel != null) {
                    // read viewModel.baseClock
                    viewModelBaseClock = viewModel.getBaseClock();
                }
                updateRegistration(6, viewModelBaseClock);

                if (viewModelBaseClock != null) {
                    // read viewModel.baseClock.get()
                    viewModelBaseClockGet = viewModelBaseClock.get();
                }
            }
            // The holder must be read before avatar and name, because those are fields of its
            // current value. If the holder or its value is null, both inner reads stay null and
            // registrations 0 and 7 are cleared.
            if ((dirtyFlags & 0xc881L) != 0) {
                if (viewModel != null) {
                    // read viewModel.uciCallViewModel
                    viewModelUciCallViewModel = viewModel.getUciCallViewModel();
                }
                updateRegistration(11, viewModelUciCallViewModel);

                if (viewModelUciCallViewModel != null) {
                    // read viewModel.uciCallViewModel.get()
                    viewModelUciCallViewModelGet = viewModelUciCallViewModel.get();
                }

                if ((dirtyFlags & 0xc801L) != 0) {
                    if (viewModelUciCallViewModelGet != null) {
                        // read viewModel.uciCallViewModel.get().avatar
                        viewModelUciCallViewModelAvatar = viewModelUciCallViewModelGet.getAvatar();
                    }
                    updateRegistration(0, viewModelUciCallViewModelAvatar);

                    if (viewModelUciCallViewModelAvatar != null) {
                        // read viewModel.uciCallViewModel.get().avatar.get()
                        viewModelUciCallViewModelAvatarGet = viewModelUciCallViewModelAvatar.get();
                    }
                }
                if ((dirtyFlags & 0xc880L) != 0) {
                    if (viewModelUciCallViewModelGet != null) {
                        // read viewModel.uciCallViewModel.get().name
                        viewModelUciCallViewModelName = viewModelUciCallViewModelGet.getName();
                    }
                    updateRegistration(7, viewModelUciCallViewModelName);

                    if (viewModelUciCallViewModelName != null) {
                        // read viewModel.uciCallViewModel.get().name.get()
                        viewModelUciCallViewModelNameGet = viewModelUciCallViewModelName.get();
                    }
                }
            }
            // 0xf726 combines every input bit whose output depends on isContactsShown:
            // click-to-dial, one participant, incoming, conference, outgoing, parked, contacts,
            // numpad, the model and a full rebind.
            if ((dirtyFlags & 0xf726L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isContactsShown
                    viewModelIsContactsShown = viewModel.isContactsShown();
                }
                updateRegistration(12, viewModelIsContactsShown);

                if (viewModelIsContactsShown != null) {
                    // read viewModel.isContactsShown.get()
                    viewModelIsContactsShownGet = viewModelIsContactsShown.get();
                }

                // Picks the operand needed by contactsShownOrOneParticipantCall. Contacts shown
                // sets 0x2000000, since the || is already true. Contacts hidden sets 0x1000000,
                // which later causes isOneParticipantCall to be read.
                if ((dirtyFlags & 0xd004L) != 0) {
                    if (viewModelIsContactsShownGet) {
                        dirtyFlags |= 0x2000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // Does the same for contactsOrNumpadShown. Contacts hidden sets 0x1000000000,
                // which makes the second numpad read in phase two run.
                if ((dirtyFlags & 0xf000L) != 0) {
                    if (viewModelIsContactsShownGet) {
                        dirtyFlags |= 0x2000000000L;
                    }
                    else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                // Each nested test below serves one && whose left operand is !isContactsShown. A
                // true inverse sets the bit that requests the right operand's read. A false one
                // sets a bit that leads to no further read.
                if ((dirtyFlags & 0xd726L) != 0) {
                    // read !viewModel.isContactsShown.get()
                    viewModelIsContactsShownInverse = !viewModelIsContactsShownGet;

                    // A true inverse sets 0x20000, which requests isOneParticipantCall for the
                    // one-participant && below.
                    if ((dirtyFlags & 0xd406L) != 0) {
                        if (viewModelIsContactsShownInverse) {
                            dirtyFlags |= 0x20000L;
                        }
                        else {
                            dirtyFlags |= 0x10000L;
                        }
                    }
                    // A true inverse sets 0x80000, which requests outgoingOrActiveCall for the
                    // hang-up icon.
                    if ((dirtyFlags & 0xd600L) != 0) {
                        if (viewModelIsContactsShownInverse) {
                            dirtyFlags |= 0x80000L;
                        }
                        else {
                            dirtyFlags |= 0x40000L;
                        }
                    }
                    // A true inverse sets 0x8000000, which requests isParkedCallAtResumeProcess
                    // for the on-hold view.
                    if ((dirtyFlags & 0xd400L) != 0) {
                        if (viewModelIsContactsShownInverse) {
                            dirtyFlags |= 0x8000000L;
                        }
                        else {
                            dirtyFlags |= 0x4000000L;
                        }
                    }
                    // A true inverse sets 0x20000000, which requests the parked and incoming
                    // values for the accept and reject buttons.
                    if ((dirtyFlags & 0xd420L) != 0) {
                        if (viewModelIsContactsShownInverse) {
                            dirtyFlags |= 0x20000000L;
                        }
                        else {
                            dirtyFlags |= 0x10000000L;
                        }
                    }
                    // A true inverse sets 0x200000000, which requests isInConference for the
                    // conference title.
                    if ((dirtyFlags & 0xd100L) != 0) {
                        if (viewModelIsContactsShownInverse) {
                            dirtyFlags |= 0x200000000L;
                        }
                        else {
                            dirtyFlags |= 0x100000000L;
                        }
                    }
                }
            }
            // The numpad flag is read directly when its own bit, the model or a full rebind is
            // dirty. It drives mboundView12 and numpadFragmentContainer.
            if ((dirtyFlags & 0xe000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isNumpadShown
                    viewModelIsNumpadShown = viewModel.isNumpadShown();
                }
                updateRegistration(13, viewModelIsNumpadShown);

                if (viewModelIsNumpadShown != null) {
                    // read viewModel.isNumpadShown.get()
                    viewModelIsNumpadShownGet = viewModelIsNumpadShown.get();
                }
            }
        }
        // Phase two. Mask 0x12290a0000 combines every read-request bit set above, so a model value
        // is read and observed only when the contacts state makes it matter. Example: with
        // contacts shown, none of these bits is set, so isOneParticipantCall,
        // outgoingOrActiveCall, isInConference and the parked and numpad values are neither read
        // nor re-registered here.
        if ((dirtyFlags & 0x12290a0000L) != 0) {
            // Set either by the one-participant && (0x20000) or by the || that needs its right
            // operand (0x1000000).
            if ((dirtyFlags & 0x1020000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isOneParticipantCall
                    viewModelIsOneParticipantCall = viewModel.isOneParticipantCall();
                }
                updateRegistration(2, viewModelIsOneParticipantCall);

                if (viewModelIsOneParticipantCall != null) {
                    // read viewModel.isOneParticipantCall.get()
                    viewModelIsOneParticipantCallGet = viewModelIsOneParticipantCall.get();
                }
            }
            if ((dirtyFlags & 0x200000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isInConference
                    viewModelIsInConference = viewModel.isInConference();
                }
                updateRegistration(8, viewModelIsInConference);

                if (viewModelIsInConference != null) {
                    // read viewModel.isInConference.get()
                    viewModelIsInConferenceGet = viewModelIsInConference.get();
                }
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.outgoingOrActiveCall
                    viewModelOutgoingOrActiveCall = viewModel.getOutgoingOrActiveCall();
                }
                updateRegistration(9, viewModelOutgoingOrActiveCall);

                if (viewModelOutgoingOrActiveCall != null) {
                    // read viewModel.outgoingOrActiveCall.get()
                    viewModelOutgoingOrActiveCallGet = viewModelOutgoingOrActiveCall.get();
                }
            }
            if ((dirtyFlags & 0x28000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isParkedCallAtResumeProcess
                    viewModelIsParkedCallAtResumeProcess = viewModel.isParkedCallAtResumeProcess();
                }
                updateRegistration(10, viewModelIsParkedCallAtResumeProcess);

                if (viewModelIsParkedCallAtResumeProcess != null) {
                    // read viewModel.isParkedCallAtResumeProcess.get()
                    viewModelIsParkedCallAtResumeProcessGet = viewModelIsParkedCallAtResumeProcess.get();
                }

                // A true parked value already decides parked || incoming and sets 0x80000000. A
                // false one sets 0x40000000, which causes incomingCall to be read later.
                if ((dirtyFlags & 0x20000000L) != 0) {
                    if (viewModelIsParkedCallAtResumeProcessGet) {
                        dirtyFlags |= 0x80000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
            }
            // Reads the numpad flag again for contactsOrNumpadShown when contacts are hidden. This
            // covers passes where the 0xe000 bits were clean but isContactsShown changed.
            if ((dirtyFlags & 0x1000000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isNumpadShown
                    viewModelIsNumpadShown = viewModel.isNumpadShown();
                }
                updateRegistration(13, viewModelIsNumpadShown);

                if (viewModelIsNumpadShown != null) {
                    // read viewModel.isNumpadShown.get()
                    viewModelIsNumpadShownGet = viewModelIsNumpadShown.get();
                }
            }
        }
        // Phase three combines the values. Example: contacts hidden and one participant true give
        // true, which sets 0x200000 and 0x800000 for the two click-to-dial null tests and
        // 0x8000000000 for the timer's parked read. A false result sets the alternate bits, which
        // request nothing.
        if ((dirtyFlags & 0xd406L) != 0) {
            // read !viewModel.isContactsShown.get() && viewModel.isOneParticipantCall.get()
            oneParticipantCallAndContactsHidden = viewModelIsContactsShownInverse ? viewModelIsOneParticipantCallGet : false;

            if ((dirtyFlags & 0xd006L) != 0) {
                if (oneParticipantCallAndContactsHidden) {
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x800000L;
                }
                else {
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0xd404L) != 0) {
                if (oneParticipantCallAndContactsHidden) {
                    dirtyFlags |= 0x8000000000L;
                }
                else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
        }
        // A true result sets 0x800000000, which is part of mask 0x8800000000 below, so the parked
        // value is read for the hang-up icon.
        if ((dirtyFlags & 0xd600L) != 0) {
            // read !viewModel.isContactsShown.get() && viewModel.outgoingOrActiveCall.get()
            outgoingOrActiveCallAndContactsHidden = viewModelIsContactsShownInverse ? viewModelOutgoingOrActiveCallGet : false;

            if (outgoingOrActiveCallAndContactsHidden) {
                dirtyFlags |= 0x800000000L;
            }
            else {
                dirtyFlags |= 0x400000000L;
            }
        }
        if ((dirtyFlags & 0xd004L) != 0) {
            // read viewModel.isContactsShown.get() || viewModel.isOneParticipantCall.get()
            contactsShownOrOneParticipantCall = viewModelIsContactsShownGet ? true : viewModelIsOneParticipantCallGet;
        }
        if ((dirtyFlags & 0xd400L) != 0) {
            // The on-hold view is shown only when contacts are hidden and the parked flag is true.
            onHoldVisible = viewModelIsContactsShownInverse ? viewModelIsParkedCallAtResumeProcessGet : false;
        }
        if ((dirtyFlags & 0xd100L) != 0) {
            // The conference title is shown only when contacts are hidden and isInConference is
            // true.
            conferenceTitleVisible = viewModelIsContactsShownInverse ? viewModelIsInConferenceGet : false;
        }
        if ((dirtyFlags & 0xf000L) != 0) {
            // read viewModel.isContactsShown.get() || viewModel.isNumpadShown.get()
            contactsOrNumpadShown = viewModelIsContactsShownGet ? true : viewModelIsNumpadShownGet;
        }
        // Runs only after oneParticipantCallAndContactsHidden came out true, since only that
        // branch sets 0x200000 or 0x800000.
        if ((dirtyFlags & 0xa00000L) != 0) {
            if (viewModel != null) {
                // read viewModel.click2DialCalledName
                viewModelClick2DialCalledName = viewModel.getClick2DialCalledName();
            }
            updateRegistration(1, viewModelClick2DialCalledName);

            if (viewModelClick2DialCalledName != null) {
                // read viewModel.click2DialCalledName.get()
                viewModelClick2DialCalledNameGet = viewModelClick2DialCalledName.get();
            }
            // read viewModel.click2DialCalledName.get() == null
            click2DialCalledNameNull = (dirtyFlags & 0x800000L) != 0 && viewModelClick2DialCalledNameGet == null;
            // read viewModel.click2DialCalledName.get() != null
            click2DialCalledNameNotNull = (dirtyFlags & 0x200000L) != 0 && viewModelClick2DialCalledNameGet != null;
        }
        // The timer and the hang-up icon both need the inverse of the parked flag. This block
        // reads it whenever either && came out true, even if the parked read in phase two did not
        // run.
        if ((dirtyFlags & 0x8800000000L) != 0) {
            if (viewModel != null) {
                // read viewModel.isParkedCallAtResumeProcess
                viewModelIsParkedCallAtResumeProcess = viewModel.isParkedCallAtResumeProcess();
            }
            updateRegistration(10, viewModelIsParkedCallAtResumeProcess);

            if (viewModelIsParkedCallAtResumeProcess != null) {
                // read viewModel.isParkedCallAtResumeProcess.get()
                viewModelIsParkedCallAtResumeProcessGet = viewModelIsParkedCallAtResumeProcess.get();
            }

            if ((dirtyFlags & 0x20000000L) != 0) {
                if (viewModelIsParkedCallAtResumeProcessGet) {
                    dirtyFlags |= 0x80000000L;
                }
                else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            // read !viewModel.isParkedCallAtResumeProcess.get()
            viewModelIsParkedCallAtResumeProcessInverse = !viewModelIsParkedCallAtResumeProcessGet;
        }
        // Both name views share the one-participant && as a gate. When it is false, both get
        // false. When it is true, exactly one is visible, chosen by whether the click-to-dial name
        // is null.
        if ((dirtyFlags & 0xd006L) != 0) {
            calledNameOrNumberClick2DialVisible = oneParticipantCallAndContactsHidden ? click2DialCalledNameNotNull : false;
            calledNameOrNumberVisible = oneParticipantCallAndContactsHidden ? click2DialCalledNameNull : false;
        }
        if ((dirtyFlags & 0xd600L) != 0) {
            // The hang-up icon needs contacts hidden, an outgoing or active call, and the parked
            // flag false.
            hangupIconVisible = outgoingOrActiveCallAndContactsHidden ? viewModelIsParkedCallAtResumeProcessInverse : false;
        }
        if ((dirtyFlags & 0xd404L) != 0) {
            // The single-call timer needs contacts hidden, a one-participant call, and the parked
            // flag false.
            timerVisible = oneParticipantCallAndContactsHidden ? viewModelIsParkedCallAtResumeProcessInverse : false;
        }
        // Bit 0x40000000 is set only when the accept/reject branch needed the parked value and
        // found it false, so incomingCall is read just for that ||.
        if ((dirtyFlags & 0x40000000L) != 0) {
            if (viewModel != null) {
                // read viewModel.incomingCall
                viewModelIncomingCall = viewModel.getIncomingCall();
            }
            updateRegistration(5, viewModelIncomingCall);

            if (viewModelIncomingCall != null) {
                // read viewModel.incomingCall.get()
                viewModelIncomingCallGet = viewModelIncomingCall.get();
            }
        }
        if ((dirtyFlags & 0x20000000L) != 0) {
            // read viewModel.isParkedCallAtResumeProcess.get() || viewModel.incomingCall.get()
            callAcceptRejectVisible = viewModelIsParkedCallAtResumeProcessGet ? true : viewModelIncomingCallGet;
        }
        // Applies the outer && with !isContactsShown. The value is forced false when contacts are
        // shown or when the 0xd420 inputs are clean. In the clean case this has no effect, because
        // the write below also needs 0xd420.
        if ((dirtyFlags & 0xd420L) == 0 || !viewModelIsContactsShownInverse) {
            callAcceptRejectVisible = false;
        }

        // Phase four writes to the views. Each block is guarded by the input mask its value was
        // built from, so untouched views are not rewritten. The accept and reject buttons share
        // one flag.
        if ((dirtyFlags & 0xd420L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.acceptCallButton, callAcceptRejectVisible);
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.rejectCallButtonEnd, callAcceptRejectVisible);
        }
        if ((dirtyFlags & 0xc880L) != 0) {
            // Shows the current participant's name. When the holder, its value or the name field
            // is null, the text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.calledNameOrNumber, viewModelUciCallViewModelNameGet);
        }
        if ((dirtyFlags & 0xd006L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseInvisible(this.calledNameOrNumber, calledNameOrNumberVisible);
            de.bravaria.utils.BindingsKt.setVisibleElseInvisible(this.calledNameOrNumberClick2Dial, calledNameOrNumberClick2DialVisible);
        }
        if ((dirtyFlags & 0xc002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.calledNameOrNumberClick2Dial, viewModelClick2DialCalledNameGet);
        }
        if ((dirtyFlags & 0xd100L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.conferenceTitle, conferenceTitleVisible);
        }
        // The fragment container and the toolbar follow isContactsShown directly, with no derived
        // expression.
        if ((dirtyFlags & 0xd000L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.fragmentContainer, viewModelIsContactsShownGet);
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.toolbar, viewModelIsContactsShownGet);
        }
        // Listeners are attached only on a full rebind. The callbacks read mViewModel at click
        // time, so a later setViewModel does not need to reattach them.
        if ((dirtyFlags & 0x8000L) != 0) {
            this.mboundView12.setOnClickListener(mCallback49);
            this.mboundView15.setOnClickListener(mCallback50);
        }
        if ((dirtyFlags & 0xe000L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView12, viewModelIsNumpadShownGet);
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.numpadFragmentContainer, viewModelIsNumpadShownGet);
        }
        // Passes the model's accept and reject callbacks to the two swipe views. A null model
        // passes null to both.
        if ((dirtyFlags & 0xc000L) != 0) {
            de.bravaria.utils.BindingsKt.setOnSwipeListener(this.mboundView14, viewModelAcceptCallBack);
            de.bravaria.utils.BindingsKt.setOnSwipeListener(this.mboundView17, viewModelRejectCallBack);
        }
        if ((dirtyFlags & 0xd600L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView15, hangupIconVisible);
        }
        if ((dirtyFlags & 0xd400L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.onHold, onHoldVisible);
        }
        // Sets the avatar of the current participant, or null when the holder, its value or the
        // avatar field is missing.
        if ((dirtyFlags & 0xc801L) != 0) {
            de.bravaria.utils.BindingsKt.setImageSource(this.profileImage, viewModelUciCallViewModelAvatarGet);
        }
        // The profile image shows in the one-participant, contacts-hidden case. The call list and
        // the conference timer are driven by contactsShownOrOneParticipantCall through the
        // gone-else-visible helper.
        if ((dirtyFlags & 0xd004L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.profileImage, oneParticipantCallAndContactsHidden);
            de.bravaria.utils.BindingsKt.setGoneElseVisible(this.rvActivityCall, contactsShownOrOneParticipantCall);
            de.bravaria.utils.BindingsKt.setGoneElseVisible(this.timerConference, contactsShownOrOneParticipantCall);
        }
        if ((dirtyFlags & 0xf000L) != 0) {
            de.bravaria.utils.BindingsKt.setGoneElseVisible(this.recyclerViewCallOptions, contactsOrNumpadShown);
        }
        // Hands the call option item binding, list and item ids to the adapter helper. The
        // remaining optional arguments are null.
        if ((dirtyFlags & 0xc010L) != 0) {
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerViewCallOptions, viewModelItemCallOptionBinding, viewModelCallOptionItemViewModels, null, viewModelItemCallOptionIds, null, null);
        }
        if ((dirtyFlags & 0xc008L) != 0) {
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvActivityCall, viewModelItemUciCallBinding, viewModelUciCallViewModels, null, viewModelItemUciCallIds, null, null);
        }
        // Both chronometers receive the previous and the new baseClock value. Before the first
        // change, the previous value is null.
        if ((dirtyFlags & 0xc040L) != 0) {
            de.bravaria.utils.BindingsKt.setBaseForChronometer(this.timer, mOldViewModelBaseClockGet, viewModelBaseClockGet);
            de.bravaria.utils.BindingsKt.setBaseForChronometer(this.timerConference, mOldViewModelBaseClockGet, viewModelBaseClockGet);
        }
        if ((dirtyFlags & 0xd404L) != 0) {
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.timer, timerVisible);
        }
        // Stored last, after both setters have run, so both see the same previous value. Storing
        // it earlier would pass the new value as the old one to the second chronometer.
        if ((dirtyFlags & 0xc040L) != 0) {
            mOldViewModelBaseClockGet = viewModelBaseClockGet;
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        de.bravaria.call.CallViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // sourceId is the number given when each wrapper was created: 1 comes from mboundView12
        // and calls hideNumpad, 2 comes from mboundView15 and calls hangupManually. A click while
        // no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel.hideNumpad()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.hideNumpad();
                }
                break;
            }
            case 2: {
                // viewModel.hangupManually()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.hangupManually();
                }
                break;
            }
        }
    }
}

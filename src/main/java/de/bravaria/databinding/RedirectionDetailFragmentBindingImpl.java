/*
 * Binds a redirection detail screen to two sources: an entity set directly and a view model that
 * supplies a loading flag and a redirect entity as live data. Setters and observer callbacks OR
 * bits into the shared mDirtyFlags mask under the instance lock and then request a rebind.
 * executeBindings takes and clears the mask and refreshes only the views whose bits are set. The
 * directly set entity's destination type drives which radio button is checked and which of the
 * number field and mailbox spinner is enabled and dimmed. The text fields show the view model
 * entity's numbers and write edits back to it, and radio clicks go to the view model through
 * numbered callbacks.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

/**
 * Implements the callback listener interface so that the two numbered click listeners built in the
 * constructor call back into _internalCallbackOnClick with their source id.
 */
public class RedirectionDetailFragmentBindingImpl extends RedirectionDetailFragmentBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expressions to slots 7 to 11 of the bindings array,
     * after the tagged views in slots 0 to 6.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textInputLayout, 7);
        sViewsWithIds.put(R.id.forwardingDelayWrapper, 8);
        sViewsWithIds.put(R.id.spForwardingDelay, 9);
        sViewsWithIds.put(R.id.tvForwardingPhoneNumberHeader, 10);
        sViewsWithIds.put(R.id.tvForwardingMailboxHeader, 11);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback10;
    @NonNull
    private final android.view.View.OnClickListener mCallback9;

    /**
     * mapBindings walks the root into a 12-slot array, covering indices 0 to 11, and hands it to
     * the private constructor.
     */
    public RedirectionDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RedirectionDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the typed views to the base class in its parameter order; the 4 is the number of
        // observed local fields, ids 0 to 3, that onFieldChange dispatches on.
        super(bindingComponent, root, 4
                , (com.google.android.material.textfield.TextInputEditText) bindings[3]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.RadioButton) bindings[4]
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.Spinner) bindings[9]
                , (android.widget.Spinner) bindings[5]
                , (com.google.android.material.textfield.TextInputLayout) bindings[7]
                , (android.widget.TextView) bindings[11]
                , (com.google.android.material.textfield.TextInputLayout) bindings[10]
                , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        );
        // Clears the binding tags that mapBindings matched on, now that each bound view is held in
        // a field.
        this.etForwardingTargetPhoneNumber.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.rbForwardingTargetMailbox.setTag(null);
        this.rbForwardingTargetPhoneNumber.setTag(null);
        this.spForwardingMailbox.setTag(null);
        this.tvfForwardingNumber.setTag(null);
        // Links the root view back to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback10 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        // Source ids pick the branch in _internalCallbackOnClick: 1 for the phone-number radio
        // button, 2 for the mailbox one.
        mCallback9 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        // Runs after the callbacks exist because the first executeBindings pass, which this
        // schedules, attaches them to the radio buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x20 is part of every mask the view-updating blocks in executeBindings test, so
                // assigning it, rather than OR-ing, forces a full refresh on the next pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a change that has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by variable id: 2 is the entity and 9 the view model; any other id returns false so
     * the caller learns this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // entity
        if (2 == variableId) {
            // A value of another type makes the cast throw ClassCastException.
            setEntity((de.bravaria.shared.entity.redirection.RedirectionEntity) variable);
        }
        // viewModel
        else if (9 == variableId) {
            setViewModel((de.bravaria.ui.redirections.details.RedirectionDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEntity(@Nullable de.bravaria.shared.entity.redirection.RedirectionEntity Entity) {
        // Registering slot 0 moves the observer from any earlier entity to this one, so only the
        // current entity's changes set bit 0x1.
        updateRegistration(0, Entity);
        this.mEntity = Entity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces a change of this binding's own property 2, the same id setVariable uses for
        // the entity.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setViewModel(@Nullable de.bravaria.ui.redirections.details.RedirectionDetailViewModel ViewModel) {
        // The view model itself is not observed; its showLoading and redirectEntity live data are
        // registered in executeBindings, which bit 0x10 makes run those reads.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the registrations: 0 is the entity from setEntity, 1 showLoading, 2 the
        // redirect entity value, 3 its live data; the returned boolean tells the base class
        // whether to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEntity((de.bravaria.shared.entity.redirection.RedirectionEntity) object, fieldId);
            case 1 :
                return onChangeViewModelShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelRedirectEntityGetValue((de.bravaria.shared.entity.redirection.RedirectionEntity) object, fieldId);
            case 3 :
                return onChangeViewModelRedirectEntity((de.bravaria.observable.PropertyChangeMutableLiveData<de.bravaria.shared.entity.redirection.RedirectionEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEntity(de.bravaria.shared.entity.redirection.RedirectionEntity Entity, int fieldId) {
        // Only field id 0, a change of the whole object, dirties the binding; a change announced
        // for a single property id returns false and leaves the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
        // Live data updates arrive with field id 0, so each new loading value sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 falls within mask 0x3c, which re-reads both numbers shown in the text fields.
     */
    private boolean onChangeViewModelRedirectEntityGetValue(de.bravaria.shared.entity.redirection.RedirectionEntity ViewModelRedirectEntityGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 also falls within 0x3c, and that block re-reads the live data's value and moves the
     * slot-2 registration to it.
     */
    private boolean onChangeViewModelRedirectEntity(de.bravaria.observable.PropertyChangeMutableLiveData<de.bravaria.shared.entity.redirection.RedirectionEntity> ViewModelRedirectEntity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: first compute values under masks of the snapshot, then push them to
     * views under matching masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock so a change arriving mid-pass sets fresh bits
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals once so a setter on another thread cannot swap objects
        // partway through the pass.
        de.bravaria.shared.entity.redirection.RedirectionEntity entity = mEntity;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoading = null;
        java.lang.Boolean viewModelShowLoadingGetValue = null;
        de.bravaria.ui.redirections.details.RedirectionDetailViewModel viewModel = mViewModel;
        de.bravaria.shared.entity.redirection.RedirectSettingDestinationType entityGetDestinationType = null;
        java.lang.String viewModelRedirectEntityGetValueLastDestinationNumber = null;
        boolean entityGetDestinationTypeDestinationTypeVoicemail = false;
        boolean entityGetDestinationTypeDestinationTypePhonenumber = false;
        float entityGetDestinationTypeDestinationTypePhoneNumberValue1FloatValue03F = 0.0f;
        boolean viewModelHasVoicemailPermissionBooleanFalse = false;
        boolean spForwardingMailboxDisabled = false;
        float spForwardingMailboxAlpha = 0.0f;
        boolean spForwardingMailboxEnabled = false;
        de.bravaria.observable.PropertyChangeMutableLiveData<de.bravaria.shared.entity.redirection.RedirectionEntity> viewModelRedirectEntity = null;
        java.lang.String viewModelRedirectEntityGetValueCalledNumber = null;
        de.bravaria.shared.entity.redirection.RedirectionEntity viewModelRedirectEntityGetValue = null;
        boolean viewModelHasVoicemailPermission = false;

        // Mask 0x31 covers an entity change, a newly set view model and a full refresh; a null
        // entity leaves the destination type null, so both type checks below come out false.
        if ((dirtyFlags & 0x31L) != 0) {



                if (entity != null) {
                    // read entity.destinationType
                    entityGetDestinationType = entity.getDestinationType();
                }
                // Bits from 0x40 upward are derived; they live only in the local copy and record
                // which way each condition went, never reaching mDirtyFlags.
                if ((dirtyFlags & 0x21L) != 0) {
                    if (entityGetDestinationType != null) {
                        // read entity.destinationType==VOICEMAIL
                        entityGetDestinationTypeDestinationTypeVoicemail = entityGetDestinationType == (de.bravaria.shared.entity.redirection.RedirectSettingDestinationType.VOICEMAIL);
                    }
                if((dirtyFlags & 0x21L) != 0) {
                    if(entityGetDestinationTypeDestinationTypeVoicemail) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                }

                // read entity.destinationType==PHONENUMBER
                entityGetDestinationTypeDestinationTypePhonenumber = entityGetDestinationType == (de.bravaria.shared.entity.redirection.RedirectSettingDestinationType.PHONENUMBER);
                // A phone-number destination sets 0x800 and 0x2000; any other destination, null
                // included, sets 0x400 and 0x1000.
                if((dirtyFlags & 0x21L) != 0) {
                    if(entityGetDestinationTypeDestinationTypePhonenumber) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                // Bit 0x4000, set for any destination other than phone number, gates the
                // permission read below; with a phone-number destination the spinner ends up
                // disabled without consulting the permission.
                if((dirtyFlags & 0x31L) != 0) {
                    if(entityGetDestinationTypeDestinationTypePhonenumber) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // Example: destination PHONENUMBER gives the number field alpha 1.0; VOICEMAIL or
                // null gives 0.3.
                if((dirtyFlags & 0x21L) != 0) {
                        // read destinationType==PHONENUMBER ? 1.0f : 0.3f
                        entityGetDestinationTypeDestinationTypePhoneNumberValue1FloatValue03F = ((entityGetDestinationTypeDestinationTypePhonenumber) ? (1.0f) : (0.3f));
                }
        }
        // The permission is a plain read, not observed, so a change in it shows only on a pass
        // with bit 0x10 or 0x20, or, through 0x4000, after an entity change.
        if ((dirtyFlags & 0x30L) != 0) {



                if (viewModel != null) {
                    // read viewModel.hasVoicemailPermission
                    viewModelHasVoicemailPermission = viewModel.getHasVoicemailPermission();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {



                if (viewModel != null) {
                    // read viewModel.showLoading
                    viewModelShowLoading = viewModel.getShowLoading();
                }
                // Registering slot 1 on every such pass moves the observer to the current
                // showLoading live data; with a null view model, null is registered and the value
                // stays null.
                updateLiveDataRegistration(1, viewModelShowLoading);


                if (viewModelShowLoading != null) {
                    // read viewModel.showLoading.getValue()
                    viewModelShowLoadingGetValue = viewModelShowLoading.getValue();
                }
        }
        // Mask 0x3c covers the live data, its value, a newly set view model and a full refresh.
        if ((dirtyFlags & 0x3cL) != 0) {



                if (viewModel != null) {
                    // read viewModel.redirectEntity
                    viewModelRedirectEntity = viewModel.getRedirectEntity();
                }
                // The live data is registered before its value is read, so a later new value sets
                // bit 0x8 and triggers this block again.
                updateLiveDataRegistration(3, viewModelRedirectEntity);


                if (viewModelRedirectEntity != null) {
                    // read viewModel.redirectEntity.getValue()
                    viewModelRedirectEntityGetValue = viewModelRedirectEntity.getValue();
                }
                // Observing the value itself as slot 2 lets whole-object changes inside the
                // current entity set bit 0x4 without a new live-data value.
                updateRegistration(2, viewModelRedirectEntityGetValue);


                // If the view model, live data or value is null, both numbers stay null and are
                // passed to the text fields as null.
                if (viewModelRedirectEntityGetValue != null) {
                    // read viewModel.redirectEntity.getValue().lastDestinationNumber
                    viewModelRedirectEntityGetValueLastDestinationNumber = viewModelRedirectEntityGetValue.getLastDestinationNumber();
                    // read viewModel.redirectEntity.getValue().calledNumber
                    viewModelRedirectEntityGetValueCalledNumber = viewModelRedirectEntityGetValue.getCalledNumber();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4000L) != 0) {

                // Read again here because an entity-only change, bit 0x1, skips the 0x30 block and
                // would otherwise leave the permission at its default false.
                if (viewModel != null) {
                    // read viewModel.hasVoicemailPermission
                    viewModelHasVoicemailPermission = viewModel.getHasVoicemailPermission();
                }
                // read !viewModel.hasVoicemailPermission
                viewModelHasVoicemailPermissionBooleanFalse = !viewModelHasVoicemailPermission;
        }
        // Example: VOICEMAIL with permission granted gives disabled false, so alpha 1.0 and an
        // enabled spinner; without permission, disabled true and alpha 0.3; PHONENUMBER gives
        // disabled true whatever the permission.
        if ((dirtyFlags & 0x31L) != 0) {

                // read destinationType==PHONENUMBER ? true : !viewModel.hasVoicemailPermission
                spForwardingMailboxDisabled = ((entityGetDestinationTypeDestinationTypePhonenumber) ? (true) : (viewModelHasVoicemailPermissionBooleanFalse));
            if((dirtyFlags & 0x31L) != 0) {
                if(spForwardingMailboxDisabled) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000L;
                }
            }
                spForwardingMailboxAlpha = ((spForwardingMailboxDisabled) ? (0.3f) : (1.0f));
                spForwardingMailboxEnabled = !spForwardingMailboxDisabled;
        }
        // Mask 0x21 is an entity change or a full refresh; the checks and enabled states follow
        // the entity from setEntity, not the view model's entity.
        if ((dirtyFlags & 0x21L) != 0) {
            // api target 1

                if(androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) {
                // setAlpha exists only from API 11, hence the build check.
                this.etForwardingTargetPhoneNumber.setAlpha(entityGetDestinationTypeDestinationTypePhoneNumberValue1FloatValue03F);
            }
            // The number field is editable only for a phone-number destination; a null entity
            // leaves it disabled and dimmed.
            this.etForwardingTargetPhoneNumber.setEnabled(entityGetDestinationTypeDestinationTypePhonenumber);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbForwardingTargetMailbox, entityGetDestinationTypeDestinationTypeVoicemail);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbForwardingTargetPhoneNumber, entityGetDestinationTypeDestinationTypePhonenumber);
        }
        // TextViewBindingAdapter.setText skips text equal to what is shown, which keeps the
        // write-back watchers below from feeding edits back in a loop.
        if ((dirtyFlags & 0x3cL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etForwardingTargetPhoneNumber, viewModelRedirectEntityGetValueLastDestinationNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvfForwardingNumber, viewModelRedirectEntityGetValueCalledNumber);
        }
        // Listeners and text watchers are attached only on passes with bit 0x20, set by
        // invalidateAll; other passes keep the ones already installed.
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etForwardingTargetPhoneNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etForwardingTargetPhoneNumberandroidTextAttrChanged);
            this.rbForwardingTargetMailbox.setOnClickListener(mCallback10);
            this.rbForwardingTargetPhoneNumber.setOnClickListener(mCallback9);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvfForwardingNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvfForwardingNumberandroidTextAttrChanged);
        }
        // safeUnbox turns a null loading value into false.
        if ((dirtyFlags & 0x32L) != 0) {
            // api target 1

            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.mboundView6, androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoadingGetValue));
        }
        // The mailbox radio button is enabled exactly when the view model reports the permission;
        // a null view model leaves it disabled.
        if ((dirtyFlags & 0x30L) != 0) {
            // api target 1

            this.rbForwardingTargetMailbox.setEnabled(viewModelHasVoicemailPermission);
        }
        // Alpha, clickability and enabled state of the spinner all derive from the single disabled
        // value computed above, so they never disagree.
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

                if(androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) {
                this.spForwardingMailbox.setAlpha(spForwardingMailboxAlpha);
            }
                this.spForwardingMailbox.setClickable(spForwardingMailboxEnabled);
                this.spForwardingMailbox.setEnabled(spForwardingMailboxEnabled);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each click listener was given in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.redirections.details.RedirectionDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // A click arriving before a view model is set is dropped.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onTargetRadioButtonClicked(true);
                }
                break;
            }
            // Source 2, the mailbox radio button, reports false to the same view model method.
            case 2: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.ui.redirections.details.RedirectionDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onTargetRadioButtonClicked(false);
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etForwardingTargetPhoneNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the number field's text changes; writes the text into the current live-data
        // value's lastDestinationNumber, and does nothing if the view model, live data or value is
        // null.
        @Override
        public void onChange() {
            // Inverse of viewModel.redirectEntity.getValue().setLastDestinationNumber(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etForwardingTargetPhoneNumber))
            //         is viewModel.redirectEntity.getValue().setLastDestinationNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etForwardingTargetPhoneNumber);
            // localize variables for thread safety
            // viewModel
            de.bravaria.ui.redirections.details.RedirectionDetailViewModel viewModel = mViewModel;
            // (viewModel) != (null)
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.redirectEntity
            de.bravaria.observable.PropertyChangeMutableLiveData<de.bravaria.shared.entity.redirection.RedirectionEntity> viewModelRedirectEntity = null;
            // (viewModel.redirectEntity) != (null)
            boolean viewModelRedirectEntityJavaLangObjectNull = false;
            // viewModel.redirectEntity.getValue()
            de.bravaria.shared.entity.redirection.RedirectionEntity viewModelRedirectEntityGetValue = null;
            // (viewModel.redirectEntity.getValue()) != (null)
            boolean viewModelRedirectEntityGetValueJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelRedirectEntity = viewModel.getRedirectEntity();

                viewModelRedirectEntityJavaLangObjectNull = (viewModelRedirectEntity) != (null);
                if (viewModelRedirectEntityJavaLangObjectNull) {




                    viewModelRedirectEntityGetValue = viewModelRedirectEntity.getValue();

                    viewModelRedirectEntityGetValueJavaLangObjectNull = (viewModelRedirectEntityGetValue) != (null);
                    if (viewModelRedirectEntityGetValueJavaLangObjectNull) {


                        // The write goes to the entity object the live data currently holds, read
                        // fresh here rather than taken from the last binding pass.
                        viewModelRedirectEntityGetValue.setLastDestinationNumber(((java.lang.String) (callbackArg0)));
                    }
                }
            }
        }
    };
    /**
     * Same write-back for the called-number field: its text goes through setCalledNumber on the
     * current live-data value, skipped if any link in the chain is null.
     */
    private androidx.databinding.InverseBindingListener tvfForwardingNumberandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.redirectEntity.getValue().setCalledNumber(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvfForwardingNumber))
            //         is viewModel.redirectEntity.getValue().setCalledNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvfForwardingNumber);
            // localize variables for thread safety
            // viewModel
            de.bravaria.ui.redirections.details.RedirectionDetailViewModel viewModel = mViewModel;
            // viewModel.redirectEntity
            de.bravaria.observable.PropertyChangeMutableLiveData<de.bravaria.shared.entity.redirection.RedirectionEntity> viewModelRedirectEntity = null;
            // viewModel.redirectEntity.getValue()
            de.bravaria.shared.entity.redirection.RedirectionEntity viewModelRedirectEntityGetValue = null;
            // (viewModel) != (null)
            boolean viewModelJavaLangObjectNull = false;
            // (viewModel.redirectEntity) != (null)
            boolean viewModelRedirectEntityJavaLangObjectNull = false;
            // (viewModel.redirectEntity.getValue()) != (null)
            boolean viewModelRedirectEntityGetValueJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelRedirectEntity = viewModel.getRedirectEntity();

                viewModelRedirectEntityJavaLangObjectNull = (viewModelRedirectEntity) != (null);
                if (viewModelRedirectEntityJavaLangObjectNull) {




                    viewModelRedirectEntityGetValue = viewModelRedirectEntity.getValue();

                    viewModelRedirectEntityGetValueJavaLangObjectNull = (viewModelRedirectEntityGetValue) != (null);
                    if (viewModelRedirectEntityGetValueJavaLangObjectNull) {


                        viewModelRedirectEntityGetValue.setCalledNumber(((java.lang.String) (callbackArg0)));
                    }
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

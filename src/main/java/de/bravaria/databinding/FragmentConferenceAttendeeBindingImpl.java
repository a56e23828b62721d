/*
 * Keeps the attendee form in step with a ConferenceAttendeeDetailViewModel in both directions.
 * setViewModel and invalidateAll set dirty bits under the instance lock and request a pass;
 * executeBindings takes and clears the bits in one step, rereads the attendee and editing flag
 * from the current view model, and writes texts and enabled states. A full pass also attaches the
 * text watchers and click listeners, which the constructor creates before calling invalidateAll.
 * Those listeners call the two _internalCallback methods, which pick the view model method by
 * source id and read mViewModel at event time.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

/**
 * Binds the attendee screen to a ConferenceAttendeeDetailViewModel. The name, e-mail and phone
 * fields show the attendee's values and report each edit to the view model; the two toggle rows
 * report their clicks. Every input and row is enabled only while editing is allowed. Dirty bits:
 * 0x1 view model replaced, 0x2 full rebind.
 */
public class FragmentConferenceAttendeeBindingImpl extends FragmentConferenceAttendeeBinding implements de.bravaria.generated.callback.AfterTextChanged.Listener, de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with binding expressions get slots 0 to 5 from their layout tags; these id-only
        // views take 6 to 10, giving the 11 slots mapBindings is asked for.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.inputAttendeeEmailWrapper, 6);
        sViewsWithIds.put(R.id.tvIsModerator, 7);
        sViewsWithIds.put(R.id.ivIsModerator, 8);
        sViewsWithIds.put(R.id.tvWillBeCalled, 9);
        sViewsWithIds.put(R.id.ivWillBeCalled, 10);
    }
    // variables
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback1;
    /**
     * Like the rest of this group, built once in the constructor and reused, so each full rebind
     * hands the same callback objects to the adapters.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public FragmentConferenceAttendeeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentConferenceAttendeeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields: the attendee and the editing flag are plain properties, read again
        // whenever the view model is set or the binding is invalidated.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        // Each mapped view's layout tag is cleared once it has its slot.
        this.coordinator.setTag(null);
        this.inputAttendeeEmail.setTag(null);
        this.inputAttendeeName.setTag(null);
        this.inputAttendeePhone.setTag(null);
        this.inputIsmoderatorWrapper.setTag(null);
        this.inputWillbecalledWrapper.setTag(null);
        setRootTag(root);
        // listeners
        // Source ids select the case in the callbacks: 1 name, 2 e-mail, 3 phone, 4 moderator row,
        // 5 will-be-called row.
        mCallback1 = new de.bravaria.generated.callback.AfterTextChanged(this, 1);
        mCallback2 = new de.bravaria.generated.callback.AfterTextChanged(this, 2);
        mCallback3 = new de.bravaria.generated.callback.AfterTextChanged(this, 3);
        mCallback4 = new de.bravaria.generated.callback.OnClickListener(this, 4);
        mCallback5 = new de.bravaria.generated.callback.OnClickListener(this, 5);
        // Called last, once the callbacks exist, so the full pass it schedules has listeners to
        // attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x2 bit selects both blocks of executeBindings, values and listeners;
                // setViewModel's 0x1 selects only the values.
                mDirtyFlags = 0x2L;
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
        // Id 9 routes to setViewModel; a value of another type there throws ClassCastException,
        // and other ids return false with state untouched.
        if (9 == variableId) {
            setViewModel((de.bravaria.conferences.ConferenceAttendeeDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.conferences.ConferenceAttendeeDetailViewModel ViewModel) {
        // The field is written before the bit, outside the lock; the pass that sees the bit reads
        // mViewModel afresh.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding for property id 9; the views themselves
        // update through the requested pass.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so the switch has no cases and the result is always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a setViewModel during the pass
        // sets a fresh bit and requests another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAttendeeDisplayName = null;
        java.lang.String viewModelAttendeeEMailAddress = null;
        java.lang.String viewModelAttendeePhoneNumber = null;
        boolean viewModelEditingAllowed = false;
        de.bravaria.shared.api.conferences.ConferenceAttendee viewModelAttendee = null;
        // Read once so the whole pass uses one view model even if another is set meanwhile.
        de.bravaria.conferences.ConferenceAttendeeDetailViewModel viewModel = mViewModel;

        // Either bit needs fresh values. Example: after setViewModel the flags are 0x1, so 0x1 &
        // 0x3 = 1 runs this block, while 0x1 & 0x2 = 0 skips the listener block.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no view model, editing stays false and the three texts stay null, so the
                // fields show empty and everything is disabled.
                if (viewModel != null) {
                    // read viewModel.editingAllowed
                    viewModelEditingAllowed = viewModel.getEditingAllowed();
                    // read viewModel.attendee
                    viewModelAttendee = viewModel.getAttendee();
                }


                // A null attendee leaves the texts null while the editing flag still comes from
                // the view model.
                if (viewModelAttendee != null) {
                    // read viewModel.attendee.displayName
                    viewModelAttendeeDisplayName = viewModelAttendee.getDisplayName();
                    // read viewModel.attendee.eMailAddress
                    viewModelAttendeeEMailAddress = viewModelAttendee.getEMailAddress();
                    // read viewModel.attendee.phoneNumber
                    viewModelAttendeePhoneNumber = viewModelAttendee.getPhoneNumber();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            // The texts are set before the watchers below are attached on the first pass, so the
            // initial values are not reported as edits.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputAttendeeEmail, viewModelAttendeeEMailAddress);
            this.inputAttendeeEmail.setEnabled(viewModelEditingAllowed);
            // setText leaves a field alone when its text is unchanged. On later passes the
            // watchers are already attached, so a changed attendee value written here also reaches
            // the matching check method.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputAttendeeName, viewModelAttendeeDisplayName);
            this.inputAttendeeName.setEnabled(viewModelEditingAllowed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputAttendeePhone, viewModelAttendeePhoneNumber);
            this.inputAttendeePhone.setEnabled(viewModelEditingAllowed);
            // A disabled row performs no click, so read-only attendees cannot be toggled.
            this.inputIsmoderatorWrapper.setEnabled(viewModelEditingAllowed);
            this.inputWillbecalledWrapper.setEnabled(viewModelEditingAllowed);
        }
        // Only a full rebind reaches here; the listeners do not depend on the view model because
        // the callbacks read mViewModel when fired.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputAttendeeEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback2, (androidx.databinding.InverseBindingListener)null);
            // setTextWatcher removes the watcher it added to the same view before, so repeated
            // full rebinds leave one watcher per field; only the after-change slot is filled.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputAttendeeName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback1, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputAttendeePhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback3, (androidx.databinding.InverseBindingListener)null);
            // Setting a click listener also makes the row clickable; the enabled state from the
            // value block still decides whether a click happens.
            this.inputIsmoderatorWrapper.setOnClickListener(mCallback4);
            this.inputWillbecalledWrapper.setOnClickListener(mCallback5);
        }
    }
    // Listener Stub Implementations
    /**
     * Hands each edit of a text field to the view model's check for that field. Edits made while
     * no view model is set are dropped.
     */
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // A source id without a case falls through the switch and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.conferences.ConferenceAttendeeDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // mViewModel is read when the event fires, so an edit goes to the view model
                // current at that moment, not the one used in the last pass.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.checkNameChange(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.conferences.ConferenceAttendeeDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // The Editable handed on is the field's content as it stands after the change.
                    viewModel.checkEmailChange(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.conferences.ConferenceAttendeeDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.checkPhoneChange(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * The clicked view is ignored; only the source id, 4 or 5, chooses the toggle, and clicks
     * arriving with no view model set do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.conferences.ConferenceAttendeeDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // This binding never writes ivIsModerator or ivWillBeCalled, which have only
                    // ids, so whatever the toggle changes is not shown through this binding.
                    viewModel.onModeratorToggleClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                de.bravaria.conferences.ConferenceAttendeeDetailViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCallToggleClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

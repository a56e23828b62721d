/*
 * Keeps the conference detail views in step with a ConferenceDetailViewModel. Setting the view
 * model or calling invalidateAll marks dirty bits, and executeBindings then copies the conference
 * name, formatted time, repetition name and editing permission into the inputs. User actions go
 * the other way through three numbered callbacks that forward to the view model, and each callback
 * does nothing while no view model is set. The dirty-bit field is shared by the setter,
 * invalidateAll and executeBindings, and each of them reads or writes it only under the object
 * lock.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

public class ItemActivityConferenceDetailBindingImpl extends ItemActivityConferenceDetailBinding implements de.bravaria.generated.callback.AfterTextChanged.Listener, de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 4 of the bindings array is the view with this id, and it becomes the ImageView
        // passed to the base constructor.
        sViewsWithIds.put(R.id.dropdown, 4);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public ItemActivityConferenceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array (indices 0 to 4) with the layout's views before the
        // private constructor casts each slot to its expected widget type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemActivityConferenceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, java.lang.Object[] bindings) {
        // The local field count is 0 because no observable of the view model is watched, so
        // changes arrive only through setViewModel and invalidateAll, and onFieldChange never
        // reports a change.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
                , (com.google.android.material.textfield.TextInputEditText) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.inputConferenceDate.setTag(null);
        this.inputConferenceName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewRepetition.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback2 = new de.bravaria.generated.callback.AfterTextChanged(this, 1);
        // The ids 2 and 3 given here are the values _internalCallbackOnClick switches on; the text
        // callback gets id 1, which its handler never checks.
        this.mCallback3 = new de.bravaria.generated.callback.OnClickListener(this, 2);
        this.mCallback5 = new de.bravaria.generated.callback.OnClickListener(this, 3);
        // Leaves bit 0x2 set, so the first executeBindings both fills the views and attaches the
        // three listeners.
        invalidateAll();
    }

    /**
     * Replaces all dirty bits with 0x2 instead of OR-ing, then schedules a rebind; 0x2 is the only
     * bit that reattaches listeners, and it also passes the 0x3 test that refreshes every value.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, which is from setViewModel or invalidateAll until
     * the next executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted and routed to setViewModel; any other id returns false
        // and leaves the binding unchanged, while an object of the wrong type for id 9 fails the
        // cast with a ClassCastException.
        if (9 == variableId) {
            setViewModel((de.bravaria.conferences.ConferenceDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1, which passes the 0x3 test in executeBindings so every shown value is re-read,
     * but not the 0x2 test, so a new view model does not reattach listeners.
     */
    @Override
    public void setViewModel(@Nullable de.bravaria.conferences.ConferenceDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * No local fields are registered, so every id falls to the default and no change is reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter call that lands while views
        // are being updated sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelEditingAllowed = false;
        de.bravaria.shared.api.conferences.Conference viewModelConference = null;
        de.bravaria.conferences.ConferenceDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelConferenceName = null;
        java.lang.String viewModelConferenceFormattedTime = null;
        java.lang.String viewModelConferenceRepetitionName = null;
        int conferenceDateInputType = 0;
        int conferenceNameInputType = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model, editing stays false and conference stays null, so both
            // inputs get input type 0, all three views are disabled and the name text is set to
            // null.
            if (viewModel != null) {
                // read viewModel.editingAllowed
                viewModelEditingAllowed = viewModel.getEditingAllowed();
                // read viewModel.conference
                viewModelConference = viewModel.getConference();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelEditingAllowed) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            // the inputs only accept typing while editing is allowed, otherwise their input type is 0
            conferenceDateInputType = ((viewModelEditingAllowed) ? (4) : (0));
            conferenceNameInputType = ((viewModelEditingAllowed) ? (96) : (0));
            // read ConferenceExtensionsKt.getFormattedTime(viewModel.conference)
            viewModelConferenceFormattedTime = de.bravaria.utils.extensions.ConferenceExtensionsKt.getFormattedTime(viewModelConference);
            // read ConferenceExtensionsKt.getRepetitionName(viewModel.conference)
            viewModelConferenceRepetitionName = de.bravaria.utils.extensions.ConferenceExtensionsKt.getRepetitionName(viewModelConference);
            // read viewModel.conference.name
            viewModelConferenceName = viewModelConference != null ? viewModelConference.getName() : null;
        }
        // Input types are applied only when getBuildSdkInt() is at least 3, while text and enabled
        // state are set on every value refresh.
        if ((dirtyFlags & 0x3L) != 0) {
            if (getBuildSdkInt() >= 3) {
                this.inputConferenceDate.setInputType(conferenceDateInputType);
                this.inputConferenceName.setInputType(conferenceNameInputType);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(inputConferenceDate, viewModelConferenceFormattedTime);
            this.inputConferenceDate.setEnabled(viewModelEditingAllowed);
            this.inputConferenceName.setEnabled(viewModelEditingAllowed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(inputConferenceName, viewModelConferenceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewRepetition, viewModelConferenceRepetitionName);
            this.textViewRepetition.setEnabled(viewModelEditingAllowed);
        }
        // Only bit 0x2, set by invalidateAll, reaches this block, so the click listeners and the
        // text watcher are attached once per full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            this.inputConferenceDate.setOnClickListener(mCallback3);
            // Only the after-text-changed slot gets a listener; the before-change, on-change and
            // inverse-binding slots are passed as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputConferenceName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback2, (androidx.databinding.InverseBindingListener)null);
            this.textViewRepetition.setOnClickListener(mCallback5);
        }
    }

    /**
     * Reads mViewModel once into a local and passes the edited text to updateConferenceName; the
     * callback id is not checked because the name input is the only view using this callback.
     */
    @Override
    public final void _internalCallbackAfterTextChanged(int callbackArg_1, android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.bravaria.conferences.ConferenceDetailViewModel viewModel = mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.updateConferenceName(callbackArg_0);
        }
    }
    /**
     * Id 2 belongs to the date input and opens the date-time picker, and id 3 belongs to the
     * repetition text view and opens the radio button dialog; any other id does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        de.bravaria.conferences.ConferenceDetailViewModel viewModel = mViewModel;

        switch(callbackArg_0) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showDateTimePicker();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.showRadioButtonDialog();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Keeps the message TextView in step with whichever view model is set and with later changes to
 * its message field. invalidateAll, setViewModel and a change event arriving through onFieldChange
 * each set a bit and request a rebind. executeBindings takes and clears the bits under the lock,
 * reads the field from the current model, moves the slot 0 listener to that field and sets the
 * text. Moving the listener is what makes later set calls on the field reach
 * onChangeViewModelEmptyListMessage.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.bravaria.R;

/**
 * Binds the server contacts page to a BravariaContactsViewModel: the text behind the list shows
 * viewModel.emptyListMessage, which is visible while the list is empty. The fragment drives the
 * list, panel and button itself. Dirty bits: 0x1 emptyListMessage changed, 0x2 view model
 * replaced, 0x4 full rebind.
 */
public class FragmentContactsBravariaBindingImpl extends FragmentContactsBravariaBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 4 are mapped by id. Slot 1, the message TextView, is absent from this table,
        // so mapBindings fills it without an id.
        sViewsWithIds.put(R.id.rvBravariaContacts, 2);
        sViewsWithIds.put(R.id.rlSearchingPanel, 3);
        sViewsWithIds.put(R.id.fabBravariaContacts, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentContactsBravariaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root FrameLayout, the message TextView and the three views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentContactsBravariaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: 0 is viewModel.emptyListMessage.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Unlike the other views, this TextView stays private, because only executeBindings writes
        // to it.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Forces the first pass, so the text is set even if setViewModel is never called. In that
        // case it is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x4 lies inside the 0x7 mask in executeBindings, so a full rebind
                // re-reads the message.
                mDirtyFlags = 0x4L;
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
            setViewModel((de.bravaria.contacts.bravaria.BravariaContactsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.contacts.bravaria.BravariaContactsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR-ing keeps any pending message-change bit together with the view-model bit.
            mDirtyFlags |= 0x2L;
        }
        // Tells property listeners that variable id 9 changed. The view update itself happens
        // later, in executeBindings.
        notifyPropertyChanged(9);
        // Schedules the rebind instead of running it, so the text still holds the old value when
        // this method returns.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only slot registered, so every other id falls through and returns
            // false.
            case 0 :
                return onChangeViewModelEmptyListMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmptyListMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelEmptyListMessage, int fieldId) {
        // ObservableField.set reports its change as BR._all. Only that id marks dirty, and any
        // other id returns false without a rebind.
        if (fieldId == de.bravaria.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a change that arrives during
            // the rest of this method sets a new bit and causes another pass, instead of being
            // wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelEmptyListMessage = null;
        java.lang.String viewModelEmptyListMessageGet = null;
        de.bravaria.contacts.bravaria.BravariaContactsViewModel viewModel = mViewModel;

        // 0x7 covers all three bits, so any cause re-reads the message. For example, after
        // setViewModel, dirtyFlags 0x2 gives 0x2 & 0x7 = 2, which is not 0.
        if ((dirtyFlags & 0x7L) != 0) {



                // With no view model, the field stays null. The listener is then dropped and the
                // text is set to null.
                if (viewModel != null) {
                    // read viewModel.emptyListMessage
                    viewModelEmptyListMessage = viewModel.getEmptyListMessage();
                }
                // Moves the slot 0 listener to the current field, or removes it when null. Without
                // this step, a replaced model's field would stay watched and the new one would not
                // be.
                updateRegistration(0, viewModelEmptyListMessage);


                // A null field gives null text, and so does a field whose value is null.
                if (viewModelEmptyListMessage != null) {
                    // read viewModel.emptyListMessage.get()
                    viewModelEmptyListMessageGet = viewModelEmptyListMessage.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelEmptyListMessageGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.emptyListMessage
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

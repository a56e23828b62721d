/*
 * Shows a time label whose text comes from the view model's TimeLabel resource id and whose
 * visibility follows an observable flag. Setting the view model or flipping that flag sets bits in
 * mDirtyFlags. executeBindings reads them once and updates only the affected properties. Bit 0
 * tracks the observed showLabel flag, bit 1 the view model and bit 2 a full invalidation, so a
 * flag change alone updates only visibility.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemJournalTimeLabelBindingImpl extends ItemJournalTimeLabelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no includes and no id-only views, the single mapped slot holds the root, which is
        // the label view itself.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemJournalTimeLabelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemJournalTimeLabelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, id 0, is used for the observed showLabel flag.
        super(bindingComponent, root, 1
            , (de.bravaria.utils.customViews.CustomTextView) bindings[0]);
        this.itemJournalTimeLabelTimeLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full invalidation sets only bit 2, which falls inside both masks used in
                // executeBindings.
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
        // 9: viewModel variable id
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The 0x2 bit drives both the text branch and the visibility branch.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Change notifications from the ObservableBoolean registered in slot 0 arrive
                // here.
                return onChangeViewModelShowLabel((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowLabel(androidx.databinding.ObservableBoolean ViewModelShowLabel, int fieldId) {
        // Field id 0 is the flag's own value change; any other id is ignored.
        if (fieldId == 0) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel viewModel = mViewModel;
        int viewModelLabelLabelRes = 0;
        de.bravaria.ui.journal.helper.TimeLabel viewModelLabel = null;
        boolean viewModelShowLabelGet = false;
        androidx.databinding.ObservableBoolean viewModelShowLabel = null;

        // Any set bit causes the showLabel flag to be re-read and re-registered.
        if ((dirtyFlags & 0x7L) != 0) {


                // The label text is re-read only for a new view model or a full invalidation.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.label
                            viewModelLabel = viewModel.getLabel();
                        }
                        // labelRes stays 0 when either the view model or its label is null.
                        if (viewModelLabel != null) {
                            // read viewModel.label.labelRes
                            viewModelLabelLabelRes = viewModelLabel.getLabelRes();
                        }
                }

                if (viewModel != null) {
                    // read viewModel.showLabel
                    viewModelShowLabel = viewModel.getShowLabel();
                }
                // Re-attaches slot 0 to the current ObservableBoolean, replacing any earlier one,
                // so later flips of this model's flag set bit 0. Passing null detaches it.
                updateRegistration(0, viewModelShowLabel);

                // A null flag counts as false, which hides the label.
                if (viewModelShowLabel != null) {
                    // read viewModel.showLabel.get()
                    viewModelShowLabelGet = viewModelShowLabel.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // setText(int) treats the value as a string resource id.
            this.itemJournalTimeLabelTimeLabel.setText(viewModelLabelLabelRes);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: flipping showLabel sets 0x1. Since 0x1 & 0x6 is zero the text is kept,
            // while 0x1 & 0x7 is non-zero so visibility is updated.
            de.bravaria.utils.BindingsKt.setVisibleElseGone(this.itemJournalTimeLabelTimeLabel, viewModelShowLabelGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showLabel
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Concrete binding for generic_alert_dialog with no variables. The static id table gives slots 1
 * through 11 of a twelve-slot array to the dialog's id-bearing views. Slot 0 is the
 * ConstraintLayout root. The private constructor reads the slots in the parent's parameter order,
 * not in slot order. After that, the class only tracks a dirty flag: invalidateAll sets it and
 * executeBindings clears it.
 */
package com.jalnotia.genericalertdialog.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnotia.genericalertdialog.R;

public class GenericAlertDialogBindingImpl extends GenericAlertDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot must match the index cast in the private constructor. For example,
        // alert_do_not_show_again at slot 10 becomes the CheckBox, and alertDivider at slot 11
        // becomes the bottom divider View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alert_content_view, 1);
        sViewsWithIds.put(R.id.alert_title, 2);
        sViewsWithIds.put(R.id.alertDividerTop, 3);
        sViewsWithIds.put(R.id.alert_explanation, 4);
        sViewsWithIds.put(R.id.alert_edit_layout, 5);
        sViewsWithIds.put(R.id.alert_edit, 6);
        sViewsWithIds.put(R.id.alert_options, 7);
        sViewsWithIds.put(R.id.alert_options_recycler, 8);
        sViewsWithIds.put(R.id.progress_wheel, 9);
        sViewsWithIds.put(R.id.alert_do_not_show_again, 10);
        sViewsWithIds.put(R.id.alertDivider, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Nonzero means bindings are pending. The flag starts at -1 and becomes 1 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public GenericAlertDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root plus the eleven ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private GenericAlertDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's alphabetical field order, so the slot indices
        // appear out of sequence: 1, 11, 3, 10 and so on.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[3]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.EditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables are declared, so every id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The 64-bit flag is written under the same lock that hasPendingBindings and invalidateAll
        // use, so readers never see a partly written value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

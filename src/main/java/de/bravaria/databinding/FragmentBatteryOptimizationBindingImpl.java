/*
 * Concrete binding for the battery-optimization layout that routes clicks on the disable button to
 * the view model's onBatteryOptmDisableClick. The constructor maps the three views, builds one
 * click callback with source id 1 and calls invalidateAll. invalidateAll sets the full-refresh bit
 * 0x2 and schedules executeBindings, and that pass installs the callback on the button.
 * setViewModel only stores the model and sets bit 0x1: the callback reads mViewModel afresh on
 * every click, so the listener never needs reinstalling. Dirty bits are read and cleared under the
 * instance lock.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.bravaria.R;

public class FragmentBatteryOptimizationBindingImpl extends FragmentBatteryOptimizationBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the info text is located by its id, into slot 2. The root and the button fill slots
        // 0 and 1, and the constructor then untags both.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvInfo, 2);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Built once in the constructor with source id 1; each click arrives at
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback37;

    // long is used to repesent at most 64 flags
    private long mDirtyFlags = -1L;

    public FragmentBatteryOptimizationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 root scroll view, 1 button, 2 info text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentBatteryOptimizationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The tags were only needed to find the views during mapping, so they are reset to null.
        this.btnDisableBattOpt.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback37 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: a full refresh replaces any pending bits, and
                // 0x2 is the only bit executeBindings acts on.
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
        // Only id 9, the viewModel variable, is accepted; any other id returns false, telling the
        // caller this layout has no such variable.
        boolean variableSet = true;
        // 9 is the binding id of viewModel
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.batteryoptimization.BatteryOptimizationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.batteryoptimization.BatteryOptimizationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 9 before scheduling the rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation here, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock: a change made while the views update sets fresh
            // bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.bravaria.ui.batteryoptimization.BatteryOptimizationViewModel viewModel = mViewModel;
        // Runs only on a full refresh, such as the one from construction. A new view model alone
        // (bit 0x1) skips this, since the listener already reads the current model.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnDisableBattOpt.setOnClickListener(mCallback37);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        de.bravaria.ui.batteryoptimization.BatteryOptimizationViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Because the model is read at click time, a click before setViewModel, or after it is set
        // to null, does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onBatteryOptmDisableClick();
        }
    }
}

/*
 * Concrete binding for the number selector layout: a LinearLayout root that includes
 * number_selector_list once. Its only binding work is passing the view model's
 * NumberSelectorListItemViewModel down to that included binding and then running the child's
 * bindings. There are two dirty bits: 0x1 for a new view model and 0x2 for a full invalidation,
 * and either one triggers the hand-down.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentNumberSelectorBindingImpl extends FragmentNumberSelectorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two slots: the root LinearLayout in slot 0 holds the include, whose binding lands in
        // slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"number_selector_list"},
            new int[] {1},
            new int[] {de.bravaria.R.layout.number_selector_list});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final de.bravaria.databinding.NumberSelectorListBinding mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentNumberSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentNumberSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so no field observers are ever registered and onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView1 = (de.bravaria.databinding.NumberSelectorListBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation; executeBindings tests 0x3, so this alone is
                // enough for a complete pass.
                mDirtyFlags = 0x2L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the only variable id accepted; any other id returns false and changes nothing.
        if (9 == variableId) {
            setViewModel((de.bravaria.ui.numberselector.NumberSelectorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.bravaria.ui.numberselector.NumberSelectorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is enough to re-read the view model's list item view model on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.bravaria.ui.numberselector.NumberSelectorListItemViewModel viewModelNumberSelectorListItemViewModel = null;
        de.bravaria.ui.numberselector.NumberSelectorViewModel viewModel = mViewModel;

        // With a null view model the local stays null, and the included list binding receives
        // null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.numberSelectorListItemViewModel
                    viewModelNumberSelectorListItemViewModel = viewModel.getNumberSelectorListItemViewModel();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setViewModel(viewModelNumberSelectorListItemViewModel);
        }
        // Runs the child's bindings after it has received its view model, so it shows the new
        // value in the same pass.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

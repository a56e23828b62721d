/*
 * Binds a numpad button row. Text, text colour and subtext visibility come from the view model; a
 * click calls its onClick and a long click calls its onLongClick. Nothing is observed, so only
 * setViewModel (bit 0) or invalidateAll (bit 1) marks the row dirty. The click listener is fixed
 * and looks up the current view model at click time. The long-click handler is a reused wrapper
 * that is re-pointed at the view model on each bind.
 */
package de.bravaria.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemNumpadButtonBindingImpl extends ItemNumpadButtonBinding implements de.bravaria.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Cached across binds so that a new view model does not allocate a new wrapper.
     */
    private Function0Impl mViewModelOnLongClickKotlinJvmFunctionsFunction0;

    public ItemNumpadButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root LinearLayout, 1 is buttonNumber and 2 is buttonSubtext.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemNumpadButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, matching the empty onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.buttonNumber.setTag(null);
        this.buttonSubtext.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new de.bravaria.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone passes both masks below, so the first pass also attaches the click
                // listener.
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
        // 9: viewModel variable id
        if (9 == variableId) {
            setViewModel((de.bravaria.numpad.NumpadItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.bravaria.numpad.NumpadItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelTextColor = 0;
        java.lang.String viewModelButtonText = null;
        de.bravaria.numpad.NumpadItemViewModel viewModel = mViewModel;
        boolean viewModelIsSubTextVisible = false;
        Function0Impl viewModelOnLongClickFunction0 = null;

        if ((dirtyFlags & 0x3L) != 0) {






                // With a null view model, the text is null, the colour is 0, the subtext is
                // invisible and no long-click handler is passed.
                if (viewModel != null) {
                    // read viewModel::onLongClick, reusing the cached wrapper
                    if (mViewModelOnLongClickKotlinJvmFunctionsFunction0 == null) {
                        mViewModelOnLongClickKotlinJvmFunctionsFunction0 = new Function0Impl();
                    }
                    // setValue returns null for a null model, and addOnLongClickListener then
                    // receives that null.
                    viewModelOnLongClickFunction0 = mViewModelOnLongClickKotlinJvmFunctionsFunction0.setValue(viewModel);
                    // read viewModel.textColor
                    viewModelTextColor = viewModel.getTextColor();
                    // read viewModel.buttonText
                    viewModelButtonText = viewModel.getButtonText();
                    // read viewModel.isSubTextVisible
                    viewModelIsSubTextVisible = viewModel.isSubTextVisible();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buttonNumber, viewModelButtonText);
            this.buttonNumber.setTextColor(viewModelTextColor);
            // Invisible rather than gone, so the subtext keeps its space and the number stays in
            // place.
            de.bravaria.utils.BindingsKt.setVisibleElseInvisible(this.buttonSubtext, viewModelIsSubTextVisible);
            de.bravaria.utils.BindingsKt.addOnLongClickListener(this.mboundView0, viewModelOnLongClickFunction0);
        }
        // The click listener does not depend on the view model, so it is set only on full
        // invalidation. For example, setViewModel sets 0x1, and 0x1 & 0x2 is zero.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback8);
        }
    }
    /**
     * Adapts a view model to a no-argument function. setValue re-points it, so one instance serves
     * every bind.
     */
    public static class Function0Impl implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private de.bravaria.numpad.NumpadItemViewModel value;
        public Function0Impl setValue(de.bravaria.numpad.NumpadItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            // Calls onLongClick on whichever model was set last.
            this.value.onLongClick();
            return null;
        }
    }
    /**
     * Built once in the constructor and attached to the root on full invalidation.
     */
    private final android.view.View.OnClickListener mCallback8;
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the model at click time, so a click after setViewModel reaches the new model. With
        // no model, the click does nothing.
        de.bravaria.numpad.NumpadItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Base type for the number selector fragment's layout binding. It holds the bindable
 * NumberSelectorViewModel, and every inflate and bind factory resolves to layout
 * fragment_number_selector. The deprecated overloads take an explicit binding component; the
 * others pass DataBindingUtil's default component. setViewModel is left to the subclass, which
 * records the change and schedules a rebind.
 */
package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.bravaria.ui.numberselector.NumberSelectorViewModel;

public abstract class FragmentNumberSelectorBinding extends ViewDataBinding {
    /**
     * Marked bindable so that setting it can be announced as a property change to listeners of
     * this binding.
     */
    @Bindable
    protected NumberSelectorViewModel mViewModel;

    protected FragmentNumberSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable NumberSelectorViewModel ViewModel);
    public NumberSelectorViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentNumberSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNumberSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentNumberSelectorBinding)ViewDataBinding.inflateInternal(inflater, de.bravaria.R.layout.fragment_number_selector, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentNumberSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNumberSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach, so the caller must add getRoot() to a view
        // tree itself.
        return (FragmentNumberSelectorBinding)ViewDataBinding.<FragmentNumberSelectorBinding>inflateInternal(inflater, de.bravaria.R.layout.fragment_number_selector, null, false, bindingComponent);
    }
    public static FragmentNumberSelectorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentNumberSelectorBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must already be inflated from fragment_number_selector, otherwise the cast to
        // this type cannot succeed.
        return (FragmentNumberSelectorBinding)bind(bindingComponent, view, de.bravaria.R.layout.fragment_number_selector);
    }
}

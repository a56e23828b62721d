/*
 * Declares the binding type for the filter layout: it holds a FilterViewModel and offers static
 * factories that inflate the layout or attach to an already inflated view.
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

import de.bravaria.R;
import de.bravaria.ui.journal.viewmodel.filter.FilterViewModel;

public abstract class FilterBinding extends ViewDataBinding {
    @Bindable
    protected FilterViewModel mViewModel;

    protected FilterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Each layout implementation decides how the model is stored and bound; the signature accepts
     * null.
     */
    public abstract void setViewModel(@Nullable FilterViewModel viewModel);

    @Nullable
    public FilterViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component; root and attachToRoot keep their LayoutInflater meaning.
     */
    public static FilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.filter and returns its binding.
        return ViewDataBinding.<FilterBinding>inflateInternal(inflater, R.layout.filter, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller must add the returned root view itself.
     */
    public static FilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FilterBinding>inflateInternal(inflater, R.layout.filter, null, false, component);
    }

    /**
     * Attaches a binding to a view already inflated from R.layout.filter.
     */
    public static FilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FilterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having come from R.layout.filter.
        return (FilterBinding)bind(component, view, R.layout.filter);
    }
}

package de.bravaria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.bravaria.R;
import de.bravaria.ui.redirections.list.RedirectionViewModel;

/**
 * Base binding for R.layout.redirection_fragment. It exposes the tab layout, pager and progress
 * bar, and the subclass supplies setViewModel.
 */
public abstract class RedirectionFragmentBinding extends ViewDataBinding {

    /**
     * _localFieldCount is the number of observable slots the subclass tracks.
     */
    protected RedirectionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         @NonNull final ProgressBar progressWheel,
                                         @NonNull final TabLayout tlForwardTabs,
                                         @NonNull final ViewPager vpForwardTypes) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressWheel = progressWheel;
        this.tlForwardTabs = tlForwardTabs;
        this.vpForwardTypes = vpForwardTypes;
    }

    // views
    @NonNull
    public final ProgressBar progressWheel;
    // variables
    @Bindable
    protected RedirectionViewModel mViewModel;
    @NonNull
    public final TabLayout tlForwardTabs;
    @NonNull
    public final ViewPager vpForwardTypes;

    public RedirectionViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Implementations decide whether a new viewModel triggers a rebind.
     */
    public abstract void setViewModel(@Nullable RedirectionViewModel viewModel);
    /**
     * This method receives the LayoutInflater that will be used to inflate the layout.
     */
    @NonNull
    public static RedirectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, @NonNull boolean attachToRoot) {
        // Uses the default binding component. root may be null, and attachToRoot follows the usual
        // LayoutInflater rules.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the LayoutInflater that will be used to inflate the layout.
     *
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @Deprecated
    @NonNull
    public static RedirectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, @NonNull boolean attachToRoot, @Nullable Object component) {
        return (RedirectionFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.redirection_fragment, root, attachToRoot, component);
    }

    /**
     * This method receives the LayoutInflater that will be used to inflate the layout.
     */
    @NonNull
    public static RedirectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the LayoutInflater that will be used to inflate the layout.
     *
     * @deprecated use {@link #inflate(LayoutInflater)} instead.
     */
    @Deprecated
    @NonNull
    public static RedirectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return (RedirectionFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.redirection_fragment, null, false, component);
    }

    /**
     * This method receives a view that was already inflated.
     */
    @NonNull
    public static RedirectionFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives a view that was already inflated.
     *
     * @deprecated use {@link #bind(View)} instead.
     */
    @Deprecated
    @NonNull
    public static RedirectionFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated redirection_fragment layout, and the result is
        // cast to this type.
        return (RedirectionFragmentBinding)bind(component, view, R.layout.redirection_fragment);
    }
}
